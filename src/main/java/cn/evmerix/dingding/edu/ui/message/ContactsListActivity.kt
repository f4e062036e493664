/*
 * Shows a paged address-book list with a title bar, pull-to-refresh and load-more paging.
 * getVLayoutConfig wires recyclerView, swipeRefreshLayout and contactsListAdapter into a
 * PageListBuilder config. Its data-loader callback shows or hides the empty view after each list
 * result. The first load and every refresh go through onRefreshRequested, and later pages go
 * through onLoadMoreRequested. Each of these asks MessageApi.getAddressBook for one page and
 * passes along a callback made by the base class.
 */
package cn.evmerix.dingding.edu.ui.message

import android.content.Context
import android.content.Intent
import android.view.View
import cn.evmerix.data.data.bean.message.MessageHomeBean
import cn.evmerix.data.data.callback.ListCallback
import cn.evmerix.data.data.api.message.MessageApi
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.ContactsListAdapter
import cn.evmerix.dingding.edu.base.PageListBuilder
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import kotlinx.android.synthetic.main.activity_contacts_list.*

class ContactsListActivity : BaseVLayoutLoadmoreActivity<MessageHomeBean>() {

    public override fun initView() {
        initHead()
        // Sets the placeholder image and text that showEmptyArea reveals from the data-loader
        // callback below.
        emptyView.setImageAndText(R.drawable.ic_default_empty, "没有相关数据~")
    }

    // Passing this gives the adapter the activity as its context while the property is being
    // built.
    private val contactsListAdapter = ContactsListAdapter(this)
    private val repository = MessageApi()

    fun initHead() {
        headBar.setTitle("通讯录")
        headBar.setBackClickListener(View.OnClickListener { finish() })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contacts_list
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {
        return PageListBuilder.create()
            .setRecyclerView(recyclerView)
            .setRefreshLayout(swipeRefreshLayout)
            .addItemOrFooter(contactsListAdapter, true)
            .setDataLoader(object : ListCallback<Any>() {
                // data?.list?.size is null when data or its list is null, and null does not equal
                // 0, so a missing result hides the empty view instead of showing it.
                override fun onSuccess(data: ListData<Any>?) {
                    // Show the empty view only when an empty list came back
                    if (data?.list?.size == 0) {
                        emptyView.showEmptyArea()
                    } else {
                        emptyView.hideEmptyArea()
                    }
                }

                // Errors and finishes do nothing here, so the empty view keeps whatever state the
                // last success gave it.
                override fun onError(bean: ApiErrorBean?) {
                }

                override fun onFinish() {
                }
            })
            .build()

    }

    // The first load reuses the refresh path, so it asks for the page from getPageIndex(true) and
    // uses the refresh callback.
    override fun loadData() {
        onRefreshRequested()
    }

    override fun onRefreshRequested() {
        // getAddressBook takes the page index before the page size. getPageIndex(true) goes with the
        // refresh callback here, and getPageIndex(false) goes with the load-more callback in
        // onLoadMoreRequested.
        repository.getAddressBook(getPageIndex(true), pageSize, createRefreshCallback() as ListCallback<MessageHomeBean>)
    }

    override fun onLoadMoreRequested() {
        repository.getAddressBook(getPageIndex(false), pageSize, createLoadMoreCallback() as ListCallback<MessageHomeBean>)
    }

    companion object {
        /**
         * Starts the screen from the given context with no extra intent flags or extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, ContactsListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
