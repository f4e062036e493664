/*
 * Shows a paged, pull-to-refresh list of teachers for one school, built on
 * BaseVLayoutLoadmoreFragment. The school id comes in through Factory.newInstance as a fragment
 * argument and is read in initView. It is then sent with every refresh and load-more request to
 * IndexApi.getTeacherList, together with the page index and size from the base class.
 * getVLayoutConfig wires the RecyclerView, SwipeRefreshLayout and TeacherHomeTabAdapter into a
 * PageListBuilder config. It finds those views through an id-to-view cache, which is cleared when
 * the fragment's view is destroyed.
 */
package cn.evmerix.dingding.edu.ui.index;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evmerix.data.data.bean.course.TeacherListBean;
import cn.evmerix.data.data.api.index.IndexApi;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.adapter.index.TeacherHomeTabAdapter;
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreFragment;
import cn.evmerix.dingding.edu.base.PageListBuilder;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class TeacherTabFragment extends BaseVLayoutLoadmoreFragment<TeacherListBean> {
    public static final TeacherTabFragment.Factory factory = new TeacherTabFragment.Factory();
    private IndexApi indexRepository = new IndexApi();
    /**
     * The initial 3 is overwritten in initView: it becomes the "schoolId" argument, or -1 when the
     * fragment has no arguments or the key is absent.
     */
    private int schoolId = 3;
    private TeacherHomeTabAdapter teacherAdapter;
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teacher_tab;
    }

    @Override
    public void initView() {
        Bundle arguments = this.getArguments();
        this.schoolId = arguments != null?arguments.getInt("schoolId", -1):-1;
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            // Without an attached activity the adapter stays null, and that null is what
            // getVLayoutConfig passes to addItemOrFooter.
            this.teacherAdapter = new TeacherHomeTabAdapter(activity);
        } else {
            this.teacherAdapter = null;
        }
    }

    @Override
    @NotNull
    public PageListBuilder.PageListConfig getVLayoutConfig() {
        RecyclerView recyclerView = (RecyclerView)this.getCachedView(R.id.recyclerView);
        return PageListBuilder.create().setRecyclerView(recyclerView).setRefreshLayout((SwipeRefreshLayout)this.getCachedView(R.id.swipeRefreshLayout)).addItemOrFooter(this.teacherAdapter, true).build();
    }

    @Override
    public void loadData() {
        // The first load sends the same request as a pull-to-refresh.
        this.onRefreshRequested();
    }

    public final void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public void onRefreshRequested() {
        // Refresh and load-more differ only in the flag given to getPageIndex and the callback
        // they use; both read schoolId at call time, so a value set through setSchoolId applies to
        // the next request.
        this.indexRepository.getTeacherList(this.schoolId, this.getPageIndex(true), this.getPageSize(), this.createRefreshCallback());
    }

    @Override
    public void onLoadMoreRequested() {
        this.indexRepository.getTeacherList(this.schoolId, this.getPageIndex(false), this.getPageSize(), this.createLoadMoreCallback());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.indexRepository.onDestroy();
    }

    public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final TeacherTabFragment newInstance(int schoolId) {
            TeacherTabFragment instance = new TeacherTabFragment();
            Bundle args = new Bundle();
            args.putInt("schoolId", schoolId);
            instance.setArguments(args);
            return instance;
        }
    }

    /**
     * Returns null while the fragment has no view. Each lookup result is stored by id, so later
     * calls skip findViewById until clearViewCache runs.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null){
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null)
                return null;
            view = root.findViewById(id);
            this.viewCache.put(id, view);
            return view;
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null)
            this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps views from a destroyed layout from being returned after the
        // fragment's view is recreated.
        clearViewCache();
    }
}
