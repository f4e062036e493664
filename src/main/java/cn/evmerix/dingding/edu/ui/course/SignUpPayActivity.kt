/*
 * Runs the payment step of a course sign-up. On start it registers with EventBus, reads the course
 * id from the launching intent and loads a purchase confirmation. That confirmation fills in the
 * course card, prices, balance and default coupon. The student and coupon are picked in other
 * screens and come back through onActivityResult as JSON, while the radio group sets payType. The
 * pay button checks the input and then calls one of three repository requests. Balance results
 * open ShowActivity directly; Alipay and WeChat hand an order to PayHelper, whose outcome arrives
 * later as PaySuccessEvent or PayFailEvent using the order id kept in payResultBean.
 */
package cn.evmerix.dingding.edu.ui.course

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.evmerix.base.format.MoneyFormat
import cn.evmerix.base.util.JsonUtil
import cn.evmerix.data.data.bean.PayResultBean
import cn.evmerix.data.data.bean.WeChatPayBean
import cn.evmerix.data.data.bean.course.BalancePayBean
import cn.evmerix.data.data.bean.course.BuyConfirmBean
import cn.evmerix.data.data.bean.mine.CashCouponBean
import cn.evmerix.data.data.bean.user.StudentListBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.provider.course.CourseRepository
import cn.evmerix.data.data.remote.PersonalService
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.adapter.SelectCouponAdapter
import cn.evmerix.dingding.edu.event.GoHomeEvent
import cn.evmerix.dingding.edu.ui.user.ShowActivity
import cn.evmerix.dingding.edu.view.ItemHomeCourseView
import cn.evmerix.libpay.PayHelper
import cn.evmerix.libpay.event.PayFailEvent
import cn.evmerix.libpay.event.PaySuccessEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SignUpPayActivity : BaseSignUpActivity(), View.OnClickListener
{
    companion object Launcher
    {
        // Puts the course id under the "courseId" extra, which initView reads back with -1 as its
        // default.
        fun start(
            context: Context,
            courseId: Int)
        {
            val intent = Intent(context, SignUpPayActivity::class.java)
            intent.putExtra("courseId", courseId)
            context.startActivity(intent)
        }
    }

    // Holds -1 when the screen was launched without the "courseId" extra, and that value is then
    // sent to every repository request.
    private var courseId = 0 //当前报的课程的id

    private var selectCouponAdapter: SelectCouponAdapter? = null

    private var buyConfirmBean: BuyConfirmBean? = null

    // Stays 0 until a student comes back from SelectStudentActivity; payCourse refuses to pay
    // while no student bean is set.
    private var studentId = 0 //当前选择报名的学生id

    private var studentListBean: StudentListBean? = null

    private var tvCoupon: TextView? = null

    private var rlCoupon: RelativeLayout? = null

    private var selectCouponBean: CashCouponBean? = null

    // Codes stored in payType; the radio group listener maps each radio button id to one of them.
    private val noSelectPay = 0  //无选择支付方式

    private val balancePayType = 1  //余额支付
    private val aliPayType = 2  //支付宝支付
    private val weChatPayType = 3 //微信支付
    private var payType = balancePayType //支付方式

    // Taken from the default coupon in setData or from the coupon picker, and sent as-is in all
    // three pay requests; it stays 0 when no coupon applies.
    private var couponId = 0 //当前选择的现金券id

    private var payHelper: PayHelper? = null
    // Set by the Alipay and WeChat requests so the PaySuccessEvent handler can read the order id
    // after the external payment returns.
    private var payResultBean: PayResultBean? = null

    private var weChatAppId: String = "YOUR_WECHAT_APP_ID"
    private var weChatPayBean: WeChatPayBean? = null

    // Reset from the confirmation in setData and lowered by the chosen coupon in onActivityResult,
    // with 0.0 as the floor there.
    private var actualPrice: Double = 0.0 //当前实际需要支付多少钱


    private val mineRepository = PersonalService()
    private val courseRepository = CourseRepository()

    override fun initView(view: View?)
    {
        setHeadView("报名", object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                finish()
            }
        })
        // Must run before any payment starts, so the pay and go-home events can reach this screen;
        // onDestroy undoes it.
        EventBus.getDefault().register(this)

        courseId = intent.getIntExtra("courseId", -1)

        selectCouponAdapter = SelectCouponAdapter(this)

        // The request is asynchronous, so setData fills the views later, after the layout is
        // already in place.
        getInfo()

        rlCoupon = view?.findViewById(R.id.layout_coupon)
        tvCoupon = view?.findViewById(R.id.tv_coupon)

        findViewById<TextView>(R.id.tv_comment).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_pay_layout).visibility = View.VISIBLE
    }

    private fun setLabel()
    {
        val courseHourList = buyConfirmBean?.getCourseHourList()
        // A null list counts as size 0, so nothing is labelled when the confirmation has no course
        // hours.
        if (courseHourList?.size ?: 0 > 0) {
            courseHourList?.forEach {
                setCourseLabel(it.getName())
            }
        }
    }

    override fun initData()
    {
    }

    private fun getInfo()
    {
        // On success the bean is stored before setData reads it. On error only a toast is shown
        // and buyConfirmBean stays null, so the coupon rows then do nothing when tapped.
        courseRepository.loadBuyConfirm(courseId, object : ObjectCallback<BuyConfirmBean>()
        {
            override fun onSuccess(t: BuyConfirmBean?)
            {
                buyConfirmBean = t
                setData()
            }

            override fun onError(error: ApiErrorBean?)
            {
                ToastUtil.show(this@SignUpPayActivity,error?.getInfo())
            }

            override fun onFinish()
            {
            }
        })
    }

    private fun setData()
    {
        //应付费
        val totalPrice = buyConfirmBean?.getTotalPrice() ?: 0.0
        //实际支付
        actualPrice =
                (buyConfirmBean?.getActualPrice() ?: 0.0)

        findViewById<ItemHomeCourseView>(R.id.itemHomeCourseView)?.setTitle(buyConfirmBean?.getCourse()?.getName())
        findViewById<ItemHomeCourseView>(R.id.itemHomeCourseView)?.setContent(buyConfirmBean?.getCourse()?.getIntroduce())
        findViewById<ItemHomeCourseView>(R.id.itemHomeCourseView)?.setImg(buyConfirmBean?.getCourse()?.getCoverImage())

        // Every price read here falls back to 0.0 when the confirmation or its field is null.
        actualPrice = buyConfirmBean?.getActualPrice() ?: 0.0
        //设置账户余额
        findViewById<TextView>(R.id.tv_balance).text = "账户余额￥" + MoneyFormat.format(
                buyConfirmBean?.getBalance() ?: 0.0)

        //余额足够时默认余额支付，否则默认支付宝支付
        if (actualPrice <= (buyConfirmBean?.getBalance() ?: 0.0))
        {
            findViewById<RadioButton>(R.id.balancePay).isChecked = true
        }
        else
        {
            findViewById<RadioButton>(R.id.aliPay).isChecked = true
        }
        //可用现金券
        if (buyConfirmBean?.getCashCouponBean() == null)
        {
            findViewById<TextView>(R.id.tv_coupon).text = "无"
        }
        else
        {
            selectCouponBean = buyConfirmBean?.getCashCouponBean()
            couponId = buyConfirmBean?.getCashCouponBean()?.getId() ?: 0

            findViewById<TextView>(R.id.tv_coupon).text =
                    "-￥" + buyConfirmBean?.getCashCouponBean()?.getPrice()
        }
        //是否开启折扣
        if (buyConfirmBean?.isIsDiscount() == true)
        {
            findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_price).paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            findViewById<TextView>(R.id.tv_price).text = "￥" + MoneyFormat.format(totalPrice)
        }
        else
        {
            findViewById<TextView>(R.id.tv_price).visibility = View.INVISIBLE
        }

        // Example: an actual price of 100.0 and a coupon of 20 shows ￥ plus the formatted 80.0.
        // The actualPrice field itself is not lowered here.
        findViewById<TextView>(R.id.tv_current_price).text =
                "￥" + MoneyFormat.format(
                        actualPrice - if (buyConfirmBean?.getCashCouponBean() == null)
                        {
                            0
                        }
                        else
                        {
                            buyConfirmBean?.getCashCouponBean()?.getPrice() ?: 0
                        })
        setLabel() //设置标签
    }

    override fun initListener()
    {
        findViewById<RelativeLayout>(R.id.layout_coupon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_coupon).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ry_select_students).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
        // Ids other than the three pay radios leave payType unchanged.
        findViewById<RadioGroup>(R.id.radioGroup_pay).setOnCheckedChangeListener(object :
                RadioGroup.OnCheckedChangeListener
        {
            override fun onCheckedChanged(
                p0: RadioGroup,
                p1: Int)
            {
                when (p1)
                {
                    R.id.balancePay ->
                    {
                        payType = balancePayType
                    }
                    R.id.aliPay ->
                    {
                        payType = aliPayType
                    }
                    R.id.wechatPay ->
                    {
                        payType = weChatPayType
                    }
                }
            }

        })
    }

    override fun initAddLayout(): Int
    {
        return R.layout.layout_sign_up_pay
    }

    override fun onClick(v: View?)
    {
        when (v?.id)
        {
            // Passes the current studentId along with the course, so the picker gets the existing
            // choice.
            R.id.ry_select_students ->
            {//选择学生
                SelectStudentActivity.start(
                        this,
                        courseId,
                        studentId,
                        SelectStudentActivity.REQUEST_CODE)
            }
            // The row and its text both open the same picker, and only once the confirmation has
            // loaded.
            R.id.layout_coupon ->
            {//选择优惠券
                buyConfirmBean?.let {
                    SelectCouponActivity.Companion.start(
                            this,
                            it,
                            SelectCouponActivity.REQUEST_CODE)
                }
            }
            R.id.tv_coupon ->
            {//选择优惠券
                buyConfirmBean?.let {
                    SelectCouponActivity.Companion.start(
                            this,
                            it,
                            SelectCouponActivity.REQUEST_CODE)
                }
            }

            R.id.tv_pay ->
            {//确认支付
                payCourse()
            }
        }
    }

    private fun payCourse()
    {
        // Checks run in order: a student, then a pay type, then the coupon against the price. The
        // first failure shows a toast and stops.
        if (studentListBean == null || studentListBean?.getId() == 0)
        {//没有选择学生
            ToastUtil.show(this, "请选择学生")
            return
        }

        if (payType == noSelectPay)
        {
            ToastUtil.show(this, "请选择支付方式")
            return
        }

        // Example: a coupon of 50 against an actual price of 30 is refused; a coupon equal to the
        // price passes.
        if (selectCouponBean != null && selectCouponBean?.getPrice() ?: 0 > buyConfirmBean?.getActualPrice() ?: 0.0)
        {
            ToastUtil.show(this, "现金券大于当前商品价格，无法支付")
            return
        }

        // payType holds one code, so at most one of these three requests is sent per tap.
        if (payType == balancePayType)
        {
            balancePay()
        }

        if (payType == aliPayType)
        {
            aliPay()
        }

        if (payType == weChatPayType)
        {
            weChatPay()
        }
    }

    // Disables the pay button until onFinish so repeated taps cannot send a second order. Success
    // opens the result screen with the order id and closes this one; failure opens the fail screen
    // but keeps this screen open.
    private fun balancePay()
    {
        showLoading()
        findViewById<TextView>(R.id.tv_pay).isEnabled = false

        courseRepository.onDestroy()
        courseRepository.payByBalance(courseId, studentId, couponId,
                object : ObjectCallback<BalancePayBean>()
                {
                    override fun onSuccess(t: BalancePayBean?)
                    {
                        ShowActivity.start(
                                this@SignUpPayActivity,
                                t?.getOrderId() ?: 0,
                                ShowActivity.Type.PAY_SUCC,
                                ShowActivity.REQUEST_CODE)
                        finish()
                    }

                    override fun onError(error: ApiErrorBean?)
                    {
                        ShowActivity.start(this@SignUpPayActivity, ShowActivity.Type.PAY_FAIL, ShowActivity.REQUEST_CODE)
                    }

                    override fun onFinish()
                    {
                        findViewById<TextView>(R.id.tv_pay).isEnabled = true
                        dismissProgressDialog()
                    }
                })
    }

    // Success keeps the result bean for the order id, then passes its orderString to PayHelper.
    // The payment outcome comes back only through the pay events; onError just shows a toast.
    private fun aliPay()
    {
        showLoading()
        findViewById<TextView>(R.id.tv_pay).isEnabled = false

        payHelper = PayHelper(this, this, "")

        courseRepository.payByAlipay(courseId, studentId, couponId,
                object : ObjectCallback<PayResultBean>()
                {

                    override fun onSuccess(t: PayResultBean?)
                    {
                        payResultBean = t
                        payHelper?.payWithAlipay(t?.orderString)
                    }

                    override fun onError(error: ApiErrorBean?)
                    {
                        ToastUtil.show(this@SignUpPayActivity, error?.getInfo())
                    }

                    override fun onFinish()
                    {
                        findViewById<TextView>(R.id.tv_pay).isEnabled = true
                        dismissProgressDialog()
                    }
                })
    }

    private fun weChatPay()
    {
        showLoading()
        findViewById<TextView>(R.id.tv_pay).isEnabled = false

        // The same app id is given to PayHelper and written as "appid" in the request JSON.
        payHelper = PayHelper(this, this, weChatAppId)

        courseRepository.payByWeChat(courseId, studentId, couponId,
                object : ObjectCallback<WeChatPayBean>()
                {
                    override fun onSuccess(t: WeChatPayBean?)
                    {
                        weChatPayBean = t
                        // Only the order id is copied, so the success event handler reads the same
                        // field as on the Alipay path.
                        payResultBean = PayResultBean().also { it.orderId = t?.orderId ?: 0 }
                        // Copies each signing field of the server's WeChat bean into a JSON object
                        // for PayHelper; null fields are passed as they come.
                        val json = JSONObject()
                        json.put("appid", weChatAppId)
                        json.put("partnerid", t?.getMchId())
                        json.put("prepayid", t?.getPrepayId())
                        json.put("package", t?.getPackageX())
                        json.put("noncestr", t?.getNonceStr())
                        json.put("timestamp", t?.getTimestamp())
                        json.put("sign", t?.getSign())
                        payHelper?.payWithWeChat(json)
                    }

                    override fun onError(error: ApiErrorBean?)
                    {
                        ToastUtil.show(this@SignUpPayActivity, error?.getInfo())
                    }

                    override fun onFinish()
                    {
                        findViewById<TextView>(R.id.tv_pay).isEnabled = true
                        dismissProgressDialog()
                    }
                })
    }

    // Closes this screen whenever any screen posts GoHomeEvent.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoHomeEvent)
    {
        finish()
    }

    // Unlike the balance path, this handler does not finish the screen after opening the result
    // screen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(paySuccessEvent: PaySuccessEvent)
    {
        // payResultBean is set by the Alipay or WeChat request; when it is null, order id 0 is passed.
        ShowActivity.start(
                this,
                payResultBean?.orderId ?: 0,
                ShowActivity.Type.PAY_SUCC,
                ShowActivity.REQUEST_CODE)
    }

    // The fail screen is opened without an order id, as it is on the balance error path.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(payFailEvent: PayFailEvent)
    {
        ShowActivity.start(
                this@SignUpPayActivity,
                ShowActivity.Type.PAY_FAIL,
                ShowActivity.REQUEST_CODE)
    }

    protected override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so backing out of a picker keeps the earlier
        // choice.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == SelectStudentActivity.REQUEST_CODE)
            {//选择的学生
                // Both pickers return their choice as JSON in the "bean" extra, which is parsed
                // back into the bean type.
                studentListBean =
                        JsonUtil.fromJson(data?.getStringExtra("bean"), StudentListBean::class.java) as StudentListBean
                studentId = studentListBean?.getId() ?: 0
                findViewById<TextView>(R.id.tv_select_students).text = studentListBean?.getRealName()
            }

            else if (requestCode == SelectCouponActivity.REQUEST_CODE)
            {//选择的现金券
                selectCouponBean =
                        JsonUtil.fromJson(
                                data?.getStringExtra("bean"),
                                CashCouponBean::class.java) as CashCouponBean
                couponId = selectCouponBean?.getId() ?: 0
                // Example: an actual price of 100.0 with a coupon of 30 shows ￥70.00; a coupon of
                // 120 gives -20.0, so ￥0.00 is shown and actualPrice is set to 0.0.
                val bigMoney = selectCouponBean?.getPrice() ?: 0
                val total = buyConfirmBean?.getActualPrice() ?: 0.0
                findViewById<TextView>(R.id.tv_coupon).text = "-￥" + bigMoney
                actualPrice = total - bigMoney
                if (actualPrice > 0)
                {
                    findViewById<TextView>(R.id.tv_current_price).text =
                            "￥" + MoneyFormat.format(actualPrice)
                }
                else
                {
                    findViewById<TextView>(R.id.tv_current_price).text = "￥0.00"
                    actualPrice = 0.0
                }

            }
        }
    }

    // Unregistering here stops pay events from reaching a destroyed screen; both repositories get
    // their own onDestroy call.
    override fun onDestroy()
    {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        courseRepository.onDestroy()
        mineRepository.onDestroy()
    }

}
