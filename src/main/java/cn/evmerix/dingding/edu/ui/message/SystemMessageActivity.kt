/*
 * Shows a paged list of system messages with a titled header, pull-to-refresh and load-more
 * paging. The PageListBuilder's empty view is turned off for this list. getVLayoutConfig binds
 * recyclerView, swipeRefreshLayout and systemMessageAdapter. loadData and refreshes go through
 * onRefreshRequested, and later pages go through onLoadMoreRequested. Each of these calls
 * MessageApi.getSystemMessages with a callback from the base class.
 */
package cn.evmerix.dingding.edu.ui.message

import android.content.Context
import android.content.Intent
import android.view.View
import cn.evmerix.data.data.bean.message.MessageSystemListBean
import cn.evmerix.data.data.callback.ListCallback
import cn.evmerix.data.data.api.message.MessageApi
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.SystemMessageAdapter
import cn.evmerix.dingding.edu.base.PageListBuilder
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import kotlinx.android.synthetic.main.activity_system_message.*

class SystemMessageActivity : BaseVLayoutLoadmoreActivity<MessageSystemListBean>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SystemMessageActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an Activity,
            // such as an application or service context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private val systemMessageAdapter = SystemMessageAdapter(this)
    private val repository = MessageApi()

    fun initHead() {
        headBar.setTitle("系统消息")
        headBar.setBackClickListener(View.OnClickListener {
            finish()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_system_message
    }

    // Unlike the contacts screen, no empty placeholder is set up here, which matches the builder's
    // empty view being disabled.
    public override fun initView() {
        initHead()
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {
        return PageListBuilder.create()
            .setRecyclerView(recyclerView)
            .setRefreshLayout(swipeRefreshLayout)
            .addItemOrFooter(systemMessageAdapter, true)
            .setEmptyViewEnabled(false)
            .build()
    }

    override fun loadData() {
        onRefreshRequested()
    }

    override fun onRefreshRequested() {
        // getSystemMessages takes pageSize first and the page index second, and getPageIndex(true)
        // is paired with the refresh callback.
        repository.getSystemMessages(pageSize, getPageIndex(true), createRefreshCallback() as ListCallback<MessageSystemListBean>)
    }

    override fun onLoadMoreRequested() {
        // This matches the refresh call but uses getPageIndex(false) and the load-more callback
        // for the next page.
        repository.getSystemMessages(pageSize, getPageIndex(false), createLoadMoreCallback() as ListCallback<MessageSystemListBean>)
    }

}
