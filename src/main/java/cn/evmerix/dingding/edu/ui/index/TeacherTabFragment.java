package cn.evmerix.dingding.edu.ui.index;

import android.content.Context;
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
import cn.evmerix.dingding.edu.base.ListDataAdapter;
import cn.evmerix.dingding.edu.base.PageListBuilder;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class TeacherTabFragment extends BaseVLayoutLoadmoreFragment<TeacherListBean> {
    public static final TeacherTabFragment.Factory factory = new TeacherTabFragment.Factory();
    private IndexApi indexRepository = new IndexApi();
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
        TeacherHomeTabAdapter adapter;
        if(activity != null) {
            Context context = (Context)activity;
            adapter = new TeacherHomeTabAdapter(context);
        } else {
            adapter = null;
        }

        this.teacherAdapter = adapter;
    }

    @Override
    @NotNull
    public PageListBuilder.PageListConfig getVLayoutConfig() {
        PageListBuilder builder = PageListBuilder.create();
        RecyclerView recyclerView = (RecyclerView)this.getCachedView(R.id.recyclerView);
        TeacherHomeTabAdapter adapter = this.teacherAdapter;
        PageListBuilder.PageListConfig config = builder.setRecyclerView(recyclerView).setRefreshLayout((SwipeRefreshLayout)this.getCachedView(R.id.swipeRefreshLayout)).addItemOrFooter((ListDataAdapter)adapter, true).build();
        return config;
    }

    @Override
    public void loadData() {
        this.onRefreshRequested();
    }

    public final void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public void onRefreshRequested() {
        IndexApi repository = this.indexRepository;
        int school = this.schoolId;
        int pageIndex = this.getPageIndex(true);
        int pageSize = this.getPageSize();
        repository.getTeacherList(school, pageIndex, pageSize, this.createRefreshCallback());
    }

    @Override
    public void onLoadMoreRequested() {
        IndexApi repository = this.indexRepository;
        int school = this.schoolId;
        int pageIndex = this.getPageIndex(false);
        int pageSize = this.getPageSize();
        repository.getTeacherList(school, pageIndex, pageSize, this.createLoadMoreCallback());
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

    public View getCachedView(int i) {
        if (this.viewCache == null){
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view1 = getView();
            if (view1 == null)
                return null;
            view1 = view1.findViewById(i);
            this.viewCache.put(i, view1);
            return view1;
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
        clearViewCache();
    }
}
