/*
 * Shows the users this account has invited, as a paged list under the "我邀请的用户" header. initView
 * only sets the header, and getVLayoutConfig places the adapter into the recycler view and the
 * refresh layout. A refresh and a load-more both call listShareUsers, differing only in the
 * getPageIndex flag and the callback used.
 */
package cn.evmerix.dingding.edu.ui.user

import android.content.Context
import android.content.Intent
import android.view.View
import cn.evmerix.data.data.bean.mine.UserListBean
import cn.evmerix.data.data.callback.ListCallback
import cn.evmerix.data.data.remote.PersonalService
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.InviteUserAdapter
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.dingding.edu.base.PageListBuilder
import kotlinx.android.synthetic.main.activity_invite_user.*

class InviteUserActivity : BaseVLayoutLoadmoreActivity<UserListBean>() {

    // Built when the activity object is constructed, with the activity as its context, and then
    // passed into the page config.
    private val inviteUserAdapter: InviteUserAdapter = InviteUserAdapter(this)
    private val mRepository = PersonalService()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteUserActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_user
    }

    override fun initView() {
        initHead()
    }

    fun initHead() {
        getHeadBar().setTitle("我邀请的用户")
        getHeadBar().setBackClickListener(View.OnClickListener { finish() })
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {

        return PageListBuilder.create()
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefreshLayout)
                .addItemOrFooter(inviteUserAdapter, true)
                .build()
    }

    override fun loadData() {
        onRefreshRequested()
    }

    override fun onRefreshRequested() {
        // The page size is passed before the page index here. The callback is cast to
        // ListCallback<UserListBean>, and the generic part of that cast is not checked at runtime.
        mRepository.listShareUsers(getPageSize(), getPageIndex(true), createRefreshCallback() as ListCallback<UserListBean>)
    }

    override fun onLoadMoreRequested() {
        mRepository.listShareUsers(getPageSize(), getPageIndex(false), createLoadMoreCallback() as ListCallback<UserListBean>)
    }
}
