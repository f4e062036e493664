/*
 * Shows one school's page: a header item with the school's details, and below it the school's news
 * in a list with pull-to-refresh and paging. start passes the school id, and initView reads it and
 * creates both adapters. getVLayoutConfig then hands those adapters to the builder in display
 * order. loadData sends two requests. The school info request sets the title and the header item,
 * and the first news page is loaded through onRefreshRequested. Later pages come through
 * onLoadMoreRequested with the same page size. Nothing here orders the two first requests, so
 * either reply may arrive first.
 */
package cn.evmerix.dingding.edu.ui.index

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.api.index.IndexApi
import cn.evmerix.data.data.bean.index.SchoolInfoBean
import cn.evmerix.data.data.bean.index.SchoolResultBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.adapter.MySchoolTopAdapter
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.base.PageListBuilder
import cn.evmerix.dingding.edu.view.ItemSchoolView

/**
 * 我的学校：学校的图片和简介，下面是学校的新闻
 */
class MySchoolActivity : BaseVLayoutLoadmoreActivity<SchoolResultBean>() {

    companion object {
        /**
         * The id travels under the "schoolId" extra that initView reads back.
         */
        fun start(context: Context, schoolId: Int) {
            val intent = Intent(context, MySchoolActivity::class.java)
            intent.putExtra("schoolId", schoolId)
            context.startActivity(intent)
        }
    }

    private var schoolId = 0
    private val indexRepository = IndexApi()
    private var topAdapter: MySchoolTopAdapter? = null
    private var newsAdapter: NewsAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.common_swiperefresh_layout
    }

    override fun initView() {
        // A missing extra gives 0, which every request then sends.
        schoolId = intent.getIntExtra("schoolId", 0)
        headBar.setTitle("我的学校")
        headBar.setBackClickListener { finish() }
        topAdapter = MySchoolTopAdapter(this)
        // Both adapters must exist before getVLayoutConfig runs, since it passes these fields to
        // the builder.
        newsAdapter = NewsAdapter()
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {
        return PageListBuilder.create()
                .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                .setRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .addItem(topAdapter)
                .addItemOrFooter(newsAdapter, true)
                .setEmptyViewEnabled(false)
                .build()
    }

    override fun loadData() {
        indexRepository.getSchoolInfo(schoolId, object : ObjectCallback<SchoolInfoBean>() {
            override fun onSuccess(bean: SchoolInfoBean?) {
                // A reply without school data leaves the title and the header as they were.
                val school = bean?.schoolBean ?: return
                headBar.setTitle(school.name)
                // Replaced with a one-item list, so loading again does not add a second header.
                topAdapter?.replaceItems(arrayListOf(school))
            }

            override fun onError(bean: ApiErrorBean?) {
                ToastUtil.show(this@MySchoolActivity, bean?.info)
            }

            override fun onFinish() {
            }
        })
        // The news list starts loading at the same time as the info request, without waiting for
        // its reply.
        onRefreshRequested()
    }

    override fun onRefreshRequested() {
        // Refresh and load-more send the same school id and page size. Only the flag passed to
        // getPageIndex and the callback differ.
        indexRepository.getSchoolList(schoolId, getPageIndex(true), pageSize, createRefreshCallback())
    }

    override fun onLoadMoreRequested() {
        // Passes false to getPageIndex and uses the load-more callback, unlike the refresh above.
        indexRepository.getSchoolList(schoolId, getPageIndex(false), pageSize, createLoadMoreCallback())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes teardown on to the IndexApi instance this activity owns.
        indexRepository.onDestroy()
    }

    inner class NewsAdapter : ListDataAdapter<SchoolResultBean, NewsAdapter.ViewHolder>() {
        override fun getMyItemViewType(position: Int): Int {
            return 1
        }

        override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            val view = ItemSchoolView(this@MySchoolActivity)
            // Set here because a view created in code has no layout params; it fills the width and
            // takes its content's height.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ViewHolder(view)
        }

        override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
            val view = holder?.itemView as ItemSchoolView
            val news = entities[position]
            view.setImg(news.coverImage)
            view.setTitle(news.title)
            view.setDate(news.time)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
