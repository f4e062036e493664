/*
 * Base section adapter for a vlayout DelegateAdapter: it keeps its rows in one list and forwards
 * the RecyclerView hooks to the subclass's onMy methods. replaceItems and appendItems, from
 * DataCallback, change that list and then redraw the whole section. getItemCount is the list size,
 * and each section gets a LinearLayoutHelper unless onMyCreateLayoutHelper is overridden.
 */
package cn.evmerix.dingding.edu.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * T: 数据类型, VH: ViewHolder
 */
public abstract class ListDataAdapter<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> implements DataCallback<T> {

	//数据列表
	private List<T> items = new ArrayList<>();


	public abstract int getMyItemViewType(int position);

	public abstract VH onMyCreateViewHolder(ViewGroup parent, int viewType);

	public abstract void onMyBindViewHolder(VH holder, int position);

	@Override
	@Deprecated
	public LayoutHelper onCreateLayoutHelper() {
		return onMyCreateLayoutHelper();
	}

	@Override
	@Deprecated
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		return onMyCreateViewHolder(parent, viewType);
	}

	@Override
	@Deprecated
	public void onBindViewHolder(VH holder, int position) {
		onMyBindViewHolder(holder, position);
	}

	@Override
	@Deprecated
	public int getItemViewType(int position) {
		return getMyItemViewType(position);
	}

	/**
	 * Both getters return the same live list, not a copy; changes made through it skip
	 * notifyDataSetChanged.
	 */
	public List<T> getItems() {
		return items;
	}

	public List<T> getEntities() {
		return items;
	}

	//默认的多样式布局管理器
	public LayoutHelper onMyCreateLayoutHelper() {
		return new LinearLayoutHelper();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	//替换数据, 为null时清空
	@Override
	public void replaceItems(List<T> list) {
		// A non-null list is adopted without copying. Later appends in appendItems change the
		// caller's list, so that list must be mutable.
		if (list != null) {
			items = list;
			notifyDataSetChanged();
		} else {
			// If the current list was adopted from a caller, clearing it also empties that
			// caller's list.
			items.clear();
			notifyDataSetChanged();
		}
	}

	//追加数据
	@Override
	public void appendItems(List<T> list) {
		// A null list is ignored and sends no notification.
		if (list != null) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

}
