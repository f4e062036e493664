/*
 * Shows the conversation with one user and sends new messages to that user. onCreate reads the
 * user id and name from the start Intent, wires the list and the send button, loads page 1, and
 * asks the base class to reload at an interval of 5000. Load-more is hooked to the list's
 * scrolling. loadPage fetches a page from MessageApi: page 1 replaces the list, later pages are
 * added to it, and the reply's hasNext flag decides whether more can be loaded. A successful send
 * clears the text box and calls refresh.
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
import cn.evmerix.data.data.bean.message.ChatMessageBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.ChatAdapter
import kotlinx.android.synthetic.main.activity_chat.*

/**
 * 聊天: the messages with one person (newest first, page 1 reloaded on a schedule) and a box to send.
 */
class ChatActivity : BaseAutoRefreshActivity() {

    companion object {
        fun start(context: Context, userId: Int, name: String?) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }

    private val chatAdapter = ChatAdapter(this)
    private val repository = MessageApi()
    private var userId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // A missing extra gives 0, which every request then sends.
        userId = intent.getIntExtra("userId", 0)
        // A missing name gives an empty title.
        headBar.setTitle(intent.getStringExtra("name") ?: "")
        headBar.setBackClickListener(View.OnClickListener { finish() })
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = chatAdapter
        // The layout manager is passed along with the list for the base class's scroll-driven
        // loading.
        addLoadMoreListener(recyclerView, layoutManager)
        btnSend.setOnClickListener { send() }
        // Does the first load straight away; the scheduled reloads come after it.
        refresh()
        startAutoRefresh(5000)
    }

    override fun loadPage(page: Int, pageSize: Int) {
        repository.getChatMessages(userId, page, pageSize, object : ListCallback<ChatMessageBean>() {
            override fun onSuccess(data: ListData<ChatMessageBean>) {
                // Set before the items change, so the base class knows whether another page
                // follows.
                setCanLoadMore(data.isHasNext)
                // Page 1 replaces everything in the adapter. For example, after pages 1 to 3 are
                // loaded, a reload of page 1 leaves only page 1's items.
                if (page == 1) chatAdapter.setData(data.list) else chatAdapter.addData(data.list)
            }

            override fun onError(apiError: ApiErrorBean) {
                ToastUtils.showToast(apiError.info, this@ChatActivity)
            }

            override fun onFinish() {
            }
        })
    }

    private fun send() {
        val content = etContent.text.toString()
        // Text that is empty or only whitespace sends nothing.
        if (content.isBlank()) return
        repository.sendChatMessage(userId, content, object : ObjectCallback<EmptyBean>() {
            override fun onSuccess(data: EmptyBean?) {
                // The box is cleared only on success, so a failed send keeps the typed text.
                etContent.setText("")
                refresh()
            }

            override fun onError(apiError: ApiErrorBean) {
                ToastUtils.showToast(apiError.info, this@ChatActivity)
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
