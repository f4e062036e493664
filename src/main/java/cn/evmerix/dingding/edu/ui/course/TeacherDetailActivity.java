/*
 * Shows one teacher's profile as a header above a paged list of that teacher's courses.
 * Companion.start passes the teacher id as an int extra, and initView reads it and creates both
 * adapters. loadData then fires two independent requests through IndexApi: one for the profile,
 * which fills topAdapter, and one for the first course page, which goes through the base class's
 * refresh callback. Load-more requests fetch later pages with the same id.
 */
package cn.evmerix.dingding.edu.ui.course;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evmerix.data.data.bean.index.TeacherCourseBean;
import cn.evmerix.data.data.bean.index.TeacherInfoBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.api.index.IndexApi;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ToastUtil;
import cn.evmerix.dingding.edu.adapter.TeacherDetailItemAdapter;
import cn.evmerix.dingding.edu.adapter.TeacherDetailTopAdapter;
import cn.evmerix.dingding.edu.base.PageListBuilder;
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 教师详细界面
 */
public final class TeacherDetailActivity extends BaseVLayoutLoadmoreActivity<TeacherCourseBean> {
    public static final TeacherDetailLauncher Companion = new TeacherDetailLauncher();

    /**
     * Gives Java callers Kotlin-style access through Companion.start(teacherId, context).
     */
    public static final class TeacherDetailLauncher {
        private TeacherDetailLauncher() {
        }

        public final void start(int teacherId, Context context) {
            Intent intent = new Intent(context, TeacherDetailActivity.class);
            intent.putExtra("teacherId", teacherId);
            context.startActivity(intent);
        }
    }

    private HashMap<Integer, View> viewCache;

    private TeacherDetailTopAdapter topAdapter;
    private TeacherDetailItemAdapter itemAdapter;

    /**
     * Stays -1 when the launching intent carries no "teacherId". That -1 is then sent to both API
     * calls.
     */
    private int teacherId;

    private final IndexApi indexRepository = new IndexApi();

    private final void initToolbar() {
        getHeadBar().setTitle("教师详情");
        getHeadBar().setBackClickListener(v -> finish());
    }

    @Override
    public void initView() {
        teacherId = getIntent().getIntExtra("teacherId", -1);
        initToolbar();
        topAdapter = new TeacherDetailTopAdapter(this);
        itemAdapter = new TeacherDetailItemAdapter(this);
    }

    @Override
    public PageListBuilder.PageListConfig getVLayoutConfig() {
        // topAdapter (TeacherDetailTopAdapter) is the header and is added first. itemAdapter
        // (TeacherDetailItemAdapter) holds the paged courses and takes the footer. Both are
        // created in initView.
        return PageListBuilder.create()
                .setRecyclerView((RecyclerView) getCachedView(R.id.recyclerView))
                .addItem(topAdapter)
                .addItemOrFooter(itemAdapter, true)
                .build();
    }

    @Override
    public void loadData() {
        // The profile and course requests run independently, so their results can arrive in either
        // order.
        loadTeacherInfo();
        onRefreshRequested();
    }

    private final void loadTeacherInfo() {
        indexRepository.getTeacherDetail(teacherId, new ObjectCallback<TeacherInfoBean>() {
            @Override
            public void onSuccess(TeacherInfoBean bean) {
                // The single profile is wrapped in a list for the adapter. A null bean gives an
                // empty list, which clears the header.
                ArrayList<TeacherInfoBean> list = new ArrayList();
                if (bean != null) {
                    list.add(bean);
                }
                if (topAdapter != null) {
                    topAdapter.replaceItems(list);
                }
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                // Shows the server's info text. With a null error bean, null is passed to the
                // toast.
                ToastUtil.show(TeacherDetailActivity.this, errorBean != null ? errorBean.getInfo() : null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onRefreshRequested() {
        // getPageIndex(true) asks the base class for the refresh page, and the base class's
        // refresh callback handles the result, so paging state stays in the base class.
        indexRepository.getTeacherCourses(teacherId, getPageIndex(true), getPageSize(), createRefreshCallback());
    }

    @Override
    public void onLoadMoreRequested() {
        // Same request with getPageIndex(false) and the load-more callback, which the base class
        // uses to fetch the next page.
        indexRepository.getTeacherCourses(teacherId, getPageIndex(false), getPageSize(), createLoadMoreCallback());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the API object after the base activity's own teardown.
        indexRepository.onDestroy();
    }

    // 缓存 findViewById 的结果
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * After this, the next getCachedView call looks each view up again.
     */
    public void clearCachedViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_deatil;
    }
}
