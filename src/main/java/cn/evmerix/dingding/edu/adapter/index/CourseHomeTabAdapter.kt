/*
 * Lists home-tab entries as either activity cards or course cards, chosen by the tab kind set on
 * the adapter rather than by each row. getMyItemViewType reports the kind's ordinal, and
 * onMyCreateViewHolder builds the matching card. setData then fills the card and wires its tap by
 * the card's class.
 */
package cn.evmerix.dingding.edu.adapter.index

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.bean.course.CourseBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.ui.course.CourseDetailActivity
import cn.evmerix.dingding.edu.view.ItemHomeActivityView
import cn.evmerix.dingding.edu.view.ItemHomeCourseView

/**
 * 首页课程/活动tab的列表：课程行打开课程详情，活动行打开活动详情。
 */
class CourseHomeTabAdapter(val activity: FragmentActivity) : ListDataAdapter<CourseBean, CourseHomeTabAdapter.ViewHolder>() {
    /**
     * Defaults to COURSE. setTabKind should be called before rows are created, since holders are
     * built for the kind current at that moment.
     */
    private var tabKind = CourseTabType.CourseTabKind.COURSE

    fun setTabKind(tabKind: CourseTabType.CourseTabKind) {
        this.tabKind = tabKind
    }

    override fun getMyItemViewType(position: Int): Int {
        return tabKind.ordinal
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = if (tabKind == CourseTabType.CourseTabKind.ACTIVITY) ItemHomeActivityView(activity) else ItemHomeCourseView(activity)
        // Views made in code carry no layout params, so the card is given the list's full width
        // and its own content height.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setData(entities[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(bean: CourseBean) {
            val view = itemView
            // The view's class, not tabKind, picks the branch, so a holder built under either kind
            // is filled and routed by what it actually is.
            if (view is ItemHomeActivityView) {
                view.setImg(bean.coverImage)
                view.setTitle(bean.name)
                view.setContent(bean.introduce)
                view.setOnClickListener { ActivityDetailActivity.Companion.start(activity, bean.id) }
            } else if (view is ItemHomeCourseView) {
                view.setImg(bean.coverImage)
                view.setTitle(bean.name)
                view.setContent(bean.introduce)
                view.setOnClickListener { CourseDetailActivity.start(activity, bean.id) }
            }
        }
    }
}
