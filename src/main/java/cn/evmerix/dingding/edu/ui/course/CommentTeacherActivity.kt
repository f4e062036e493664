/*
 * Lets the user rate the teacher of one order. onCreate reads the order id, loads the teacher's
 * card through the repository and wires the submit button. submit sends the three RatingBar
 * values; on success it posts CommentTeacherSuccessEvent, opens the result screen and closes. The
 * repository lives as long as the activity, and its onDestroy is called from the activity's.
 */
package cn.evmerix.dingding.edu.ui.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RatingBar
import android.widget.TextView
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.provider.course.CourseRepository
import cn.evmerix.data.data.bean.course.CommentTeacherBean
import cn.evmerix.data.data.bean.course.TeacherListBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.event.CommentTeacherSuccessEvent
import cn.evmerix.dingding.edu.ui.user.ShowActivity
import cn.evmerix.dingding.edu.view.ItemHomeTeacherView
import org.greenrobot.eventbus.EventBus

/**
 * 评价老师: the order's teacher (personal/course/appraise/detail) and three star ratings sent with
 * personal/course/appraise/create.
 */
class CommentTeacherActivity : BaseHeadActivity() {

    companion object {
        fun start(context: Context, orderId: Int) {
            val intent = Intent(context, CommentTeacherActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }

    private val courseRepository = CourseRepository()
    private var orderId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_teacher)
        headBar.setTitle("评价老师")
        headBar.setBackClickListener { finish() }
        // Becomes -1 when the extra is missing, and both requests then go out with -1 as the order
        // id.
        orderId = intent.getIntExtra("orderId", -1)
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener { submit() }
        loadTeacher()
    }

    private fun loadTeacher() {
        courseRepository.loadCommentDetail(orderId, object : ObjectCallback<CommentTeacherBean>() {
            override fun onSuccess(data: CommentTeacherBean?) {
                // Every teacher field is read null-safely, so a reply without a teacher passes
                // nulls to the card's setters instead of failing here.
                val teacher = data?.teacher
                val teacherView = findViewById<ItemHomeTeacherView>(R.id.itemHomeTeacherView)
                teacherView.setImg(teacher?.avatar)
                teacherView.setTitle(teacher?.nickname)
                teacherView.setContent(teacher?.introduce)
                teacherView.setGrade(teacher?.grade)
                teacherView.setLabel(teacher?.specialityList)
            }

            override fun onError(error: ApiErrorBean?) {
                ToastUtil.show(this@CommentTeacherActivity, error?.info)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * toInt truncates the star value, so a 3.5 rating is sent as 3.
     */
    private fun grade(id: Int) = findViewById<RatingBar>(id).rating.toInt()

    private fun submit() {
        // The button stays disabled while the request runs, so a second tap cannot send a
        // duplicate appraisal. onFinish turns it back on.
        findViewById<TextView>(R.id.btnSubmit).isEnabled = false
        showLoading()
        courseRepository.submitAppraisal(orderId, grade(R.id.rbReady), grade(R.id.rbContent), grade(R.id.rbFeedback), object : ObjectCallback<TeacherListBean>() {
            override fun onSuccess(data: TeacherListBean?) {
                EventBus.getDefault().post(CommentTeacherSuccessEvent())
                ShowActivity.start(this@CommentTeacherActivity, orderId, ShowActivity.Type.APPRAISE_SUCC, ShowActivity.REQUEST_CODE)
                finish()
            }

            override fun onError(error: ApiErrorBean?) {
                ToastUtil.show(this@CommentTeacherActivity, error?.info)
            }

            // Runs after either success or error and undoes the loading state set in submit.
            override fun onFinish() {
                dismissProgressDialog()
                findViewById<TextView>(R.id.btnSubmit).isEnabled = true
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository's onDestroy runs after the activity's own teardown.
        courseRepository.onDestroy()
    }
}
