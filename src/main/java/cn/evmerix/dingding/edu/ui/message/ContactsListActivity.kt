package cn.evmerix.dingding.edu.ui.message

import android.content.Context
import android.content.Intent
import android.view.View
import cn.evmerix.data.data.bean.message.MessageHomeBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.provider.message.MessageRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.ContactsListAdapter
import cn.evmerix.dingding.edu.base.BaseVLayoutConfigBuilder
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import kotlinx.android.synthetic.main.activity_contacts_list.*

class ContactsListActivity : BaseVLayoutLoadmoreActivity<MessageHomeBean>() {

    public override fun initView() {
        initHead()
        empty.setEmptyContent(R.drawable.ic_default_empty, "没有相关数据~")
    }

    private val contactsListAdapter = ContactsListAdapter(this)
    private val repository = MessageRepository()

    fun initHead() {
        headBar.setTitle("通讯录")
        headBar.setBackClickListener(View.OnClickListener { finish() })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_contacts_list
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.create()
            .setRecyclerView(recyclerView)
            .setRefreshLayout(swipeRefreshLayout)
            .addItemOrFooter(contactsListAdapter, true)
            .setDataLoader(object : DataListCallBack<Any> {
                // A null response or a null list gives a size of null, which is not 0, so the
                // empty view is hidden rather than shown.
                override fun onSuccess(data: ListData<Any>?) {
                    // Show the empty view only when an empty list came back
                    if (data?.list?.size == 0) {
                        empty.showEmpty()
                    } else {
                        empty.hide()
                    }
                }

                override fun onError(bean: ApiErrorBean?) {
                }

                override fun onFinish() {
                }
            })
            .build()

    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // getHomeMessages takes the page index before the page size. pageIndex(true) goes with the
        // refresh callback here, and pageIndex(false) goes with the load-more callback in
        // loadMore.
        repository.getHomeMessages(pageIndex(true), pageSize, createRefreshCallback() as DataListCallBack<MessageHomeBean>)
    }

    override fun loadMore() {
        repository.getHomeMessages(pageIndex(false), pageSize, createLoadMoreCallback() as DataListCallBack<MessageHomeBean>)
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK is not set, so context must be an Activity. Android rejects
         * startActivity from other contexts without that flag.
         */
        fun start(context: Context) {
            val intent = Intent(context, ContactsListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
