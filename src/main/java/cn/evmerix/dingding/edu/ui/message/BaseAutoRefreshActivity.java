/*
 * Base activity that pages a RecyclerView and refreshes it on a timer, leaving the actual fetch to
 * subclasses through loadPage. A scroll listener records whether the list sits near its top or
 * bottom and asks for the next page near the bottom. A single-thread scheduler calls refresh on
 * the UI thread, but only while the list is near the top. Paging state is shared: refresh resets
 * it to page 1, and subclasses re-arm loading through setCanLoadMore once a page has arrived.
 * onDestroy stops the scheduler.
 */
package cn.evmerix.dingding.edu.ui.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.evmerix.base.base.BaseHeadActivity;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseAutoRefreshActivity extends BaseHeadActivity {
    private static final String TAG = BaseAutoRefreshActivity.class.getSimpleName();

    private static final int PAGE_SIZE = 20;

    /**
     * Both flags start true, so automatic refreshes happen until the first scroll settles.
     */
    private boolean isAtTop = true;
    /**
     * Set only when the scroll state changes, not while scrolling.
     */
    private boolean isAtBottom = true;
    /**
     * Cleared when a next page is requested so the same page is not requested twice. refresh or
     * setCanLoadMore set it again.
     */
    private boolean canLoadMore = true;
    private int page = 1;

    private ScheduledExecutorService refreshExecutor;

    /**
     * 设置加载更多监听器
     *
     * @param recyclerView   recycleView
     * @param layoutManager  layoutManager
     */
    public void addLoadMoreListener(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int count = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                Log.i(TAG, "count: " + count);
                Log.i(TAG, "lastVisiblePosition: " + lastVisiblePosition);

                // Example: with count 40 and last visible position 35, isAtTop is false (35 is not
                // below 6) and isAtBottom is true (35 > 34), so page 2 is requested. A list with
                // fewer than about 12 items can count as both top and bottom, and then it never
                // loads more.
                isAtTop = lastVisiblePosition < 6;
                isAtBottom = lastVisiblePosition > count - 6;

                if (!isAtTop && isAtBottom && canLoadMore) {
                    canLoadMore = false;
                    page++;
                    loadPage(page, PAGE_SIZE);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
    }

    public void startAutoRefresh(long millis) {
        refreshExecutor = new ScheduledThreadPoolExecutor(1);
        // First run comes 3000 ms after this call, then every millis ms. The task runs on the
        // executor thread, so refresh is posted to the UI thread.
        refreshExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (isAtTop) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }
        }, 3000, millis, TimeUnit.MILLISECONDS);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Restarts from page 1 and re-arms loading so scrolling can fetch page 2 again.
     */
    public void refresh() {
        canLoadMore = true;
        page = 1;
        loadPage(page, PAGE_SIZE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The check is needed because the executor exists only if startAutoRefresh was called.
        if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
            refreshExecutor.shutdown();
        }
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void loadPage(int page, int pageSize);

}
