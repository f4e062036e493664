package cn.evmerix.dingding.edu.ui.index

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import cn.evmerix.data.data.api.index.IndexApi
import cn.evmerix.data.data.bean.course.CourseBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.index.CourseHomeTabAdapter
import cn.evmerix.dingding.edu.adapter.index.CourseTabType
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.dingding.edu.base.PageListBuilder
import kotlinx.android.synthetic.main.fragment_tab_course.*

/**
 * A simple [Fragment] subclass.
 * Use the [CourseTabFragment.getInstance] factory method to
 * create an instance of this fragment.
 *
 */
class CourseTabFragment : BaseVLayoutLoadmoreFragment<CourseBean>() {
    companion object CourseTabFactory {
        const val TYPE_COURSE = 3
        const val TYPE_ACTIVITY = 4

        /**
         * Arguments go in a Bundle so they survive fragment recreation. "type" is expected to be
         * TYPE_COURSE (3) or TYPE_ACTIVITY (4).
         */
        fun getInstance(type: Int, schoolId: Int): CourseTabFragment {
            val args = Bundle()
            args.putInt("type", type)
            args.putInt("schoolId", schoolId)
            val fragment = CourseTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var type: Int = TYPE_COURSE
    private var adapter: CourseHomeTabAdapter? = null
    private var indexRepository = IndexApi()
    private var schoolId: Int? = 3

    override fun initView() {
        // A missing argument gives 0. That matches neither TYPE_COURSE nor TYPE_ACTIVITY, so no tab kind
        // is set and neither refresh nor load-more sends a request.
        type = arguments?.getInt("type")?: 0
        schoolId = arguments?.getInt("schoolId")?: 0
        // getVLayoutConfig hands this adapter to the builder. It stays null until initView has
        // run.
        adapter = CourseHomeTabAdapter(activity as FragmentActivity)
        if (type == TYPE_COURSE) adapter?.setTabKind(CourseTabType.CourseTabKind.COURSE)
        else if (type == TYPE_ACTIVITY) adapter?.setTabKind(CourseTabType.CourseTabKind.ACTIVITY)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_course
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {
        return PageListBuilder.create()
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefreshLayout)
                .addItemOrFooter(adapter, true)
                .build()
    }

    override fun loadData() {
        onRefreshRequested()
    }

    // The new id is only used by the next refresh or load-more request. Items already loaded are
    // kept.
    fun setSchoolId(schoolId: Int) {
        this.schoolId = schoolId
    }

    override fun onRefreshRequested() {
        when (type) {
            // A null schoolId is sent as 0.
            TYPE_COURSE -> indexRepository.getCourseList(schoolId?: 0, getPageIndex(true), getPageSize(), createRefreshCallback())
            TYPE_ACTIVITY -> indexRepository.getActivityList(schoolId?: 0, getPageIndex(true), getPageSize(), createRefreshCallback())
        }
    }

    override fun onLoadMoreRequested() {
        when (type) {
            TYPE_COURSE -> indexRepository.getCourseList(schoolId?: 0, getPageIndex(false), getPageSize(), createLoadMoreCallback())
            TYPE_ACTIVITY -> indexRepository.getActivityList(schoolId?: 0, getPageIndex(false), getPageSize(), createLoadMoreCallback())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated loads the list again when the view comes back.
        indexRepository.onDestroy()
    }
}
