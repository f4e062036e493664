/*
 * Shows coupon lists in three tabs. onCreate sets the layout, gives the header a fixed title and a
 * back action that finishes the activity, and then fills the title list with three labels. A
 * ViewPager is then wired to a FragmentPagerAdapter that serves three fragments created up front
 * with the arguments 1, 2 and 3. The adapter reads the activity's title list for its page count
 * and tab labels. All views are found through findCachedView, which keeps findViewById results in
 * a map.
 */
package cn.evmerix.dingding.edu.ui.mine.cashCoupon;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.evmerix.dingding.edu.R;

import java.util.ArrayList;
import java.util.HashMap;


public final class MineTicketActivity extends cn.evmerix.base.base.BaseHeadActivity {
    @org.jetbrains.annotations.NotNull()
    private java.util.ArrayList<java.lang.String> title = new ArrayList<>();
    @org.jetbrains.annotations.NotNull()
    private cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment cashCouponFragmentNotUse = CashCouponFragment.Companion.newInstance(1);
    @org.jetbrains.annotations.NotNull()
    private cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment cashCouponFragmentHaveUse = CashCouponFragment.Companion.newInstance(2);
    @org.jetbrains.annotations.NotNull()
    private cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment cashCouponFragmentOverdue = CashCouponFragment.Companion.newInstance(3);
    /**
     * Created lazily. It maps a view id to its View, is filled by findCachedView and is emptied by
     * clearCache.
     */
    private java.util.HashMap viewCache;
    /**
     * Static holder whose start method opens this activity.
     */
    public static final MineTicketLauncher Companion = new MineTicketLauncher();
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.ArrayList<java.lang.String> getTitleList() {
        return title;
    }
    
    /**
     * Replacing the list changes what getCount and getPageTitle return, but nothing here tells the
     * pager to refresh.
     */
    public final void setTitleList(@org.jetbrains.annotations.NotNull()
    java.util.ArrayList<java.lang.String> title) {
        this.title = title;
    }
    
    /**
     * The adapter reads the fragment fields through their getters inside getItem.
     * FragmentPagerAdapter calls getItem only for pages it has not created yet, so a replacement
     * affects only those pages.
     */
    public final void setCashCouponFragmentNotUse(@org.jetbrains.annotations.NotNull()
    cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment fragment) {
        this.cashCouponFragmentNotUse = fragment;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment getCashCouponFragmentNotUse() {
        return cashCouponFragmentNotUse;
    }
    
    public final void setCashCouponFragmentHaveUse(@org.jetbrains.annotations.NotNull()
    cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment fragment) {
        this.cashCouponFragmentHaveUse = fragment;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment getCashCouponFragmentHaveUse() {
        return cashCouponFragmentHaveUse;
    }
    
    public final void setCashCouponFragmentOverdue(@org.jetbrains.annotations.NotNull()
    cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment fragment) {
        this.cashCouponFragmentOverdue = fragment;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment getCashCouponFragmentOverdue() {
        return cashCouponFragmentOverdue;
    }
    
    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHead and initTabLayout run, because both look up views
        // in it.
        setContentView(R.layout.activity_my_cours);
        initHead();
        initTabLayout();
    }
    
    private final void initHead() {
        getHeadBar().setTitle("\u6211\u7684\u73b0\u91d1\u5238");
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MineTicketActivity.this.finish();
            }
        });
    }
    
    private final void initTabLayout() {
        // The three labels are added before the adapter is attached, so the first getCount call
        // already returns 3.
        title.add("\u672a\u4f7f\u7528");
        title.add("\u5df2\u4f7f\u7528");
        title.add("\u5df2\u8fc7\u671f");
        ViewPager viewPager = (ViewPager) findCachedView(R.id.viewPager);
        viewPager.setAdapter(new CourseViewPager(getSupportFragmentManager()));
        ViewPager pager = (ViewPager) findCachedView(R.id.viewPager);
        // With three pages, a limit of 3 keeps every page's fragment alive while the user swipes
        // between tabs.
        pager.setOffscreenPageLimit(3);
        ((TabLayout) findCachedView(R.id.titleTabLayout)).setupWithViewPager((ViewPager) findCachedView(R.id.viewPager));
    }
    
    public MineTicketActivity() {
        super();
    }
    
    /**
     * On the first request for an id this calls findViewById and stores the result, and later
     * requests return the stored view without searching. A null result is stored too, but a null
     * get leads to another lookup, so a missing id is searched again on every call.
     */
    public android.view.View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    /**
     * Emptying the map makes the next findCachedView call for each id search the view tree again.
     */
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    public static final class MineTicketLauncher {
        
        public final void start(@org.jetbrains.annotations.NotNull()
        android.content.Context context) {
            context.startActivity(new Intent(context, MineTicketActivity.class));
        }
        
        private MineTicketLauncher() {
            super();
        }
    }
    
    private final class CourseViewPager extends android.support.v4.app.FragmentPagerAdapter {
        
        @org.jetbrains.annotations.NotNull()
        @java.lang.Override()
        public android.support.v4.app.Fragment getItem(int position) {
            // Positions 0, 1 and 2 map to the fragments made with 1, 2 and 3. Any other position
            // returns the position-0 fragment.
            switch (position) {
                case 0:
                    return MineTicketActivity.this.getCashCouponFragmentNotUse();
                case 1:
                    return MineTicketActivity.this.getCashCouponFragmentHaveUse();
                case 2:
                    return MineTicketActivity.this.getCashCouponFragmentOverdue();
                default:
                    return MineTicketActivity.this.getCashCouponFragmentNotUse();
            }
        }
        
        @java.lang.Override()
        public int getCount() {
            // The count follows the title list, so there are always as many pages as tab labels.
            return MineTicketActivity.this.getTitleList().size();
        }
        
        @org.jetbrains.annotations.Nullable()
        @java.lang.Override()
        public java.lang.CharSequence getPageTitle(int position) {
            return MineTicketActivity.this.getTitleList().get(position);
        }
        
        public CourseViewPager(@org.jetbrains.annotations.NotNull()
        android.support.v4.app.FragmentManager fm) {
            super(fm);
        }
    }
}
