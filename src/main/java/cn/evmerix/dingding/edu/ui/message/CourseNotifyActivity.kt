/*
 * Shows the notices of one course and lets the user post a new one, reusing the chat screen's
 * layout. onCreate reads the course id and title, and chooses which side items are drawn on from
 * the stored user's teacher flag. It then loads page 1 and starts the base class's scheduled
 * reload with an interval of 5000. loadPage asks MessageApi for a page of course messages. Page 1
 * replaces the list, later pages are added to it, and the reply sets whether more can be loaded. A
 * post clears the box and calls refresh once the server accepts it.
 */
package cn.evmerix.dingding.edu.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.callback.ListCallback
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.api.message.MessageApi
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.message.MessageHomeListBean
import cn.evmerix.data.data.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.CourseMessageListAdapter
import kotlinx.android.synthetic.main.activity_chat.*

/**
 * 课程通知: the notices of one course group (newest first, page 1 reloaded on a schedule) and a box to
 * post one. A teacher sees the notices on the right, everyone else on the left (the avatar opens the teacher).
 */
class CourseNotifyActivity : BaseAutoRefreshActivity() {

    companion object {
        fun start(context: Context, courseId: Int, name: String?) {
            val intent = Intent(context, CourseNotifyActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }

    private val courseMessageListAdapter = CourseMessageListAdapter(this)
    private val repository = MessageApi()
    private var courseId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The chat layout is reused, so the list, the text box and the send button have the same
        // ids as in ChatActivity.
        setContentView(R.layout.activity_chat)
        // A missing extra gives 0, which every request then sends.
        courseId = intent.getIntExtra("courseId", 0)
        headBar.setTitle(intent.getStringExtra("name") ?: "")
        headBar.setBackClickListener(View.OnClickListener { finish() })
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // No stored user, or a user without the teacher flag, passes false. This is set before the
        // adapter is attached to the list.
        courseMessageListAdapter.setItemLocation(UserSession.getUser()?.isTeacher ?: false)
        recyclerView.adapter = courseMessageListAdapter
        // The layout manager is passed along with the list for the base class's scroll-driven
        // loading.
        addLoadMoreListener(recyclerView, layoutManager)
        btnSend.setOnClickListener { send() }
        refresh()
        startAutoRefresh(5000)
    }

    override fun loadPage(page: Int, pageSize: Int) {
        repository.getCourseMessages(courseId, page, pageSize, object : ListCallback<MessageHomeListBean>() {
            override fun onSuccess(data: ListData<MessageHomeListBean>) {
                // Set before the items change, so the base class knows whether another page
                // follows.
                setCanLoadMore(data.isHasNext)
                // Page 1 replaces every loaded item, so a scheduled reload leaves only the first
                // page in the adapter.
                if (page == 1) courseMessageListAdapter.setData(data.list) else courseMessageListAdapter.addData(data.list)
            }

            override fun onError(apiError: ApiErrorBean) {
                ToastUtils.showToast(apiError.info, this@CourseNotifyActivity)
            }

            override fun onFinish() {
            }
        })
    }

    private fun send() {
        val content = etContent.text.toString()
        // Text that is empty or only whitespace posts nothing.
        if (content.isBlank()) return
        repository.createCourseMessage(courseId, content, object : ObjectCallback<EmptyBean>() {
            override fun onSuccess(data: EmptyBean?) {
                // The box is cleared only on success, so a failed post keeps the typed text.
                etContent.setText("")
                refresh()
            }

            override fun onError(apiError: ApiErrorBean) {
                ToastUtils.showToast(apiError.info, this@CourseNotifyActivity)
            }

            override fun onFinish() {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes teardown on to the MessageApi instance this activity owns.
        repository.onDestroy()
    }
}
