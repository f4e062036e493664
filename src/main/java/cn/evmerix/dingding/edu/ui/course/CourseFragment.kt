/*
 * Shows the course home page as a titled header over a two-column course grid with a banner,
 * pull-to-refresh and a school id. Once the view exists, onViewCreated sets up the header and list
 * and then loads data for the current schoolId. Data comes back through a callback that fills the
 * adapter and banner and stops the refresh spinner. Setting a new school id reloads the data, and
 * the repository is shut down with the view.
 */
package cn.evmerix.dingding.edu.ui.course

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.evmerix.base.base.BaseHeadFragment
import cn.evmerix.base.util.DensityUtil
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.provider.course.CourseRepository
import cn.evmerix.data.data.bean.course.CourseHomeBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.adapter.CourseListAdapter
import cn.evmerix.dingding.edu.view.courseBannerView.CourseBannerView
import cn.evmerix.view.RecyclerViewHeader
import cn.evmerix.view.decoration.DividerDecoration

/**
 * 课程 首页
 */
class CourseFragment(
) : BaseHeadFragment() {
    /**
     * Starts at 0, so the first load from onViewCreated uses 0 unless setSchoolId ran before it.
     */
    private var schoolId = 0

    /**
     * Stays null until initRecyclerView runs, which is why every use is null-safe.
     */
    private var courseListAdapter: CourseListAdapter? = null

    private val courseRepository = CourseRepository()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return addContent(inflater.inflate(R.layout.fragment_course, container, false))
    }

    private fun initHead() {
        headBar.setTitle("课程")
        headBar.hideBackButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initRecyclerView needs the inflated view, so it runs here rather than in onCreateView.
        initHead()
        initRecyclerView()
        requestCourseHome()
    }

    private fun initRecyclerView() {
        val context = activity as Context
        courseListAdapter = CourseListAdapter(context)
        // Hands over any school id that was set before the view existed.
        courseListAdapter?.setSchoolId(schoolId)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = courseListAdapter

        // The divider is 12 dp converted to pixels for this screen.
        val decoration = DividerDecoration.DividerDecorationBuilder(context)
            .setDividerSize(DensityUtil.dp2px(12f, context).toInt())
            .setColor(ContextCompat.getColor(context, R.color.white))
            .build()
        recyclerView.addItemDecoration(decoration)

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary))
        // Pulling down repeats the load for whatever schoolId is current at that moment.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestCourseHome()
            }
        })
        view!!.findViewById<RecyclerViewHeader>(R.id.recyclerViewHeader).attachTo(recyclerView)
    }

    private fun requestCourseHome() {
        // Captured for the check in onSuccess. For example, a load with 0 starts, then
        // setSchoolId(5) sends a second one; when the first reply comes back, 0 differs from 5.
        val requestedSchoolId = schoolId
        courseRepository.loadCourseHome(schoolId, object : ObjectCallback<CourseHomeBean>() {
            override fun onSuccess(t: CourseHomeBean?) {
                // A reply for a school that is no longer the current one (the first load with 0) is dropped.
                if (requestedSchoolId != schoolId) return
                // A null bean leaves the list and banner unchanged.
                t?.let {
                    courseListAdapter?.setData(it.categoryList)
                    view?.findViewById<CourseBannerView>(R.id.courseBannerView)?.setBannerTabUrl(it.banners)
                }
            }

            override fun onError(error: ApiErrorBean?) {
                // The toast shows the error's info, which may be null when no error object is
                // given.
                ToastUtil.show(this@CourseFragment, error?.info)
            }

            override fun onFinish() {
                // The view is checked because a reply can arrive when no view exists.
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                    it.isRefreshing = false
                }
            }
        })
    }

    /**
     * This can be called before the view exists. In that case the adapter is still null and takes
     * the id when the view is made, but the request is still sent.
     */
    fun setSchoolId(schoolId: Int) {
        this.schoolId = schoolId
        courseListAdapter?.setSchoolId(schoolId)
        requestCourseHome()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated sends the request again when the view comes back.
        courseRepository.onDestroy()
    }
}
