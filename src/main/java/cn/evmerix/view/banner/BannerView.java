/*
 * A ViewPager filling the frame holds the pages, and a row of indicator dots sits at the bottom.
 * setConfig must be called before setImageUrls, because page creation uses its loader, placeholder
 * and interval. setImageUrls replaces the pages and dots and restarts auto turning. A page change
 * listener keeps the dots in step for both automatic turns and swipes, and turning runs only while
 * the view is attached to a window.
 */
package cn.evmerix.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张图，底部圆点标出当前页；自动播放时每隔 interval 毫秒翻到下一页，最后一页之后回到第一页
 */
public class BannerView extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<String> imageUrls = new ArrayList<>();
    private int defaultImg;
    private int indicatorNormal;
    private int indicatorSelected;
    private int interval;
    private BannerImageLoader imageLoader;
    private BannerClickListener bannerClickListener;
    private boolean autoPlay;

    /**
     * The runnable reposts itself after each turn, so one post keeps it going until
     * removeCallbacks; for example, with three pages it wraps from page 2 back to page 0.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
            postDelayed(this, interval);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public void setConfig(int defaultImg, int indicatorNormal, int indicatorSelected, int interval, BannerImageLoader imageLoader) {
        this.defaultImg = defaultImg;
        this.indicatorNormal = indicatorNormal;
        this.indicatorSelected = indicatorSelected;
        this.interval = interval;
        this.imageLoader = imageLoader;
    }

    public void setImageUrls(boolean autoPlay, List<String> imageUrls) {
        this.autoPlay = autoPlay;
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        // A new adapter also returns the pager to the first page, which matches selectIndicator(0)
        // below.
        viewPager.setAdapter(new BannerAdapter());
        indicatorLayout.removeAllViews();
        // One dot per image; an empty list leaves no dots and no turning.
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setPadding(dp(3), 0, dp(3), 0);
            indicatorLayout.addView(indicator);
        }
        selectIndicator(0);
        restartTurning();
    }

    public void setBannerClickListener(BannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching stopped the turning, so it is restarted here if the conditions still hold.
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void restartTurning() {
        removeCallbacks(turnPage);
        // Turning needs auto play, at least two pages and attachment to a window. Removing pending
        // callbacks first means only one chain of turnPage is ever queued.
        if (autoPlay && imageUrls.size() > 1 && getWindowToken() != null) {
            postDelayed(turnPage, interval);
        }
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(i == position ? indicatorSelected : indicatorNormal);
        }
    }

    private int dp(int dp) {
        // For example, 8 dp at density 2.0 gives 16 pixels; any fraction is truncated.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public interface BannerClickListener {
        void onBannerClick(int position);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.loadImage(getContext(), imageUrls.get(position), imageView, defaultImg);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the pages were built
                    // still receives clicks with the page position.
                    if (bannerClickListener != null) {
                        bannerClickListener.onBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
