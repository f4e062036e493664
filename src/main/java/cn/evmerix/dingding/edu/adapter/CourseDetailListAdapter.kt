/*
 * Shows a list of course beans as rows inflated from one layout, each with cover image, name and
 * introduction, and opens the course detail screen for that bean's id when a row is tapped. The
 * base adapter holds the entities and calls the onMy* hooks. Each holder looks up its child views
 * once, when it is created, and setData refills them on every bind.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.evmerix.data.data.bean.course.CourseListBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.ui.course.CourseDetailActivity
import cn.evmerix.libOss.glide.ImageLoader

class CourseDetailListAdapter(val context: Context) : ListDataAdapter<CourseListBean, CourseDetailListAdapter.ViewHolder>() {

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_course_view, parent, false))
    }

    /**
     * The cast assumes every holder came from onMyCreateViewHolder, which always builds this
     * ViewHolder type.
     */
    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(entities[position])
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every position returns 0, so all rows share one view type and any recycled holder can
        // show any course.
        return 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var rootView: View = itemView
        private var imageView: ImageView = itemView.findViewById(R.id.ivImg)
        private var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private var contentView: TextView = itemView.findViewById(R.id.tvContent)

        fun setData(courseListBean: CourseListBean) {
            // The click listener is set again on each bind, so a recycled row opens the course it
            // now shows rather than the one it showed earlier.
            rootView.setOnClickListener {
                CourseDetailActivity.start(context, courseListBean.id)
            }
            ImageLoader.loadImage(context, courseListBean.coverImage, imageView, R.drawable.default_square_image_2)
            tvTitle.text = courseListBean.name
            contentView.text = courseListBean.introduce
        }

    }
}
