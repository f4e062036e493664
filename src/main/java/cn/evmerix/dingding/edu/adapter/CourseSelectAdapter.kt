/*
 * Lists course hours as plain rows, each showing the hour's name. Every row has view type 0, so
 * all rows share one holder layout.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.evmerix.data.data.bean.course.CourseHourListBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.base.ListDataAdapter

/**
 * A course's hours, one row each (course detail's second tab and the sign-up chooser).
 */
class CourseSelectAdapter(private val context: Context) : ListDataAdapter<CourseHourListBean, CourseSelectAdapter.ViewHolder>() {

    override fun getMyItemViewType(position: Int) = 0

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_select, parent, false))
    }

    override fun onMyBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the name is bound; the row sets no click handling of its own.
        holder.tvName.text = items[position].name
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }
}
