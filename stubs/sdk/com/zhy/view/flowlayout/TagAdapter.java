/*
 * Supplies items to a FlowLayout through the abstract getView and forwards notifyDataChanged to
 * the single registered DataChangeListener; selected positions are kept in a set here.
 */
package com.zhy.view.flowlayout;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the flowlayout library's TagAdapter (not served).
 * 通过 TagAdapter，我们可以直接使用一些数据（集合或数组）填充 FlowLayout
 */
public abstract class TagAdapter<T> {
    /** 数据 */
    private List<T> data;
    /** 数据变换监听接口 */
    private DataChangeListener listener;
    /** 缓存已选中的位置 */
    @Deprecated
    private HashSet<Integer> selectedPositions = new HashSet<>();

    public TagAdapter(List<T> datas) {
        data = datas;
    }

    @Deprecated
    public TagAdapter(T[] datas) {
        data = new ArrayList<>(Arrays.asList(datas));
    }

    void setDataChangeListener(DataChangeListener listener) {
        this.listener = listener;
    }

    @Deprecated
    public void setSelectedPositions(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelected(set);
    }

    @Deprecated
    public void setSelected(Set<Integer> posSet) {
        selectedPositions.clear();
        if (posSet != null) {
            selectedPositions.addAll(posSet);
        }
        notifyDataChanged();
    }

    @Deprecated
    HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void onSelected(int position, View view) {
        Log.d("zhy", "onSelected " + position);
    }

    public void onUnselected(int position, View view) {
        Log.d("zhy", "unSelected " + position);
    }

    /**
     * @param position 应该是代表当前索引
     * @param t        是当前子项
     */
    public boolean isEnabled(int position, T t) {
        return false;
    }

    interface DataChangeListener {
        void onChanged();
    }
}
