/*
 * Shows the details of one course sign-up: it reads a course id from the launching intent, fetches
 * the detail through PersonalService, and fills the course card, lesson labels, address, order and
 * price fields from the success callback. Clicks on the comment button and the course card open
 * other screens, and the map icon passes the course coordinates to AmapNavigator. The activity
 * registers with EventBus in initView and unregisters in onDestroy, and it finishes itself when a
 * CommentTeacherSuccessEvent arrives. A student picked in SelectStudentActivity comes back through
 * onActivityResult as JSON and replaces the shown student name.
 */
package cn.evmerix.dingding.edu.ui.course

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import cn.evmerix.base.format.MoneyFormat
import cn.evmerix.base.util.JsonUtil
import cn.evmerix.data.data.bean.course.MyCourseDetailBean
import cn.evmerix.data.data.bean.user.StudentListBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.remote.PersonalService
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.event.CommentTeacherSuccessEvent
import cn.evmerix.dingding.edu.helper.AmapNavigator
import kotlinx.android.synthetic.main.layout_sign_up_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignUpDetailActivity : BaseSignUpActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context, courseId: Int) {
            val intent = Intent(context, SignUpDetailActivity::class.java)
            intent.putExtra("courseId", courseId)
            // NEW_TASK lets the push receiver start this screen from a non-activity Context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private var courseId = 0
    /**
     * Stays 0 until a student comes back from SelectStudentActivity, and is sent back to that
     * screen as the current choice.
     */
    private var studentId = 0
    private var studentListBean: StudentListBean? = null
    private var myCourseDetailBean: MyCourseDetailBean? = null
    private val mineRepository = PersonalService()
    override fun initView(addLayoutGroupView: View?) {
        // Registration here is paired with the unregister in onDestroy, so a
        // CommentTeacherSuccessEvent is delivered only while this screen exists.
        EventBus.getDefault().register(this)
        // If the extra is absent, -1 is stored and later sent to the detail request unchanged.
        courseId = intent.getIntExtra("courseId", -1)
        ll_pay_layout.visibility = View.GONE
        tv_select_students.setCompoundDrawables(null,null,null,null)

        setHeadView("报名详情") { finish() }
        initListener()
    }

    override fun initData() {
        // Only starts the request; every view update happens later in the callback.
        getDetail(courseId)
    }

    private fun getDetail(courseId: Int) {
        mineRepository.getMyCourseDetail(courseId, object : ObjectCallback<MyCourseDetailBean>() {
            override fun onSuccess(data: MyCourseDetailBean?) {
                myCourseDetailBean = data
                itemHomeCourseView?.setTitle(data?.course?.name)
                itemHomeCourseView?.setContent(data?.course?.introduce)
                itemHomeCourseView?.setImg(data?.course?.coverImage)
                // Only staus values 1 and 2 change the button; any other value or a null bean
                // leaves its text and enabled state as the layout set them.
                when (data?.staus) {
                    1 -> {
                        tv_comment.isEnabled = true
                        tv_comment.text = "评价"
                    }
                    2 -> {
                        tv_comment.isEnabled = false
                        tv_comment.text = "已评价"
                    }
                }
                addCourseHours(data)
                tv_address?.text = data?.course?.address
                tv_order_number?.text = data?.courseOrder?.orderNo
                tv_sign_up_time?.text = data?.courseOrder?.time
                val actualPrice = data?.courseOrder?.actualPrice ?: 0.0
                val totalPrice = data?.courseOrder?.totalPrice ?: 0.0
                val couponPrice: Int? = data?.courseOrder?.cashCouponPrice
                // Example: total 100.0 and actual 80.0 differ, so 100.0 is shown struck through
                // beside the 80.0 price; when they are equal the view is INVISIBLE and still keeps
                // its space.
                if (totalPrice==actualPrice) {
                    tv_actual_price.visibility = View.INVISIBLE
                } else {
                    tv_actual_price.visibility = View.VISIBLE
                    tv_actual_price?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    tv_actual_price.text = "￥" + MoneyFormat.format(totalPrice)
                }
                tv_course_price.text = "￥" + MoneyFormat.format(actualPrice)
                // A missing coupon or one of exactly 0 shows "无" instead of a minus amount.
                tv_coupon_price?.text =  if (couponPrice==null || couponPrice==0)  "无"  else "-￥$couponPrice"
                // The Int coupon is subtracted from the Double price, e.g. 80.0 - 10 = 70.0; a
                // coupon of 100 gives -20.0, which the else branch shows as "￥0.00".
                val actualPayment= actualPrice -(couponPrice?:0)
                if (actualPayment>0){
                    tv_actual_payment.text = "￥" + MoneyFormat.format(actualPayment)
                }else{
                    tv_actual_payment.text ="￥0.00"
                }
                tv_select_students.text = data?.courseOrder?.student?.realName

                // Visibility depends only on isAppraise, separately from the staus check above.
                tv_comment.visibility = if (myCourseDetailBean?.isAppraise == true) View.VISIBLE else View.GONE
                // The listener is set only after a successful load, so the map icon does nothing
                // before the detail arrives.
                iv_go_map.setOnClickListener {
                    val course = data?.course
                    if(course != null) {
                        AmapNavigator.navigate(
                            this@SignUpDetailActivity,
                            course.longitude,
                            course.latitude
                        )
                    } else {
                        ToastUtil.show(this@SignUpDetailActivity, "暂无导航数据，请稍后重试！")
                    }
                }
            }

            override fun onError(bean: ApiErrorBean?) {
                // Shows the server message; no retry is made and the fields keep their layout
                // values.
                ToastUtil.show(this@SignUpDetailActivity, bean?.info)
            }

            override fun onFinish() {

            }

        })
    }

    private fun addCourseHours(bean: MyCourseDetailBean?) {
        bean?.apply {
            // Adds one label per lesson hour in list order; a null bean or list adds none.
            bean.courseHourList?.forEach { itemBean ->
                setCourseLabel(itemBean.name)
            }
        }
    }

    override fun initListener() {
        tv_comment.setOnClickListener(this)
        itemHomeCourseView.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_comment -> {
                // The detail may not have loaded yet, or it may have failed.
                if (myCourseDetailBean == null) {
                    ToastUtil.show(this, "数据加载异常")
                    return
                }
                myCourseDetailBean?.apply {
                    if (courseOrder == null) {
                        ToastUtil.show(this@SignUpDetailActivity, "订单信息不存在")
                        return
                    }
                    // Falls back to order id 0 when the order has no id.
                    val orderId =  myCourseDetailBean?.courseOrder?.id ?:0
                    CommentTeacherActivity.start(this@SignUpDetailActivity, orderId)
                }
            }
            R.id.ry_select_students -> {
                SelectStudentActivity.start(this, courseId, studentId, SelectStudentActivity.REQUEST_CODE)
            }
            R.id.itemHomeCourseView ->{
                // Shadows the courseId field and uses the course id from the loaded detail, or 0
                // before it has loaded.
                val courseId = myCourseDetailBean?.course?.id ?: 0
                CourseDetailActivity.start(this@SignUpDetailActivity, courseId)

            }
        }
    }

    /**
     * MAIN thread mode makes finish() run on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: CommentTeacherSuccessEvent) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == SelectStudentActivity.REQUEST_CODE) {
            // The picked student arrives as a JSON string in the "bean" extra and is parsed into a
            // StudentListBean.
            studentListBean = JsonUtil.fromJson(data?.getStringExtra("bean"), StudentListBean::class.java) as StudentListBean
            studentId = studentListBean?.id ?: 0
            tv_select_students.text = studentListBean?.realName
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository first, then stops receiving events.
        mineRepository.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initAddLayout(): Int {
        // Supplies the layout whose views the synthetic properties used above refer to.
        return R.layout.layout_sign_up_detail
    }

}
