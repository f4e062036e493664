/*
 * Shows one course's detail data. onViewCreated first sets up the teacher list. If the host is a
 * CourseDetailActivity that already holds a bean, it then calls updateInfo. updateInfo stores the
 * bean and writes its fields into TextViews, the WebView, the teacher adapter and the navigation
 * click. Apart from the first TextView, every lookup uses view!!, so updateInfo needs the
 * fragment's view to exist.
 */
package cn.evmerix.dingding.edu.ui.course

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import cn.evmerix.base.base.BaseFragment
import cn.evmerix.data.data.bean.course.CourseDetailBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.WebViewUtils
import cn.evmerix.dingding.edu.adapter.index.TeacherHomeTabAdapter
import cn.evmerix.dingding.edu.helper.AmapNavigator

/**
 * Shows a course's basic data, detail content, teacher list and navigation entry; all of it is
 * filled by updateInfo.
 */
class CourseDetailInfoFragment : BaseFragment() {

    /**
     * Holds the last bean given to updateInfo, which reads every displayed field from it.
     */
    private var courseDetailBean: CourseDetailBean? = null

    /**
     * Created in initRecyclerView. While it is null, updateInfo skips the teacher list.
     */
    private var teacherHomeTabAdapter: TeacherHomeTabAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_course_detail_info, container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must come before updateInfo; otherwise the adapter is still null and the teacher
        // list is dropped without an error.
        initRecyclerView()
        (activity as? CourseDetailActivity)?.courseDetailBean?.let { updateInfo(it) }
    }

    private fun initRecyclerView() {
        teacherHomeTabAdapter = TeacherHomeTabAdapter(activity as Context)
        view!!.findViewById<RecyclerView>(R.id.ry_teacher).layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
                        false)
        view!!.findViewById<RecyclerView>(R.id.ry_teacher).adapter = teacherHomeTabAdapter
        view!!.findViewById<RecyclerView>(R.id.ry_teacher).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.ry_teacher).setNestedScrollingEnabled(false)
    }

    fun updateInfo(data: CourseDetailBean?) {
        this.courseDetailBean = data
        //获取基础数据
        view?.findViewById<TextView>(R.id.tvAtSchoolTime)?.setText(
                courseDetailBean?.getCourse()?.getSchoolHours())
        // A null bean or course passes null to setText for each field.
        view!!.findViewById<TextView>(R.id.tvMoney).setText(courseDetailBean?.getCourse()?.getEntryFee())
        view!!.findViewById<TextView>(R.id.tvAtSchoolCount).setText(courseDetailBean?.getCourse()?.getClassHourNum())
        view!!.findViewById<TextView>(R.id.tvAttendNumber).setText(courseDetailBean?.getCourse()?.getWillnum())
        view!!.findViewById<TextView>(R.id.tvLocation).setText(courseDetailBean?.getCourse()?.getAddress())
        //加载课程详细信息
        WebViewUtils.load(view!!.findViewById<WebView>(R.id.wbDetail), "", courseDetailBean?.getCourse()?.getContent())

        //教师
        teacherHomeTabAdapter?.replaceItems(courseDetailBean?.getTeacherList())

        //导航
        view!!.findViewById<ImageView>(R.id.ivNav).setOnClickListener {
            // This checks the data captured when the listener was set. Every updateInfo call
            // replaces the listener, so a click always uses the latest data. For example, a bean
            // without a course shows the toast instead of navigating.
            if (data != null && data.getCourse() != null) {
                AmapNavigator.navigate(activity as Context, data.getCourse().getLongitude(), data.getCourse().getLatitude())
            } else {
                ToastUtil.show(this, "暂无导航数据，请稍后重试！")
            }
        }
    }


    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
