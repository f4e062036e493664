package cn.evmerix.dingding.edu.ui.user

import android.content.Context
import android.content.Intent
import android.view.View
import cn.evmerix.data.data.bean.mine.UserListBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.provider.mine.MineRepository
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.InviteUserAdapter
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.dingding.edu.base.BaseVLayoutConfigBuilder
import kotlinx.android.synthetic.main.activity_invite_user.*

class InviteUserActivity : BaseVLayoutLoadmoreActivity<UserListBean>() {

    // The adapter is built when the activity object is created, so it exists before vLayoutConfig
    // adds it.
    private val inviteUserAdapter: InviteUserAdapter = InviteUserAdapter(this)
    private val mRepository = MineRepository()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteUserActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_invite_user
    }

    override fun initView() {
        initHead()
    }

    fun initHead() {
        getHeadBar().setTitle("我邀请的用户")
        getHeadBar().setBackClickListener(View.OnClickListener { finish() })
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {

        return BaseVLayoutConfigBuilder.create()
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefreshLayout)
                .addItemOrFooter(inviteUserAdapter, true)
                .build()
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // listShareUsers takes the page size before the page index, the reverse of
        // listCashCoupons.
        mRepository.listShareUsers(getPageSize(), getPageIndex(true), createRefreshCallback() as DataListCallBack<UserListBean>)
    }

    override fun loadMore() {
        // Passing false asks for the next page, which is appended through the load-more callback.
        mRepository.listShareUsers(getPageSize(), getPageIndex(false), createLoadMoreCallback() as DataListCallBack<UserListBean>)
    }
}
