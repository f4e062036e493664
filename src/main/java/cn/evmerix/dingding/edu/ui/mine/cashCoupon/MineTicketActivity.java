package cn.evmerix.dingding.edu.ui.mine.cashCoupon;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.evmerix.dingding.edu.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001d2\u00020\u0001:\u0002\u001d\u001eB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0017\u001a\u00020\u0018H\u0002J\b\u0010\u0019\u001a\u00020\u0018H\u0002J\u0012\u0010\u001a\u001a\u00020\u00182\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0014R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\bR\u001a\u0010\f\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u0006\"\u0004\b\u000e\u0010\bR*\u0010\u000f\u001a\u0012\u0012\u0004\u0012\u00020\u00110\u0010j\b\u0012\u0004\u0012\u00020\u0011`\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016\u00a8\u0006\u001f"}, d2 = {"Lcn/evmerix/dingding/edu/ui/mine/cashCoupon/MineTicketActivity;", "Lcn/evmerix/base/base/BaseHeadActivity;", "()V", "cashCouponFragmentHaveUse", "Lcn/evmerix/dingding/edu/ui/mine/cashCoupon/CashCouponFragment;", "getCashCouponFragmentHaveUse", "()Lcn/evmerix/dingding/edu/ui/mine/cashCoupon/CashCouponFragment;", "setCashCouponFragmentHaveUse", "(Lcn/evmerix/dingding/edu/ui/mine/cashCoupon/CashCouponFragment;)V", "cashCouponFragmentNotUse", "getCashCouponFragmentNotUse", "setCashCouponFragmentNotUse", "cashCouponFragmentOverdue", "getCashCouponFragmentOverdue", "setCashCouponFragmentOverdue", "title", "Ljava/util/ArrayList;", "", "Lkotlin/collections/ArrayList;", "getTitle", "()Ljava/util/ArrayList;", "setTitle", "(Ljava/util/ArrayList;)V", "initHead", "", "initTabLayout", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "CourseViewPager", "app_release"})
public final class MineTicketActivity extends cn.evmerix.base.base.BaseHeadActivity {
    @org.jetbrains.annotations.NotNull()
    private java.util.ArrayList<java.lang.String> title = new ArrayList<>();
    @org.jetbrains.annotations.NotNull()
    private cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment cashCouponFragmentHaveUse = CashCouponFragment.Companion.newInstance(1);
    @org.jetbrains.annotations.NotNull()
    private cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment cashCouponFragmentNotUse = CashCouponFragment.Companion.newInstance(2);
    @org.jetbrains.annotations.NotNull()
    private cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment cashCouponFragmentOverdue = CashCouponFragment.Companion.newInstance(3);
    private java.util.HashMap _$_findViewCache;
    public static final cn.evmerix.dingding.edu.ui.mine.cashCoupon.MineTicketActivity.Companion Companion = new Companion(null);
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.ArrayList<java.lang.String> getTitleList() {
        return title;
    }
    
    public final void setTitleList(@org.jetbrains.annotations.NotNull()
    java.util.ArrayList<java.lang.String> title) {
        this.title = title;
    }
    
    public final void setCashCouponFragmentHaveUse(@org.jetbrains.annotations.NotNull()
    cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment fragment) {
        this.cashCouponFragmentHaveUse = fragment;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment getCashCouponFragmentHaveUse() {
        return cashCouponFragmentHaveUse;
    }
    
    public final void setCashCouponFragmentNotUse(@org.jetbrains.annotations.NotNull()
    cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment fragment) {
        this.cashCouponFragmentNotUse = fragment;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final cn.evmerix.dingding.edu.ui.mine.cashCoupon.CashCouponFragment getCashCouponFragmentNotUse() {
        return cashCouponFragmentNotUse;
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
        setContentView(R.layout.activity_my_cours);
        initHead();
        initTabLayout();
    }
    
    private final void initHead() {
        getHeadView().setTitle("\u6211\u7684\u73b0\u91d1\u5238");
        getHeadView().setLeftClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MineTicketActivity.this.finish();
            }
        });
    }
    
    private final void initTabLayout() {
        title.add("\u672a\u4f7f\u7528");
        title.add("\u5df2\u4f7f\u7528");
        title.add("\u5df2\u8fc7\u671f");
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
        viewPager.setAdapter(new CourseViewPager(getSupportFragmentManager()));
        ViewPager pager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
        pager.setOffscreenPageLimit(3);
        ((TabLayout) _$_findCachedViewById(R.id.titleTabLayout)).setupWithViewPager((ViewPager) _$_findCachedViewById(R.id.viewPager));
    }
    
    public MineTicketActivity() {
        super();
    }
    
    public android.view.View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    @kotlin.Metadata(mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007"}, d2 = {"Lcn/evmerix/dingding/edu/ui/mine/cashCoupon/MineTicketActivity$Companion;", "", "()V", "start", "", "context", "Landroid/content/Context;", "app_release"})
    public static final class Companion {
        
        public final void start(@org.jetbrains.annotations.NotNull()
        android.content.Context context) {
            context.startActivity(new Intent(context, MineTicketActivity.class));
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    
    @kotlin.Metadata(mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\r\n\0\b\u0082\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0006H\u0016J\u0012\u0010\n\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\t\u001a\u00020\u0006H\u0016\u00a8\u0006\f"}, d2 = {"Lcn/evmerix/dingding/edu/ui/mine/cashCoupon/MineTicketActivity$CourseViewPager;", "Landroid/support/v4/app/FragmentPagerAdapter;", "fm", "Landroid/support/v4/app/FragmentManager;", "(Lcn/evmerix/dingding/edu/ui/mine/cashCoupon/MineTicketActivity;Landroid/support/v4/app/FragmentManager;)V", "getCount", "", "getItem", "Landroid/support/v4/app/Fragment;", "position", "getPageTitle", "", "app_release"})
    private final class CourseViewPager extends android.support.v4.app.FragmentPagerAdapter {
        
        @org.jetbrains.annotations.NotNull()
        @java.lang.Override()
        public android.support.v4.app.Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MineTicketActivity.this.getCashCouponFragmentHaveUse();
                case 1:
                    return MineTicketActivity.this.getCashCouponFragmentNotUse();
                case 2:
                    return MineTicketActivity.this.getCashCouponFragmentOverdue();
                default:
                    return MineTicketActivity.this.getCashCouponFragmentHaveUse();
            }
        }
        
        @java.lang.Override()
        public int getCount() {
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
