/*
 * attachTo couples the header to a RecyclerView in three ways. An item decoration pushes the first
 * row down by the header's height. A scroll listener moves the header up by the list's scroll
 * offset. A layout listener refreshes the decorations when the header's height changes.
 */
package cn.evmerix.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 列表头：叠在 RecyclerView 顶部的布局。attachTo 后列表第一行让出头的高度，头随列表一起滚动
 */
public class RecyclerViewHeader extends RelativeLayout {

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(final RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                // In a grid the first row is span group 0: with three columns of single-span
                // items, positions 0 to 2 each get the offset. Grid items without an adapter
                // position get none.
                boolean firstRow = layoutManager instanceof GridLayoutManager
                        ? position >= 0 && ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanGroupIndex(position, ((GridLayoutManager) layoutManager).getSpanCount()) == 0
                        : position == 0;
                // getHeight is 0 until the header has been laid out, which is why a change in
                // height has to invalidate the decorations.
                outRect.set(0, firstRow ? getHeight() : 0, 0, 0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the list's total offset rather than dy, so the header stays in step even
                // after jumps.
                setTranslationY(-recyclerView.computeVerticalScrollOffset());
            }
        });
        // 头的高度变了，第一行让出的位置跟着变
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    recyclerView.invalidateItemDecorations();
                }
            }
        });
    }
}
