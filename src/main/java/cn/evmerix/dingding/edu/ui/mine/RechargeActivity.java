/*
 * Runs a recharge screen where the user picks an amount package and a payment method, then starts
 * a payment. It works in two modes, CARDRECHARGE and RECHARGE, chosen by a serializable
 * "rechargeType" extra that sets the header, visible widgets, grid width and where the package
 * list comes from. The pay button checks payType and rechargeType and calls one of five request
 * methods. Each disables the button, sends a service request and, except for the balance path,
 * passes the server's order data to PayHelper. Payment outcomes come back as EventBus events, so
 * the activity registers in onCreate and unregisters in onDestroy; the current selection, payType
 * and cached wallet detail are shared across all these steps.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.format.MoneyFormat;
import cn.evmerix.data.data.bean.PayResultBean;
import cn.evmerix.data.data.bean.WeChatPayBean;
import cn.evmerix.data.data.bean.mine.WalletDetailBean;
import cn.evmerix.data.data.bean.mine.WalletRechargeBean;
import cn.evmerix.data.data.bean.mine.ecard.ECardAliPayBean;
import cn.evmerix.data.data.bean.mine.ecard.ECardBalancePayBean;
import cn.evmerix.data.data.bean.mine.ecard.ECardBean;
import cn.evmerix.data.data.bean.mine.ecard.ECardWXPayBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.remote.ECardService;
import cn.evmerix.data.data.remote.PersonalService;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ToastUtil;
import cn.evmerix.dingding.edu.adapter.RechargeAdapter;
import cn.evmerix.dingding.edu.model.CouponItem;
import cn.evmerix.libpay.PayHelper;
import cn.evmerix.libpay.event.PayFailEvent;
import cn.evmerix.libpay.event.PaySuccessEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class RechargeActivity extends BaseHeadActivity {
    /**
     * The only RechargeLauncher instance; callers start this screen through it so the mode is
     * always packed under the key that onCreate reads.
     */
    public static final RechargeLauncher Companion = new RechargeLauncher();

    /**
     * Created lazily by findCachedView and maps a view id to the view found for it in the current
     * content view.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * payType value meaning no method is chosen; the pay button shows a prompt instead of paying
     * when payType equals it.
     */
    private final int NO_SELECT_PAY = 0;
    private PayHelper mPayHelper;
    private RechargeType rechargeType;
    /**
     * Package the pay button acts on. Card mode presets it to the first fixed package, while plain
     * mode leaves it null until the user taps a grid item.
     */
    private CouponItem mSelectRechargeSetMealBean;
    /**
     * Latest wallet detail from getWalletDetail; eCarBalanceRecharge and the default payment
     * choice compare package codes against its balance.
     */
    private WalletDetailBean mWalletDetailBean;
    private RechargeAdapter rechargeItemAdapter;
    private String payWay = "";
    private final PersonalService mMineRepository = new PersonalService();
    private final ECardService mE_CardRepository = new ECardService();
    private final ArrayList<CouponItem> mRechargeSetMealListData = new ArrayList<>();
    private final int BALANCE_PAY = 4;
    private final int ALI_PAY = 2;
    private final int WECHAT_PAY = 3;
    /**
     * Starts as balance payment; RECHARGE mode switches it to WeChat in setType, and later radio
     * changes update it through the listener set in initListener.
     */
    private int payType = BALANCE_PAY;
    /**
     * Passed both to PayHelper and as the "appid" field of every WeChat payment payload built
     * below.
     */
    private String weChatAppId = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Registered before any payment can start, so success and failure events from PayHelper
        // always reach onMessage.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            Intent intent = getIntent();
            rechargeType = (RechargeType) intent.getExtras().getSerializable("rechargeType");
            // Must run before setType, because the package loaders push items into
            // rechargeItemAdapter only when it already exists, and the card list is filled
            // synchronously.
            initRecyclerView();
            setType(rechargeType);
        }
        // Runs after setType, so the radio check made in RECHARGE mode fires no listener; that is
        // why setType also assigns payType directly.
        initListener();
    }

    //一卡通充值套餐
    private void eCarRechargeSetMealList() {
        // Cleared first so that calling this again replaces the list rather than appending a
        // second set.
        mRechargeSetMealListData.clear();
        CouponItem packageA = new CouponItem();
        CouponItem packageB = new CouponItem();
        CouponItem packageC = new CouponItem();
        CouponItem packageD = new CouponItem();
        CouponItem packageE = new CouponItem();
        CouponItem packageF = new CouponItem();
        packageA.setCode(50);
        packageA.setSelect(false);
        // Setting the selection here lets the pay button proceed without a tap, even though the
        // item's own select flag stays false.
        mSelectRechargeSetMealBean = packageA;
        packageB.setCode(100);
        packageC.setCode(300);
        packageD.setCode(500);
        packageE.setCode(1000);
        packageF.setCode(5000);
        mRechargeSetMealListData.add(packageA);
        mRechargeSetMealListData.add(packageB);
        mRechargeSetMealListData.add(packageC);
        mRechargeSetMealListData.add(packageD);
        mRechargeSetMealListData.add(packageE);
        mRechargeSetMealListData.add(packageF);
        if (rechargeItemAdapter != null) {
            rechargeItemAdapter.setItems(mRechargeSetMealListData);
        }
    }

    /**
     * Loads plain recharge packages from the server. The codes are always 1000, 2000, 5000 and
     * 10000, and each amount is read from the server only when it reports success.
     */
    private void firstRechargeSetMealList() {
        mMineRepository.getWalletRechargePackages(new ObjectCallback<WalletRechargeBean>() {
            @Override
            public void onSuccess(WalletRechargeBean bean) {
                mRechargeSetMealListData.clear();
                TextView tvExplain = (TextView) findCachedView(R.id.tvExplain);
                WalletRechargeBean.RechargePackageBean rechargePackage;
                String introduce;
                // The explanation text falls back to null when the response or its package bean is
                // missing.
                if (bean != null && (rechargePackage = bean.getRechargePackage()) != null) {
                    introduce = rechargePackage.getIntroduce();
                } else {
                    introduce = null;
                }
                tvExplain.setText(introduce);
                CouponItem packageA = new CouponItem();
                CouponItem packageB = new CouponItem();
                CouponItem packageC = new CouponItem();
                CouponItem packageD = new CouponItem();
                // Example: when the status is false, the list still gets four items with codes
                // 1000 to 10000 and no amount set; when the status is true, a missing package bean
                // gives each amount 0.0.
                if (bean != null && bean.isStatus()) {
                    packageA.setCode(1000);
                    WalletRechargeBean.RechargePackageBean packageBeanA = bean.getRechargePackage();
                    packageA.setAmount(packageBeanA != null ? packageBeanA.getPackageA() : 0.0);
                    packageB.setCode(2000);
                    WalletRechargeBean.RechargePackageBean packageBeanB = bean.getRechargePackage();
                    packageB.setAmount(packageBeanB != null ? packageBeanB.getPackageB() : 0.0);
                    packageC.setCode(5000);
                    WalletRechargeBean.RechargePackageBean packageBeanC = bean.getRechargePackage();
                    packageC.setAmount(packageBeanC != null ? packageBeanC.getPackageC() : 0.0);
                    packageD.setCode(10000);
                    WalletRechargeBean.RechargePackageBean packageBeanD = bean.getRechargePackage();
                    packageD.setAmount(packageBeanD != null ? packageBeanD.getPackageD() : 0.0);
                } else {
                    packageA.setCode(1000);
                    packageB.setCode(2000);
                    packageC.setCode(5000);
                    packageD.setCode(10000);
                }
                mRechargeSetMealListData.add(packageA);
                mRechargeSetMealListData.add(packageB);
                mRechargeSetMealListData.add(packageC);
                // The selection is not set here, so in this mode the pay button asks for an amount
                // until the user taps an item.
                mRechargeSetMealListData.add(packageD);
                if (rechargeItemAdapter != null) {
                    rechargeItemAdapter.setItems(mRechargeSetMealListData);
                }
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastUtil.show(RechargeActivity.this, bean != null ? bean.getInfo() : null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Shows the wallet balance with a yuan sign in tvAccountBalance and keeps the bean for later
     * checks; a null response shows 0.
     */
    private void firstAccountBalance() {
        mMineRepository.getWalletDetail(new ObjectCallback<WalletDetailBean>() {
            @Override
            public void onSuccess(WalletDetailBean bean) {
                mWalletDetailBean = bean;
                TextView tvAccountBalance = (TextView) findCachedView(R.id.tvAccountBalance);
                tvAccountBalance.setText("￥" + MoneyFormat.format(bean != null ? bean.getBalance() : 0.0));
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastUtil.show(RechargeActivity.this, bean != null ? bean.getInfo() : null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sends two independent requests whose replies may arrive in either order. The wallet reply
     * fills tv_balance and picks the default payment method, and the card reply puts main_fare
     * into tvAccountBalance.
     */
    private void firstECarBalance() {
        mMineRepository.getWalletDetail(new ObjectCallback<WalletDetailBean>() {
            @Override
            public void onSuccess(WalletDetailBean bean) {
                mWalletDetailBean = bean;
                TextView tvBalance = (TextView) findCachedView(R.id.tv_balance);
                tvBalance.setText("账户余额￥" + MoneyFormat.format(bean != null ? bean.getBalance() : 0.0));
                // Uses whatever package is selected when the reply arrives, which is the preset 50
                // package unless the user has tapped another one.
                double selectedCode = mSelectRechargeSetMealBean != null ? mSelectRechargeSetMealBean.getCode() : 0;
                // 余额不足时默认选中支付宝支付
                if (selectedCode > (mWalletDetailBean != null ? mWalletDetailBean.getBalance() : 0.0)) {
                    RadioButton aliPay = (RadioButton) findCachedView(R.id.aliPay);
                    aliPay.setChecked(true);
                } else {
                    RadioButton balancePay = (RadioButton) findCachedView(R.id.balancePay);
                    balancePay.setChecked(true);
                }
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastUtil.show(RechargeActivity.this, bean != null ? bean.getInfo() : null);
            }

            @Override
            public void onFinish() {
            }
        });
        mE_CardRepository.getUserInfo(new ObjectCallback<ECardBean>() {
            @Override
            public void onSuccess(ECardBean bean) {
                TextView tvAccountBalance = (TextView) findCachedView(R.id.tvAccountBalance);
                ECardBean.BodyBean body;
                double mainFare;
                if (bean != null && (body = bean.getBody()) != null) {
                    mainFare = body.getMain_fare();
                } else {
                    mainFare = 0.0;
                }
                tvAccountBalance.setText("￥" + MoneyFormat.format(mainFare));
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastUtil.show(RechargeActivity.this, bean != null ? bean.getInfo() : null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Configures one mode. A null type leaves the header and data unset.
     */
    private void setType(RechargeType rechargeType) {
        if (rechargeType != null) {
            switch (rechargeType) {
                case CARDRECHARGE: {
                    initHead("一卡通充值");
                    findCachedView(R.id.balancePay).setVisibility(View.VISIBLE);
                    findCachedView(R.id.tv_balance).setVisibility(View.VISIBLE);
                    findCachedView(R.id.textViewExplain).setVisibility(View.GONE);
                    findCachedView(R.id.tvExplain).setVisibility(View.GONE);
                    // The fixed list is built before the balance request is sent, so the selection
                    // already exists when the balance check in that reply runs.
                    eCarRechargeSetMealList();
                    firstECarBalance();
                    break;
                }
                case RECHARGE: {
                    initHead("充值");
                    firstAccountBalance();
                    firstRechargeSetMealList();
                    // The pay button's balance branch only handles CARDRECHARGE, so this mode
                    // defaults to WeChat instead of the balance payType.
                    RadioButton wechatPay = (RadioButton) findCachedView(R.id.wechatPay);
                    wechatPay.setChecked(true);
                    payType = WECHAT_PAY;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sets the header title and makes the back control close the screen.
     */
    private void initHead(String head) {
        getHeadBar().setTitle(head);
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initListener() {
        //监听支付方式选择
        ((RadioGroup) findCachedView(R.id.radioGroup_pay)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.aliPay) {
                    payType = ALI_PAY;
                } else if (checkedId == R.id.balancePay) {
                    payType = BALANCE_PAY;
                } else if (checkedId == R.id.wechatPay) {
                    payType = WECHAT_PAY;
                }
            }
        });

        // Checks the selection and method first, then picks a request by payType and mode. Balance
        // payment in RECHARGE mode matches no case and does nothing.
        findCachedView(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择充值金额
                if (mSelectRechargeSetMealBean == null) {
                    ToastUtil.show(RechargeActivity.this, "请选择充值金额");
                    return;
                }
                if (payType == NO_SELECT_PAY) {
                    ToastUtil.show(RechargeActivity.this, "请选择支付方式");
                    return;
                }
                if (payType == BALANCE_PAY) {
                    if (rechargeType != null) {
                        switch (rechargeType) {
                            case CARDRECHARGE:
                                eCarBalanceRecharge();
                                break;
                            default:
                                break;
                        }
                    }
                } else if (payType == WECHAT_PAY) {
                    if (rechargeType != null) {
                        switch (rechargeType) {
                            case CARDRECHARGE:
                                eCarWxPayRecharge();
                                break;
                            case RECHARGE:
                                postWeChatRechargeBalance();
                                break;
                            default:
                                break;
                        }
                    }
                } else if (payType == ALI_PAY) {
                    if (rechargeType != null) {
                        switch (rechargeType) {
                            case CARDRECHARGE:
                                eCarAliPayRecharge();
                                break;
                            case RECHARGE:
                                postAliPayRechargeBalance();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    //支付宝充值
    private void postAliPayRechargeBalance() {
        // The button stays disabled until onFinish, so repeated taps cannot create duplicate
        // orders while the request is pending.
        showLoading();
        findCachedView(R.id.btnPay).setEnabled(false);
        // Alipay needs no app id, so PayHelper gets an empty one here.
        mPayHelper = new PayHelper(this, this, "");
        // The server chooses the package from the item's coupon type rather than from its code.
        int type = mSelectRechargeSetMealBean != null ? mSelectRechargeSetMealBean.getCouponType() : 0;
        mMineRepository.alipayRecharge(type, new ObjectCallback<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean bean) {
                if (mPayHelper != null) {
                    // The server's order string is handed to Alipay; the result arrives later as a
                    // PaySuccessEvent or PayFailEvent.
                    mPayHelper.payWithAlipay(bean != null ? bean.orderString : null);
                }
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastUtil.show(RechargeActivity.this, bean != null ? bean.getInfo() : null);
            }

            @Override
            public void onFinish() {
                // Re-enables the button and hides the progress when the request ends, whether it
                // succeeded or failed.
                findCachedView(R.id.btnPay).setEnabled(true);
                dismissProgressDialog();
            }
        });
    }

    //余额e卡充值
    private void eCarBalanceRecharge() {
        double balance = mWalletDetailBean != null ? mWalletDetailBean.getBalance() : 0.0;
        // Checked locally against the cached wallet. Example: code 100 with balance 80 shows the
        // shortage toast and sends nothing; before the wallet loads, the balance counts as 0 and
        // any package is refused.
        if ((mSelectRechargeSetMealBean != null ? mSelectRechargeSetMealBean.getCode() : 0) > balance) {
            ToastUtil.show(this, "余额不足");
            return;
        }
        showLoading();
        findCachedView(R.id.btnPay).setEnabled(false);
        mE_CardRepository.rechargeBalancePay(mSelectRechargeSetMealBean != null ? mSelectRechargeSetMealBean.getCode() : 0.0, new ObjectCallback<ECardBalancePayBean>() {
            @Override
            public void onSuccess(ECardBalancePayBean bean) {
                ToastUtil.show(RechargeActivity.this, "充值成功");
                // Closes the screen at once, since this path produces no payment event.
                finish();
            }

            @Override
            public void onError(ApiErrorBean bean) {
                String info;
                // A missing error bean or message becomes an empty toast text instead of null.
                if (bean == null || (info = bean.getInfo()) == null) {
                    info = "";
                }
                ToastUtil.show(RechargeActivity.this, info);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
                findCachedView(R.id.btnPay).setEnabled(true);
            }
        });
    }

    //微信e卡充值
    private void eCarWxPayRecharge() {
        // Requests a WeChat order for the card with the package code as the amount, then sends it
        // to WeChat through PayHelper.
        showLoading();
        findCachedView(R.id.btnPay).setEnabled(false);
        mPayHelper = new PayHelper(this, this, weChatAppId);
        mE_CardRepository.wechatCardPay(mSelectRechargeSetMealBean != null ? mSelectRechargeSetMealBean.getCode() : 0.0, new ObjectCallback<ECardWXPayBean>() {
            @Override
            public void onSuccess(ECardWXPayBean bean) {
                // The payment fields sit inside the response body. If the body is missing, every
                // field is null and org.json drops those keys from the payload.
                WeChatPayBean body = bean != null ? bean.getBody() : null;
                JSONObject jsonObject = new JSONObject();
                try {
                    // appid comes from the local weChatAppId, not from the server response, so it
                    // must match the id PayHelper was created with.
                    jsonObject.put("appid", weChatAppId);
                    jsonObject.put("partnerid", body != null ? body.getMchId() : null);
                    jsonObject.put("prepayid", body != null ? body.getPrepayId() : null);
                    jsonObject.put("package", body != null ? body.getPackageX() : null);
                    jsonObject.put("noncestr", body != null ? body.getNonceStr() : null);
                    jsonObject.put("timestamp", body != null ? body.getTimestamp() : null);
                    jsonObject.put("sign", body != null ? body.getSign() : null);
                } catch (JSONException e) {
                    // A JSON failure is rethrown unchecked, so a partial payload is never sent to
                    // WeChat.
                    throw new RuntimeException(e);
                }
                if (mPayHelper != null) {
                    mPayHelper.payWithWeChat(jsonObject);
                }
            }

            @Override
            public void onError(ApiErrorBean bean) {
                String info;
                if (bean == null || (info = bean.getInfo()) == null) {
                    info = "";
                }
                ToastUtil.show(RechargeActivity.this, info);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
                findCachedView(R.id.btnPay).setEnabled(true);
            }
        });
    }

    //e卡支付宝充值
    private void eCarAliPayRecharge() {
        showLoading();
        findCachedView(R.id.btnPay).setEnabled(false);
        mPayHelper = new PayHelper(this, this, "");
        mE_CardRepository.aliPayCard(mSelectRechargeSetMealBean != null ? mSelectRechargeSetMealBean.getCode() : 0.0, new ObjectCallback<ECardAliPayBean>() {
            @Override
            public void onSuccess(ECardAliPayBean bean) {
                if (mPayHelper != null) {
                    mPayHelper.payWithAlipay(bean != null ? bean.getBody() : null);
                }
            }

            @Override
            public void onError(ApiErrorBean bean) {
                String info;
                if (bean == null || (info = bean.getInfo()) == null) {
                    info = "";
                }
                ToastUtil.show(RechargeActivity.this, info);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
                findCachedView(R.id.btnPay).setEnabled(true);
            }
        });
    }

    //微信充值
    private void postWeChatRechargeBalance() {
        showLoading();
        findCachedView(R.id.btnPay).setEnabled(false);
        mPayHelper = new PayHelper(this, this, weChatAppId);
        // Falls back to type 1 only when nothing is selected, a case the pay button already
        // rejects.
        int type = mSelectRechargeSetMealBean != null ? mSelectRechargeSetMealBean.getCouponType() : 1;
        mMineRepository.wechatRecharge(type, new ObjectCallback<WeChatPayBean>() {
            @Override
            public void onSuccess(WeChatPayBean bean) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("appid", weChatAppId);
                    jsonObject.put("partnerid", bean != null ? bean.getMchId() : null);
                    jsonObject.put("prepayid", bean != null ? bean.getPrepayId() : null);
                    jsonObject.put("package", bean != null ? bean.getPackageX() : null);
                    jsonObject.put("noncestr", bean != null ? bean.getNonceStr() : null);
                    jsonObject.put("timestamp", bean != null ? bean.getTimestamp() : null);
                    jsonObject.put("sign", bean != null ? bean.getSign() : null);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if (mPayHelper != null) {
                    mPayHelper.payWithWeChat(jsonObject);
                }
            }

            @Override
            public void onFinish() {
                findCachedView(R.id.btnPay).setEnabled(true);
                dismissProgressDialog();
            }

            // Failures on this path show no message; onFinish still restores the button and hides
            // the progress.
            @Override
            public void onError(ApiErrorBean bean) {
            }
        });
    }

    /**
     * Runs on the main thread. It closes this screen and opens the result screen in its success
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessage(PaySuccessEvent event) {
        finish();
        RechargeResultActivity.companion.start(this, true);
    }

    /**
     * Opens the result screen in its failure state and keeps this screen open, so the user can
     * come back and pay again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessage(PayFailEvent event) {
        RechargeResultActivity.companion.start(this, false);
    }

    /**
     * Six card packages at three per row and four plain packages at two per row each fill two
     * rows. Nested scrolling is off, so the grid scrolls with the page instead of by itself.
     */
    private void initRecyclerView() {
        if (rechargeType != null) {
            switch (rechargeType) {
                case CARDRECHARGE: {
                    RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
                    break;
                }
                case RECHARGE: {
                    RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
                    break;
                }
                default:
                    break;
            }
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        rechargeItemAdapter = new RechargeAdapter(this);
        if (rechargeItemAdapter != null) {
            rechargeItemAdapter.setOnRechargeClickListener(new RechargeAdapter.OnRechargeClickListener() {
                @Override
                public void onRechargeClick(View view, int position, CouponItem rechargeSetMealBean) {
                    // A tap stores the item as the current selection and asks the adapter to
                    // highlight that position.
                    mSelectRechargeSetMealBean = rechargeSetMealBean;
                    if (rechargeItemAdapter != null) {
                        rechargeItemAdapter.selectItem(position);
                    }
                }
            });
        }
        recyclerView.setAdapter(rechargeItemAdapter);
    }

    @Override
    protected void onDestroy() {
        // Releases both services and unregisters from EventBus, matching the registration in
        // onCreate.
        super.onDestroy();
        mMineRepository.onDestroy();
        mE_CardRepository.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each id is looked up once and then served from the map. An id that finds no view stores
     * null, so its lookup is repeated on the next call.
     */
    public View findCachedView(int id) {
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
     * Cached views belong to the current content view, so the cache has to be emptied if that view
     * is replaced.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * CARDRECHARGE loads the card packages and balances; RECHARGE loads server packages and the
     * wallet balance.
     */
    public enum RechargeType {
        CARDRECHARGE,
        RECHARGE
    }

    /**
     * The private constructor leaves Companion as the only instance.
     */
    public static final class RechargeLauncher {
        private RechargeLauncher() {
        }

        public final void start(Context context, RechargeType rechargeType) {
            Intent intent = new Intent(context, RechargeActivity.class);
            Bundle bundle = new Bundle();
            // The key must equal the one onCreate reads, or the screen opens with no mode.
            bundle.putSerializable("rechargeType", rechargeType);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
