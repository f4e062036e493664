/*
 * Exercises the paging bases BaseVLayoutLoadmoreActivity and BaseVLayoutLoadmoreFragment through a
 * minimal activity and fragment. These record each requested page index and keep the last callback
 * instead of sending a request. The tests finish that callback by hand through answer or fail,
 * then scroll the RecyclerView to see when the base asks for another page. They check that it asks
 * only at the end of the list, only while the last answer reported a next page, again for the same
 * page after a failure, and for page 1 on a pull-to-refresh, whose answer replaces the rows.
 */
package cn.evmerix.dingding.edu.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.dingding.edu.R;

import com.google.gson.JsonArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    /** Rows 100px high, one text each. */
    public static class Rows extends ListDataAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract and the row needs
            // no fields of its own.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItems().get(position));
        }

        @Override
        public int getMyItemViewType(int position) {
            return 1;
        }
    }

    /** A paged screen wired as the app's screens are; requests are kept so the test can answer them. */
    public static class ListScreen extends BaseVLayoutLoadmoreActivity<String> {
        /**
         * Kept as a field so tests can read the item count and items after each answer; the
         * fragment variant builds its adapter inline and exposes none.
         */
        final Rows rows = new Rows();
        final List<Integer> pages = new ArrayList<>();
        /**
         * Only the latest request is held: a new refresh or load-more overwrites it, so answer and
         * fail always complete the most recent one.
         */
        ListCallback<String> pending;

        @Override
        public int getLayoutId() {
            return R.layout.activity_system_message;
        }

        @Override
        public void initView() {
        }

        @Override
        public PageListBuilder.PageListConfig getVLayoutConfig() {
            // Uses the system-message layout for its list and swipe layout; the fragment below
            // sets no refresh layout, so only the activity can be refreshed by pulling.
            return PageListBuilder.create().setRecyclerView((RecyclerView) findViewById(R.id.recyclerView))
                    .setRefreshLayout((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout))
                    .addItemOrFooter(rows, true).build();
        }

        @Override
        public void loadData() {
            // The first load goes through the refresh path, which is why pages already holds [1]
            // right after setup.
            onRefreshRequested();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onRefreshRequested() {
            // The page index comes from the base. The tests show getPageIndex(true) giving 1, and
            // getPageIndex(false) giving 2 after a full first page, and 2 again after page 2
            // failed.
            pages.add(getPageIndex(true));
            pending = createRefreshCallback();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadMoreRequested() {
            // The load-more callback is what the base appends with; the refresh callback is the
            // one that replaces.
            pages.add(getPageIndex(false));
            pending = createLoadMoreCallback();
        }

        void answer(String prefix, int count, boolean hasNext) {
            PagedListTest.answer(pending, prefix, count, hasNext);
        }
    }

    /** The same list as a fragment. */
    public static class ListPage extends BaseVLayoutLoadmoreFragment<String> {
        final List<Integer> pages = new ArrayList<>();
        ListCallback<String> pending;

        @Override
        public int getLayoutId() {
            return R.layout.activity_system_message;
        }

        @Override
        public void initView() {
        }

        @Override
        public PageListBuilder.PageListConfig getVLayoutConfig() {
            return PageListBuilder.create().setRecyclerView((RecyclerView) getView().findViewById(R.id.recyclerView))
                    .addItemOrFooter(new Rows(), true).build();
        }

        @Override
        public void loadData() {
            onRefreshRequested();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onRefreshRequested() {
            pages.add(getPageIndex(true));
            pending = createRefreshCallback();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadMoreRequested() {
            pages.add(getPageIndex(false));
            pending = createLoadMoreCallback();
        }
    }

    /**
     * Builds a page of count strings, prefix0 to prefix(count-1), e.g. "b0".."b4" for count 5;
     * hasNext tells the base whether more pages exist. The other ListData arguments are fixed and
     * nothing is asserted on them.
     */
    static void answer(ListCallback<String> pending, String prefix, int count, boolean hasNext) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < count; i++) {
            list.add(prefix + i);
        }
        // onSuccess comes before onFinish, the order in which a real call ends, and the idle
        // afterwards lets the adapter update and the layout run.
        pending.onSuccess(new ListData<>(String.class, list, 1, 20, 1, count, false, hasNext, 0, 0, 1));
        pending.onFinish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void fail(ListCallback<String> pending) {
        // A failed request ends the same way: onError with an error bean, then onFinish.
        pending.onError(ApiErrorBean.create("网络错误"));
        pending.onFinish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesLoadNearTheEndWhileHasNextAndRefreshReplaces() throws Exception {
        // setup runs loadData, so page 1 is already requested before the test scrolls.
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList(1), screen.pages);
        screen.answer("a", 20, true);
        assertEquals(20, screen.rows.getItemCount());

        // At the top of 20 loaded rows nothing is asked for; only reaching row 20, the end,
        // requests page 2.
        scroll(list, 0);
        assertEquals(Arrays.asList(1), screen.pages);
        scroll(list, 20);
        assertEquals(Arrays.asList(1, 2), screen.pages);
        // Five rows answered with hasNext false are appended after the first 20, so "b4" is at
        // index 24, and scrolling to the new end asks for no page 3.
        screen.answer("b", 5, false);
        assertEquals(25, screen.rows.getItemCount());
        assertEquals("b4", screen.rows.getItems().get(24));
        scroll(list, 25);
        assertEquals(Arrays.asList(1, 2), screen.pages);

        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test fire a refresh as a pull would, without faking touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // The refresh asks for page 1 again, and its three-row answer replaces all 25 rows instead
        // of adding to them.
        assertEquals(Arrays.asList(1, 2, 1), screen.pages);
        screen.answer("r", 3, true);
        assertEquals(Arrays.asList("r0", "r1", "r2"), screen.rows.getItems());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextScroll() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        screen.answer("a", 20, true);
        scroll(screen.findViewById(R.id.recyclerView), 20);
        // A failed page 2 does not advance the index, so the next scroll to the end requests page
        // 2 again, giving [1, 2, 2].
        fail(screen.pending);
        scroll(screen.findViewById(R.id.recyclerView), 20);
        assertEquals(Arrays.asList(1, 2, 2), screen.pages);

        ListPage page = new ListPage();
        // The fragment is added with commitNow so that its view exists and its first request is
        // pending before the test answers it.
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, page).commitNow();
        answer(page.pending, "a", 20, true);
        scroll(page.getView().findViewById(R.id.recyclerView), 20);
        fail(page.pending);
        scroll(page.getView().findViewById(R.id.recyclerView), 20);
        assertEquals(Arrays.asList(1, 2, 2), page.pages);
    }

    /** Shows the given row, then lets the list start a fling, which is when the base checks for the next page. */
    private static void scroll(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Each step is followed by an idle, so that the layout and the animated one-pixel scroll
        // both run before the caller asserts.
        list.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
