/*
 * Lists the user's unused cash coupons and returns the one the user picks to the screen that
 * launched it. A caller starts it through Companion.start, which sends the purchase as
 * BuyConfirmBean JSON under "bean" and uses startActivityForResult. initView reads that bean back
 * and sets up the adapter and its click handler. A click checks the coupon against the purchase
 * price and either shows a toast or finishes with RESULT_OK, carrying the chosen CashCouponBean as
 * JSON under the same "bean" key. Coupons come from CourseRepository in a single refresh request.
 */
package cn.evmerix.dingding.edu.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evmerix.base.util.JsonUtil;
import cn.evmerix.data.data.bean.course.BuyConfirmBean;
import cn.evmerix.data.data.bean.mine.CashCouponBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.provider.course.CourseRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ToastUtil;
import cn.evmerix.dingding.edu.adapter.SelectCouponAdapter;
import cn.evmerix.dingding.edu.base.PageListBuilder;
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity;

import java.util.HashMap;
import java.util.List;

/**
 *  选择现金券(未使用的)
 */
public final class SelectCouponActivity extends BaseVLayoutLoadmoreActivity<CashCouponBean> {
    /**
     * Request code that callers can pass to start and then match in their own onActivityResult.
     */
    public static final int REQUEST_CODE = 0x2C;

    public static final SelectCouponLauncher Companion = new SelectCouponLauncher();

    /**
     * Gives Java callers Kotlin-style access through Companion.start and
     * Companion.getREQUEST_CODE.
     */
    public static final class SelectCouponLauncher {

        private SelectCouponLauncher() {
        }

        public final int getREQUEST_CODE() {
            return REQUEST_CODE;
        }

        /**
         * The requestCode argument is used as given, so the caller must match it in
         * onActivityResult. The purchase is serialized to JSON, not put in the intent as a
         * Parcelable.
         */
        public final void start(Activity context, BuyConfirmBean mBuyConfirmBean, int requestCode) {
            Intent intent = new Intent(context, SelectCouponActivity.class);
            intent.putExtra("bean", JsonUtil.toJson(mBuyConfirmBean));

            context.startActivityForResult(intent, requestCode);
        }
    }

    private HashMap<Integer, View> viewCache;
    private SelectCouponAdapter mSelectCouponAdapter;
    private BuyConfirmBean mBuyConfirmBean;
    private CourseRepository mCourseRepository = new CourseRepository();

    public final void initToolbar() {
        getHeadBar().setTitle("选择现金券");
        getHeadBar().setBackClickListener(v -> finish());
        getEmptyView().setImageAndText(R.drawable.ic_default_cash_coupon, "暂无现金券~");
    }

    @Override
    public void initView() {
        // Restores the purchase that the launcher serialized under "bean". The click handler
        // compares coupons against its actual price.
        mBuyConfirmBean = (BuyConfirmBean) JsonUtil.fromJson(getIntent().getStringExtra("bean"), BuyConfirmBean.class);
        initToolbar();

        mSelectCouponAdapter = new SelectCouponAdapter(this);
        if (mSelectCouponAdapter != null) {
            // NOTUSE makes the shared coupon adapter render unused tickets.
            mSelectCouponAdapter.setType(SelectCouponAdapter.TicketType.NOTUSE);
        }
        // 点击事件监听
        if (mSelectCouponAdapter != null) {
            mSelectCouponAdapter.setOnItemClickListener(new SelectCouponAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Looks up the clicked coupon by adapter position. Each null link in the chain
                    // turns into a coupon amount or price of 0.
                    List<CashCouponBean> items = (mSelectCouponAdapter != null) ? mSelectCouponAdapter.getItems() : null;
                    CashCouponBean cashCouponBean = (items != null) ? items.get(position) : null;
                    int couponMoney = (cashCouponBean != null) ? cashCouponBean.getPrice() : 0;
                    double goodsActualMoney = (mBuyConfirmBean != null) ? mBuyConfirmBean.getActualPrice() : 0;
                    // Only a coupon worth strictly more than the price is refused. For example, a
                    // 30 coupon on a 30.0 purchase is accepted, and a 50 coupon is refused. If no
                    // purchase bean was read, the price counts as 0, so any coupon with a positive
                    // price is refused.
                    if (couponMoney > goodsActualMoney) {
                        ToastUtil.show(SelectCouponActivity.this, "现金券大于当前商品价格，无法选择");
                    } else {
                        Intent intent = new Intent();
                        // The result reuses the "bean" key, so the caller reads the chosen
                        // CashCouponBean JSON from the returned intent.
                        intent.putExtra("bean", JsonUtil.toJson(cashCouponBean));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void loadData() {
        onRefreshRequested();
    }

    @Override
    public PageListBuilder.PageListConfig getVLayoutConfig() {
        // Uses mSelectCouponAdapter as item and footer, so initView must have created it first.
        return PageListBuilder.create()
                .setRecyclerView((RecyclerView) getCachedView(R.id.recyclerView))
                .setRefreshLayout((SwipeRefreshLayout) getCachedView(R.id.swipeRefreshLayout))
                .addItemOrFooter(mSelectCouponAdapter, true)
                .setDataLoader(new ListCallback<CashCouponBean>(){

                    @Override
                    public void onSuccess(ListData<CashCouponBean> data) {
                        // The empty view appears only when a list arrives with zero items. Null
                        // data or a null list hides it instead.
                        if (data != null && data.getList() != null && data.getList().size() == 0) {
                            getEmptyView().showEmptyArea();
                        } else {
                            getEmptyView().hideEmptyArea();
                        }
                    }

                    @Override
                    public void onError(ApiErrorBean errorBean) {

                    }

                    @Override
                    public void onFinish() {

                    }
                })
                .build();
    }

    @Override
    public void onRefreshRequested() {
        // All coupons come from one refresh request; onLoadMoreRequested is empty, so no further pages are
        // fetched.
        mCourseRepository.loadCashCoupons(createRefreshCallback());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the repository after the base activity has been torn down.
        mCourseRepository.onDestroy();
    }

    // 缓存 findViewById 的结果
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * After this, the next getCachedView call looks each view up again.
     */
    public void clearCachedViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
