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
import cn.evmerix.dingding.edu.base.BaseVLayoutConfigBuilder;
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreFragment;
import cn.evmerix.dingding.edu.base.ListDataAdapter;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(
        mv = {1, 1, 9},
        bv = {1, 0, 2},
        d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00162\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\f\u001a\u00020\u0007H\u0016J\b\u0010\r\u001a\u00020\u000bH\u0016J\b\u0010\u000e\u001a\u00020\u000bH\u0016J\b\u0010\u000f\u001a\u00020\u000bH\u0016J\b\u0010\u0010\u001a\u00020\u000bH\u0016J\u000e\u0010\u0011\u001a\u00020\u000b2\u0006\u0010\u0012\u001a\u00020\u0007J\f\u0010\u0013\u001a\u00060\u0014R\u00020\u0015H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017",
        d2 = {"Lcn/evmerix/dingding/edu/ui/index/TeacherTabFragment;",
                "Lcn/evmerix/dingding/edu/base/BaseVLayoutLoadmoreFragment;", "Lcn/evmerix/data/data/bean/course/TeacherListBean;",
                "()V", "mIndexRepository", "Lcn/evmerix/data/data/provider/index/IndexRepository;", "mSchoolId", "",
                "mTeacherHomeTabAdapter", "Lcn/evmerix/dingding/edu/adapter/index/TeacherHomeTabAdapter;", "firstLoad", "",
                "getLayoutResId", "initData", "initView", "loadMore", "onDestroy", "setSchoolId", "schoolId", "vLayoutConfig",
                "Lcn/evmerix/dingding/edu/base/BaseVLayoutConfigBuilder$VLayoutConfigBean;",
                "Lcn/evmerix/dingding/edu/base/BaseVLayoutConfigBuilder;", "Companion", "app_release"},
        k = 1
)
public final class TeacherTabFragment extends BaseVLayoutLoadmoreFragment<TeacherListBean> {
    public static final TeacherTabFragment.Factory factory = new TeacherTabFragment.Factory((DefaultConstructorMarker)null);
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
            Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            Context context = (Context)activity;
            adapter = new TeacherHomeTabAdapter(context);
        } else {
            adapter = null;
        }

        this.teacherAdapter = adapter;
    }

    @Override
    @NotNull
    public BaseVLayoutConfigBuilder.VLayoutConfigBean getVLayoutConfig() {
        BaseVLayoutConfigBuilder builder = BaseVLayoutConfigBuilder.create();
        RecyclerView recyclerView = (RecyclerView)this.getCachedView(R.id.recyclerView);
        TeacherHomeTabAdapter adapter = this.teacherAdapter;
        BaseVLayoutConfigBuilder.VLayoutConfigBean config = builder.setRecyclerView(recyclerView).setRefreshLayout((SwipeRefreshLayout)this.getCachedView(R.id.swipeRefreshLayout)).addItemOrFooter((ListDataAdapter)adapter, true).build();
        Intrinsics.checkExpressionValueIsNotNull(config, "BaseVLayoutConfigBuilder\u2026\n                .build()");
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

    @Metadata(
            mv = {1, 1, 9},
            bv = {1, 0, 2},
            d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007",
            d2 = {"Lcn/evmerix/dingding/edu/ui/index/TeacherTabFragment$Companion;",
                    "", "()V", "getInstance", "Lcn/evmerix/dingding/edu/ui/index/TeacherTabFragment;", "schoolId", "",
                    "app_release"},
            k = 1
    )
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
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
