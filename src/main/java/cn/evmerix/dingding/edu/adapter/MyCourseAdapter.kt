/*
 * Shows each signed-up course as a home course card built in code and filled with the cover, name
 * and introduction. Taps go to the listener set with setOnItemClickListener, along with the row's
 * position and bean.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.data.data.bean.course.CourseListBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.view.ItemHomeCourseView

/**
 * My courses: one course card per sign-up.
 */
class MyCourseAdapter(val context: Context) : ListDataAdapter<CourseListBean, MyCourseAdapter.ViewHolder>() {
    /**
     * Null until set, so taps before then do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, bean: CourseListBean)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemHomeCourseView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setData(position, entities[position])
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every row shares type 1, so all holders are course cards.
        return 1
    }

    inner class ViewHolder(private val courseView: ItemHomeCourseView) : RecyclerView.ViewHolder(courseView) {

        fun setData(position: Int, bean: CourseListBean) {
            courseView.setImg(bean.coverImage)
            courseView.setTitle(bean.name)
            courseView.setContent(bean.introduce)
            // The position is captured at bind time, so it is the row's index when it was last
            // bound.
            courseView.setOnClickListener { itemClickListener?.onItemClick(position, bean) }
        }
    }
}
