/*
 * Shows a refreshable, paged list of CourseListBean rows for one type, read from the fragment
 * arguments. initView reads that type and builds the adapter, whose item clicks open
 * SignUpDetailActivity with the row id. getVLayoutConfig then wires the adapter, the cached
 * RecyclerView and SwipeRefreshLayout, and an empty-view callback into PageListBuilder. Refresh
 * and load-more both call PersonalService.listCourses with the same type and pageSize; they differ
 * only in the getPageIndex flag and the base-class callback.
 */
package cn.evmerix.dingding.edu.ui.user.course

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.evmerix.data.data.remote.PersonalService
import cn.evmerix.data.data.bean.course.CourseListBean
import cn.evmerix.data.data.callback.ListCallback
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.MyCourseAdapter
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.dingding.edu.base.PageListBuilder
import cn.evmerix.dingding.edu.ui.course.SignUpDetailActivity

import java.util.HashMap

class MyCourseFragment : BaseVLayoutLoadmoreFragment<CourseListBean>() {

    private var adapter: MyCourseAdapter? = null
    private val repository = PersonalService()
    private var type = 1

    companion object {
        /**
         * Stores the type under the "type" key, which initView reads back.
         */
        fun newInstance(type: Int): MyCourseFragment {
            val fragment = MyCourseFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        emptyView.setImageAndText(R.drawable.ic_default_course_details, "暂无课程~")
        adapter = MyCourseAdapter(activity as Context)
        adapter?.setOnItemClickListener(object : MyCourseAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, bean: CourseListBean) {
                SignUpDetailActivity.start(activity as Context, bean.id)
            }
        })
        // The fallback 1 applies only when arguments is null; a Bundle without the key yields 0
        // from getInt.
        type = arguments?.getInt("type") ?: 1
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {
        // findCachedView returns null until the fragment's view exists, so the casts below would
        // throw if this ran any earlier.
        return PageListBuilder.create()
                .setRecyclerView(findCachedView(R.id.recyclerView) as RecyclerView)
                .setRefreshLayout(findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout)
                .addItemOrFooter(adapter, true)
                .setDataLoader(object : ListCallback<Any>() {
                    // Only a non-null, empty first page shows the empty view (an empty later page
                    // keeps the loaded rows). A null result or a null list still shows the content.
                    override fun onSuccess(data: ListData<Any>?) {
                        data?.let {
                            it.list?.let {
                                if (it.size == 0) {
                                    emptyView.showEmptyArea()
                                    return
                                }
                            }
                        }
                        emptyView.hideEmptyArea()
                    }

                    override fun onError(bean: ApiErrorBean?) {
                    }

                    override fun onFinish() {
                    }
                })
                .build()
    }

    /**
     * The first load takes the same path as a pull-to-refresh.
     */
    override fun loadData() {
        onRefreshRequested()
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_course

    override fun onRefreshRequested() {
        // The callback from the base class is cast to the bean type that listCourses takes.
        repository.listCourses(type, pageSize, getPageIndex(true), createRefreshCallback() as ListCallback<CourseListBean>)
    }

    override fun onLoadMoreRequested() {
        // This is the same request as refresh, but with getPageIndex(false).
        repository.listCourses(type, pageSize, getPageIndex(false), createLoadMoreCallback() as ListCallback<CourseListBean>)
    }

    /**
     * viewCache对象
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Checks viewCache first and searches the root view only on a miss. A null result is stored
     * but, being null, is searched again on the next call. When getView() is null, returns null
     * without caching anything.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val mainView = getView() ?: return null

            view = mainView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed view, so clearing them makes the next view's
        // lookups fresh.
        clearViewCache()
    }
}
