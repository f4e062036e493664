/*
 * Screen that shows the user's points above a list of cash coupons they can exchange. Both
 * loadData and pull-to-refresh go through onRefreshRequested. That method fetches from
 * PersonalService and replaces the contents of the header adapter and the coupon adapter. Tapping
 * a coupon opens a confirmation dialog, and confirming sends an exchange request with that
 * coupon's id, then reloads the screen with the spinner showing. initView creates the adapters
 * that getVLayoutConfig puts into the list, so the adapters exist only after initView has run.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.mine.CashCouponBean;
import cn.evmerix.data.data.bean.mine.GetCashCouponBean;
import cn.evmerix.data.data.bean.mine.TicketHeadBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.remote.PersonalService;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ToastUtil;
import cn.evmerix.dingding.edu.adapter.ExchangeTicketHeadAdapter;
import cn.evmerix.dingding.edu.adapter.SelectCouponAdapter;
import cn.evmerix.dingding.edu.base.PageListBuilder;
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ExchangeTicketActivity extends BaseVLayoutLoadmoreActivity<CashCouponBean> {
    /**
     * Static launcher used to open this screen. It adds no extras.
     */
    public static final ExchangeTicketLauncher Companion = new ExchangeTicketLauncher();
    /**
     * Maps view ids (Integer) to View objects. It is created on first use by findCachedViewById.
     */
    private HashMap viewCache;
    private SelectCouponAdapter selectCouponAdapter;
    private ExchangeTicketHeadAdapter exchangeTicketHeadAdapter;
    private final PersonalService mineRepository = new PersonalService();

    public static final class ExchangeTicketLauncher {
        private ExchangeTicketLauncher() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, ExchangeTicketActivity.class));
        }
    }

    /**
     * Does nothing, because the config turns load-more off and getCashCoupon returns the whole
     * coupon list in one response.
     */
    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void loadData() {
        onRefreshRequested();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_ticket;
    }

    private final void initHead() {
        getHeadBar().setTitle("兑换现金劵");
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExchangeTicketActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        initHead();
        this.selectCouponAdapter = new SelectCouponAdapter(this);
        SelectCouponAdapter selectCouponAdapter = this.selectCouponAdapter;
        if (selectCouponAdapter != null) {
            // Puts the coupon adapter in its EXCHANGE ticket type before it is added to the list.
            selectCouponAdapter.setType(SelectCouponAdapter.TicketType.EXCHANGE);
        }
        this.exchangeTicketHeadAdapter = new ExchangeTicketHeadAdapter(this);
        SelectCouponAdapter selectCouponAdapter2 = this.selectCouponAdapter;
        if (selectCouponAdapter2 != null) {
            // The adapter passes the int position, which is boxed to the Integer parameter of
            // showExchangeDialog.
            selectCouponAdapter2.setOnItemClickListener(new SelectCouponAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    showExchangeDialog(position);
                }
            });
        }
    }

    @Override
    public PageListBuilder.PageListConfig getVLayoutConfig() {
        // The head adapter is added before the coupon adapter, so the points header renders above
        // the coupons. The swipe layout's listener starts the same reload as loadData.
        PageListBuilder.PageListConfig build = PageListBuilder.create().setRecyclerView((RecyclerView) findCachedViewById(R.id.recyclerView)).setRefreshLayoutWithListener((SwipeRefreshLayout) findCachedViewById(R.id.swipeRefreshLayout), new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ExchangeTicketActivity.this.onRefreshRequested();
            }
        }).addItem(this.exchangeTicketHeadAdapter).addItem(this.selectCouponAdapter).setEmptyViewEnabled(false).setLoadMoreEnabled(false).build();
        return build;
    }

    @Override
    public void onRefreshRequested() {
        this.mineRepository.getCashCoupon(new ObjectCallback<GetCashCouponBean>() {
            @Override
            public void onSuccess(GetCashCouponBean bean) {
                // The header always gets exactly one item. Its integral is 0 when the response
                // body is null.
                ArrayList<TicketHeadBean> list = new ArrayList<>();
                TicketHeadBean headBean = new TicketHeadBean();
                headBean.setIntegral(bean != null ? bean.getIntegral() : 0);
                list.add(headBean);
                ExchangeTicketHeadAdapter headAdapter = exchangeTicketHeadAdapter;
                if (headAdapter != null) {
                    headAdapter.replaceItems(list);
                }
                ExchangeTicketHeadAdapter headAdapter2 = exchangeTicketHeadAdapter;
                if (headAdapter2 != null) {
                    headAdapter2.notifyDataSetChanged();
                }
                SelectCouponAdapter couponAdapter = selectCouponAdapter;
                if (couponAdapter != null) {
                    // Passes null when the response body is null.
                    couponAdapter.replaceItems(bean != null ? bean.getCashCouponList() : null);
                }
                SelectCouponAdapter couponAdapter2 = selectCouponAdapter;
                if (couponAdapter2 != null) {
                    // Each adapter is notified after its items are replaced so the RecyclerView
                    // redraws.
                    couponAdapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiErrorBean bean) {
                // Passes null text when no error body is given.
                ToastUtil.show(ExchangeTicketActivity.this, bean != null ? bean.getInfo() : null);
            }

            // Clears the spinner set by pull-to-refresh or by a successful exchange.
            @Override
            public void onFinish() {
                ((SwipeRefreshLayout) ExchangeTicketActivity.this.findCachedViewById(R.id.swipeRefreshLayout)).setRefreshing(false);
            }
        });
    }

    /**
     * The dialog only runs on a positive answer. Cancelling sends nothing.
     */
    private final void showExchangeDialog(final Integer position) {
        new MaterialDialog.Builder(this).content("确定兑换现金券吗？").positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                SelectCouponAdapter couponAdapter = selectCouponAdapter;
                // The id stays 0 when the adapter, its item list or the item at the position is
                // missing. A null position falls back to index 0. Example: tapping the third
                // coupon gives position 2, so the id comes from getItems().get(2).
                int id = 0;
                if (couponAdapter != null) {
                    List<CashCouponBean> list = couponAdapter.getItems();
                    if (list != null) {
                        Integer index = position;
                        CashCouponBean bean = list.get(index != null ? index.intValue() : 0);
                        if (bean != null) {
                            id = bean.getId();
                        }
                    }
                }
                // Sends the exchange request for the looked-up id.
                mineRepository.exchangeCashCoupon(id, new ObjectCallback<EmptyBean>() {
                    @Override
                    public void onSuccess(EmptyBean bean) {
                        SwipeRefreshLayout layout = (SwipeRefreshLayout) ExchangeTicketActivity.this.findCachedViewById(R.id.swipeRefreshLayout);
                        // Shows the spinner before reloading. onRefreshRequested's onFinish clears
                        // it again.
                        layout.setRefreshing(true);
                        ExchangeTicketActivity.this.onRefreshRequested();
                        ToastUtil.show(ExchangeTicketActivity.this, "兑换成功");
                    }

                    @Override
                    public void onError(ApiErrorBean bean) {
                        ToastUtil.show(ExchangeTicketActivity.this, bean != null ? bean.getInfo() : null);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }).show();
    }

    /**
     * Shows a short toast centred on the screen.
     */
    private final void showCenterToast(String str) {
        Toast makeText = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        makeText.setGravity(Gravity.CENTER, 0, 0);
        makeText.show();
    }

    /**
     * On a miss it calls findViewById and stores the result, so a second lookup of the same id
     * skips the view search. A null result is stored too, but it reads back as a miss, so the next
     * call searches again.
     */
    public View findCachedViewById(int i) {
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
     * After clearing, every id is looked up again with findViewById. This is needed if the
     * layout's views are replaced.
     */
    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
