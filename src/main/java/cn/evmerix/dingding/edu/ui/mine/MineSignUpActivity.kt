/*
 * Lists activity sign-ups in a swipe-to-refresh list that pages through
 * PersonalService.listActivities. The base load-more activity calls the overrides here. initView
 * builds the item adapter and the empty view. getVLayoutConfig hands the recycler view, refresh
 * layout, adapter and a data-loader callback to PageListBuilder, and the refresh and load-more
 * hooks each fetch a page. getVLayoutConfig reads homeActivityItemAdapter, so it only gets a
 * non-null adapter if initView has already run. Tapping an item opens its detail screen.
 */
package cn.evmerix.dingding.edu.ui.mine

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.evmerix.data.data.bean.mine.ActivityBean
import cn.evmerix.data.data.callback.ListCallback
import cn.evmerix.data.data.remote.PersonalService
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.HomeActivityItemAdapter
import cn.evmerix.dingding.edu.adapter.index.ActivityDetailActivity
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.dingding.edu.base.PageListBuilder

class MineSignUpActivity : BaseVLayoutLoadmoreActivity<ActivityBean>() {
    private var homeActivityItemAdapter: HomeActivityItemAdapter? = null
    private val mineRepository = PersonalService()

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineSignUpActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_swiperefresh_layout
    }

    private fun initHead() {
        getHeadBar().setTitle("我的活动报名")
        getHeadBar().setBackClickListener(View.OnClickListener { finish() })
    }

    override fun initView() {
        initHead()
        homeActivityItemAdapter = HomeActivityItemAdapter(this)
        emptyView.setImageAndText(R.drawable.ic_default_activity_registration, "暂无活动报名~")
        homeActivityItemAdapter?.setOnItemClickListener(object : HomeActivityItemAdapter.ItemClickListener {
            override fun onItemClick(position: Int, datasEntity: ActivityBean) {
                // The item's id is all the detail screen is given.
                ActivityDetailActivity.Companion.start(this@MineSignUpActivity, datasEntity.id)
            }
        })
    }

    override fun loadData() {
        // The first load goes through the same path as a pull-to-refresh.
        onRefreshRequested()
    }

    override fun onLoadMoreRequested() {
        // Load-more passes false to getPageIndex and routes the result to the base class's
        // load-more callback. Refresh instead passes true and uses the refresh callback.
        mineRepository.listActivities(getPageIndex(false), getPageSize(), createLoadMoreCallback() as ListCallback<ActivityBean>)
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {
        return PageListBuilder.create()
                .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                .setEmptyViewEnabled(true)
                .setRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .addItemOrFooter(homeActivityItemAdapter, true)
                .setDataLoader(object : ListCallback<ActivityBean?>() {
                    override fun onSuccess(data: ListData<ActivityBean?>?) {
                        // A list of size zero shows the empty view. If data or its list is null,
                        // the check compares null with 0, which is false, so the empty view is
                        // hidden then too.
                        if (data?.list?.size == 0) {
                            emptyView.showEmptyArea()
                        } else {
                            emptyView.hideEmptyArea()
                        }

                    }

                    override fun onError(bean: ApiErrorBean?) {

                    }

                    override fun onFinish() {

                    }
                })
                .build()
    }

    override fun onRefreshRequested() {
        mineRepository.listActivities(getPageIndex(true), getPageSize(), createRefreshCallback() as ListCallback<ActivityBean>)
    }

}
