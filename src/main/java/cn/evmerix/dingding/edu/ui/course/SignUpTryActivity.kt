/*
 * Signs a student up for a course at no charge. start passes courseId in the intent, and initView
 * reads it, registers for EventBus events and asynchronously loads confirmation data that fills
 * the price and course views. The user picks a student in SelectStudentActivity, whose result
 * arrives in onActivityResult; tv_pay then submits the signup and opens ShowActivity with a
 * success or failure page. A pay-success or go-home event finishes the screen, and onDestroy
 * unregisters and releases the repository.
 */
package cn.evmerix.dingding.edu.ui.course

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View

import cn.evmerix.base.format.MoneyFormat
import cn.evmerix.base.util.JsonUtil
import cn.evmerix.data.data.bean.course.BalancePayBean
import cn.evmerix.data.data.bean.course.FreeConfirmBean
import cn.evmerix.data.data.bean.user.StudentListBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.provider.course.CourseRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.event.GoHomeEvent
import cn.evmerix.dingding.edu.ui.user.ShowActivity
import cn.evmerix.libpay.event.PaySuccessEvent

import kotlinx.android.synthetic.main.layout_sign_up_try.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignUpTryActivity : BaseSignUpActivity(), View.OnClickListener {

    // note: 课程id
    private var courseId: Int = 0
    // note: 选中参加课程的学生id
    private var selectedStudentId: Int = 0
    // note: 选中参加课程的学生
    private var selectedStudent: StudentListBean? = null
    private var confirmBean: FreeConfirmBean? = null

    private val courseRepository = CourseRepository()

    override fun initAddLayout() = R.layout.layout_sign_up_try

    override fun initView(addLayoutGroupView: View?) {
        // Falls back to -1 if the extra is absent; start always puts it.
        courseId = intent.getIntExtra("courseId", -1)
        // Paired with unregister in onDestroy; both onEvent handlers receive nothing without it.
        EventBus.getDefault().register(this)

        setHeadView("报名", View.OnClickListener { finish() })

        tv_comment.visibility = View.GONE
        ll_pay_layout.visibility = View.VISIBLE

        tv_price.visibility = View.VISIBLE
        tv_current_price.visibility = View.VISIBLE
        // The request is asynchronous, so the price and course views stay at layout defaults until
        // onSuccess runs.
        loadConfirmBean()
    }

    // note: 加载报名确认页数据
    private fun loadConfirmBean() {
        courseRepository.loadFreeConfirm(courseId, object : ObjectCallback<FreeConfirmBean>() {
            override fun onError(bean: ApiErrorBean?) {
                // On failure only a toast appears, and confirmBean stays null.
                ToastUtil.show(this@SignUpTryActivity, bean?.info)
            }

            override fun onSuccess(bean: FreeConfirmBean?) {
                // Stored so updatePriceViews and bindCourseName read the same response.
                confirmBean = bean
                updatePriceViews()
            }

            override fun onFinish() {
            }
        })
    }

    // note: 绑定课时名称
    private fun bindCourseName() {
        setCourseLabel(confirmBean?.hour?.name ?: "")
    }

    override fun initData() {
    }

    private fun updatePriceViews() {
        // A missing bean or price falls back to 0.0 rather than failing.
        val price = confirmBean?.price ?: 0.0

        tv_price.text = "￥" + MoneyFormat.format(price)
        // Assigning flags replaces any existing paint flags. The listed price is struck through
        // beside a current price fixed at zero: a price of 99.0 shows crossed out next to ￥0.00.
        tv_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        tv_current_price.text = "￥0.00"
        itemHomeCourseView?.setTitle(confirmBean?.course?.name)
        itemHomeCourseView?.setContent(confirmBean?.course?.introduce)
        itemHomeCourseView?.setImg(confirmBean?.course?.coverImage)

        bindCourseName()
    }

    override fun initListener() {
        ry_select_students.setOnClickListener(this)
        tv_select_students.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ry_select_students, R.id.tv_select_students -> {
                // Passes the current selectedStudentId so the picker knows the prior choice; it is
                // 0 before any pick.
                SelectStudentActivity.start(this, courseId, selectedStudentId, SelectStudentActivity.REQUEST_CODE)
            }

            R.id.tv_pay -> {
                // selectedStudent is set only in onActivityResult, so paying is blocked until a
                // student has been picked.
                if (selectedStudent == null) {
                    ToastUtil.show(this, "请选择学生")
                } else {
                    payCourse()
                }
            }
        }
    }

    // note: 报名课程
    private fun payCourse() {
        // Disabled to stop repeated submissions while the request is in flight.
        tv_pay.isEnabled = false
        showLoading()
        courseRepository.createFreeCourse(courseId, selectedStudent?.id
                ?: 0, object : ObjectCallback<BalancePayBean>() {
            override fun onError(bean: ApiErrorBean?) {
                // Opens the failure page, and this activity stays open underneath.
                ShowActivity.start(this@SignUpTryActivity, ShowActivity.Type.PAY_FAIL, ShowActivity.REQUEST_CODE)
            }

            override fun onSuccess(bean: BalancePayBean?) {
                // Passes orderId 0 when the response has none.
                ShowActivity.start(this@SignUpTryActivity, bean?.orderId ?: 0, ShowActivity.Type.PAY_SUCC, ShowActivity.REQUEST_CODE)
            }

            override fun onFinish() {
                // Undoes the loading and disabled state set before the request.
                dismissProgressDialog()
                tv_pay.isEnabled = true
            }
        })
    }

    // note: 支付成功
    @Subscribe(threadMode = ThreadMode.MAIN) fun onEvent(event: PaySuccessEvent) {
        // Delivered on the main thread, so finish is called from the UI thread.
        finish()
    }

    // note: 返回首页
    @Subscribe(threadMode = ThreadMode.MAIN) fun onEvent(event: GoHomeEvent) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // note: 选择学生页 返回
        if (resultCode == Activity.RESULT_OK && requestCode == SelectStudentActivity.REQUEST_CODE) {
            // The picker returns the chosen student as JSON under "bean".
            selectedStudent = JsonUtil.fromJson(data?.getStringExtra("bean"), StudentListBean::class.java) as StudentListBean
            // Kept in step so the next picker launch receives the current choice.
            selectedStudentId = selectedStudent?.id ?: 0
            tv_select_students.text = selectedStudent?.realName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Tells the repository created with this activity that the activity is being destroyed.
        courseRepository.onDestroy()
    }

    companion object {
        /**
         * The only place the shown code puts the courseId extra that initView reads.
         */
        fun start(context: Context, courseId: Int) {
            val intent = Intent(context, SignUpTryActivity::class.java)
            intent.putExtra("courseId", courseId)
            context.startActivity(intent)
        }
    }
}
