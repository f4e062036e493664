/*
 * Reserves a gap of size pixels under every item of a RecyclerView and, in a grid, spreads size
 * pixels of horizontal gap per item across the columns, then paints the reserved space in one
 * colour. getItemOffsets sets the space for each item from its column, and onDraw fills the strips
 * around each laid-out child before the items draw over it. The nested builder is the only way to
 * create one, since the constructor is private; size and color stay 0 unless set.
 */
package cn.evmerix.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分割线：每项下方留出 size 像素，网格的列与列之间也留 size 像素（各列宽度相同），空隙涂上 color
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    private DividerDecoration(int size, int color) {
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        int spanIndex = 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Left is i*size/n and right is size-(i+1)*size/n. With n=3 and size=30 the columns get
        // 0/20, 10/10 and 20/0, so each item gives up 20 pixels of width and neighbours share
        // 20+10=30 between them. With one column the item gets 0/0 and only the bottom gap.
        outRect.set(spanIndex * size / spanCount, 0, size - (spanIndex + 1) * size / spanCount, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The bottom strip spans the full decorated width, while the side strips stop at the
            // child's bottom so the corners are painted once.
            canvas.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            canvas.drawRect(bounds.left, bounds.top, child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), bounds.top, bounds.right, child.getBottom(), paint);
        }
    }

    public static class DividerDecorationBuilder {

        private int size;
        private int color;

        public DividerDecorationBuilder(Context context) {
        }

        public DividerDecorationBuilder setDividerSize(int size) {
            this.size = size;
            return this;
        }

        public DividerDecorationBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(size, color);
        }
    }
}
