/*
 * Shows a paged list of e-card expense records in the shared swipe-refresh layout, with
 * pull-to-refresh and load-more. The base load-more activity drives the flow. initView creates the
 * item adapter. getVLayoutConfig wires that adapter, the RecyclerView and the SwipeRefreshLayout
 * into a page list; it reads the adapter field, so it relies on initView having run first.
 * loadData, refresh and load-more each ask the expense service for one page and hand it a callback
 * built by the base class.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evmerix.data.data.bean.mine.ecard.ECardRecordBean;
import cn.evmerix.data.data.remote.ECardService;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.adapter.ReCordItemAdapter;
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity;
import cn.evmerix.dingding.edu.base.PageListBuilder;

import java.util.HashMap;

public final class ReCordActivity extends BaseVLayoutLoadmoreActivity<ECardRecordBean> {
    /**
     * Holds the static start helper, so callers launch the screen with
     * ReCordActivity.companion.start(context).
     */
    public static final Companion companion = new Companion();
    /**
     * Lazily created map from view id to view; findCachedView fills it and clearCache empties it.
     */
    private HashMap viewCache;
    private ReCordItemAdapter reCordItemAdapter;
    private final ECardService mRepository = new ECardService();

    private final void initTitle() {
        getHeadBar().setTitle("消费记录");
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReCordActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        initTitle();
        this.reCordItemAdapter = new ReCordItemAdapter(this);
    }

    @Override
    public PageListBuilder.PageListConfig getVLayoutConfig() {
        PageListBuilder.PageListConfig build = PageListBuilder.create().setRecyclerView((RecyclerView) findCachedView(R.id.recyclerView)).setRefreshLayout((SwipeRefreshLayout) findCachedView(R.id.swipeRefreshLayout)).addItemOrFooter(this.reCordItemAdapter, true).build();
        return build;
    }

    @Override
    public void loadData() {
        // The first load is treated as a refresh, so it uses the refresh page index and the
        // refresh callback.
        onRefreshRequested();
    }

    @Override
    public void onRefreshRequested() {
        // getPageIndex(true) pairs with createRefreshCallback; load-more passes false with its own
        // callback, and the base class decides the actual index and how each page is applied.
        this.mRepository.getExpenseRecords(getPageIndex(true), getPageSize(), createRefreshCallback());
    }

    @Override
    public void onLoadMoreRequested() {
        this.mRepository.getExpenseRecords(getPageIndex(false), getPageSize(), createLoadMoreCallback());
    }

    // Looks up views by id once and caches them
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Empties the cache so later lookups go back to findViewById; when no view was ever cached,
     * the map is still null and nothing happens.
     */
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must supply the recyclerView and swipeRefreshLayout ids that
        // getVLayoutConfig looks up.
        return R.layout.common_swiperefresh_layout;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, ReCordActivity.class));
        }
    }
}
