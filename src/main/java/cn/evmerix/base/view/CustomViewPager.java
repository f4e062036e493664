/*
 * A ViewPager whose swiping can be switched off at runtime: while pagingEnabled is false, both
 * touch handling and interception return false without calling ViewPager, so the pager neither
 * moves nor takes gestures from its children.
 */
package cn.evmerix.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;
    private int pageState;

    public CustomViewPager(Context context) {
        super(context);

    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
