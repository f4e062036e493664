/*
 * Keeps the message tab's summary row and the app's unread indicator current. On each resume a
 * one-thread scheduler is created; it posts loadData to the UI thread at once and then at a fixed
 * rate, and it is shut down on pause. The fragment is an EventBus subscriber from view creation
 * until its view is destroyed. loadData sends two separate requests. One replaces the summary row
 * with the message home info. The other turns the read state into a MainTabEvent whose loaded flag
 * is true when something is unread. Errors in either request are ignored, so the last row and
 * indicator stay as they were.
 */
package cn.evmerix.dingding.edu.ui.message

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.evmerix.base.base.BaseFragment
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.api.message.MessageApi
import cn.evmerix.data.data.bean.message.MessageInfoBean
import cn.evmerix.data.data.bean.message.MessageReadBean
import cn.evmerix.data.data.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.MessageSystemAdapter
import cn.evmerix.dingding.edu.event.ItemHolder
import cn.evmerix.dingding.edu.event.MainTabEvent
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The message tab: the "系统消息" row and the address book entry. While resumed it checks for news
 * every POLL_SECONDS, and again on every push (ItemHolder); MainActivity's unread dot follows the
 * MainTabEvent posted from message/read.
 */
class MessageFragment : BaseFragment() {

    /**
     * A new executor is made on each resume, because an executor that has been shut down cannot
     * take new tasks.
     */
    private lateinit var mExecutorService: ScheduledThreadPoolExecutor
    private val repository = MessageApi()
    private lateinit var messageSystemAdapter: MessageSystemAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = VirtualLayoutManager(view.context)
        val delegateAdapter = DelegateAdapter(layoutManager)
        messageSystemAdapter = MessageSystemAdapter(view.context)
        delegateAdapter.addAdapter(messageSystemAdapter)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = delegateAdapter
        // Opens the contacts screen, with no login check in this fragment.
        view.findViewById<View>(R.id.tvContacts).setOnClickListener { ContactsListActivity.start(view.context) }
        // Registered here and unregistered in onDestroyView, so pushes reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        mExecutorService = ScheduledThreadPoolExecutor(1)
        // An initial delay of 0 loads at once on resume. The scheduler thread only posts the work,
        // because loadData updates views on the UI thread. activity is null once the fragment is
        // detached, and then the tick does nothing.
        mExecutorService.scheduleAtFixedRate({ activity?.runOnUiThread { loadData() } }, 0, POLL_SECONDS, TimeUnit.SECONDS)
    }

    override fun onPause() {
        super.onPause()
        // Guards the case of a pause before any resume, when the lateinit field is still unset.
        if (this::mExecutorService.isInitialized) {
            // shutdownNow cancels the periodic task, so no polling happens while the fragment is
            // paused.
            mExecutorService.shutdownNow()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Passes teardown on to the MessageApi instance at the same point where event delivery
        // stops.
        repository.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ItemHolder) {
        // A push reloads at once, without waiting for the next tick. ThreadMode.MAIN delivers it
        // on the UI thread.
        loadData()
    }

    private fun loadData() {
        // Logged out there is nothing to check: the dot goes.
        if (!UserSession.hasValidCookie()) {
            EventBus.getDefault().post(MainTabEvent())
            return
        }
        repository.getMessageHome(object : ObjectCallback<MessageInfoBean>() {
            override fun onSuccess(data: MessageInfoBean) {
                // The row is replaced with a one-item list, so repeated polls do not add rows.
                messageSystemAdapter.replaceItems(arrayListOf(data))
            }

            // Errors are dropped here; the next poll or push tries again.
            override fun onError(apiError: ApiErrorBean?) {
            }

            override fun onFinish() {
            }
        })
        repository.getMessageRead(object : ObjectCallback<MessageReadBean>() {
            override fun onSuccess(data: MessageReadBean) {
                val event = MainTabEvent()
                // For example, isRead() returning false gives loaded = true.
                event.loaded = !data.isRead()
                EventBus.getDefault().post(event)
            }

            override fun onError(apiError: ApiErrorBean?) {
            }

            override fun onFinish() {
            }
        })
    }

    companion object {
        const val POLL_SECONDS = 30L
    }
}
