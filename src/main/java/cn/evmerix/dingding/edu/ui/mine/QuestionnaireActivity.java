/*
 * Shows a paged, pull-to-refresh list of questionnaires for one school, whose id arrives in the
 * launch intent. initView reads that id and creates the adapter. getVLayoutConfig then puts the
 * adapter, recycler view and refresh layout into a page list config, with a data loader that only
 * switches the empty view. Refresh and load-more both call listQuestionnaires with the same school
 * id and page size; they differ only in the page-index flag and the callback built by the base
 * class. Companion.start is the launcher that supplies the schoolId extra.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evmerix.data.data.bean.mine.QuestionnaireBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.remote.PersonalService;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.adapter.QuestionnaireItemAdapter;
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity;
import cn.evmerix.dingding.edu.base.PageListBuilder;

import java.util.List;

/**
 * 问卷调查.<br><br>
 */
public final class QuestionnaireActivity extends BaseVLayoutLoadmoreActivity<QuestionnaireBean> {
    /**
     * Source of the questionnaire pages; each refresh and load-more request goes through it with
     * the stored schoolId.
     */
    private final PersonalService mineRepository = new PersonalService();

    private QuestionnaireItemAdapter questionnaireAdapter;

    private int schoolId;

    /**
     * 初始化头部
     */
    private void initHead() {
        getHeadBar().setTitle("调查问卷");

        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        getEmptyView().setImageAndText(R.drawable.ic_default_empty, "没有相关数据~");

        initHead();
        // Expects the activity to be started through Companion.start, which always puts schoolId
        // in an extras bundle; if the bundle exists without that key, getInt yields 0.
        schoolId = getIntent().getExtras().getInt("schoolId");

        questionnaireAdapter = new QuestionnaireItemAdapter(QuestionnaireActivity.this);
    }

    @Override
    public PageListBuilder.PageListConfig getVLayoutConfig() {
        // addItemOrFooter receives whatever questionnaireAdapter holds when this runs, so initView
        // must already have created the adapter.
        return PageListBuilder.create()
                .setRecyclerView((RecyclerView) findViewById(R.id.recyclerView))
                .setRefreshLayout((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout))
                .addItemOrFooter(questionnaireAdapter, true)
                .setDataLoader(new ListCallback<Object>() {
                    @Override
                    public void onSuccess(ListData<Object> data) {
                        if (data != null) {
                            List<Object> list = data.getList();

                            // Only a non-null list with zero elements shows the empty area: a page
                            // of 3 items hides it, and null data or a null list also falls through
                            // to hideEmptyArea.
                            if (list != null && list.size() == 0) {
                                getEmptyView().showEmptyArea();
                                return;
                            }
                        }

                        getEmptyView().hideEmptyArea();
                    }

                    @Override
                    public void onError(ApiErrorBean errorBean) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }).build();
    }

    @Override
    public void loadData() {
        onRefreshRequested();
    }

    @Override
    public void onRefreshRequested() {
        // Passing true to getPageIndex marks a refresh, so the request is for the first page
        // rather than the next one.
        mineRepository.listQuestionnaires(schoolId, getPageSize(), getPageIndex(true), createRefreshCallback());
    }

    @Override
    public void onLoadMoreRequested() {
        mineRepository.listQuestionnaires(schoolId, getPageSize(), getPageIndex(false), createLoadMoreCallback());
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_swiperefresh_layout;
    }

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context, int schoolId) {
            Intent intent = new Intent(context, QuestionnaireActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("schoolId", schoolId);

            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Single shared launcher instance, so callers write
     * QuestionnaireActivity.companion.start(context, schoolId).
     */
    public static final Companion companion = new Companion();
}
