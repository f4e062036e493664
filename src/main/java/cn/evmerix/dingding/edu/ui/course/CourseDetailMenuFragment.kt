package cn.evmerix.dingding.edu.ui.course

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.evmerix.base.base.BaseFragment
import cn.evmerix.base.util.DensityUtil
import cn.evmerix.data.data.bean.course.CourseDetailBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.CourseSelectAdapter
import cn.evmerix.view.decoration.DividerDecoration

/**
 * Lists the course-hour schedule from CourseDetailBean, filled by updateInfo.
 */
class CourseDetailMenuFragment : BaseFragment() {

    private var courseSelectAdapter: CourseSelectAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.layout_course_detail_menu, container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        (activity as? CourseDetailActivity)?.courseDetailBean?.let { updateInfo(it) }
    }

    private fun initRecyclerView() {
        // Runs from onViewCreated, so the view is already set and the !! holds here.
        view!!.findViewById<RecyclerView>(R.id.ry_menu).layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
                        false)
        courseSelectAdapter = CourseSelectAdapter(activity as Context)
        view!!.findViewById<RecyclerView>(R.id.ry_menu).adapter = courseSelectAdapter
        // Transparent divider of dp2px(12f) pixels, so it only adds spacing between items. A
        // new view is inflated for each onViewCreated, so decorations do not pile up on one
        // RecyclerView.
        view!!.findViewById<RecyclerView>(R.id.ry_menu)
                .addItemDecoration(
                        DividerDecoration.DividerDecorationBuilder(activity).setDividerSize(
                                DensityUtil.dp2px(12f, activity as Context).toInt()).setColor(
                                ContextCompat.getColor(activity!!, R.color.transparent))
                                .build())
    }

    /**
     * Before onViewCreated the adapter is null and this does nothing; null data passes null to
     * replaceItems.
     */
    fun updateInfo(data: CourseDetailBean?) {
        //课程安排
        courseSelectAdapter?.replaceItems(data?.getCourseHourList())
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
