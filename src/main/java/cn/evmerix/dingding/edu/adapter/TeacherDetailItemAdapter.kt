/*
 * Lists a teacher's courses as rows inflated from item_instruction_view, each showing a cover
 * image, title, introduction and sign-up count. Tapping a row opens the course detail screen for
 * that course's id. The base ListDataAdapter supplies entities and routes creation and binding
 * through the onMy* hooks. Each holder looks up its four child views once, so binding only writes
 * values.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.evmerix.data.data.bean.index.TeacherCourseBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.ui.course.CourseDetailActivity
import cn.evmerix.libOss.glide.ImageLoader

class TeacherDetailItemAdapter(val context: Context) : ListDataAdapter<TeacherCourseBean, TeacherDetailItemAdapter.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false lets the layout's root attributes be resolved
        // against the list, while RecyclerView attaches the view itself.
        val item = LayoutInflater.from(context).inflate(R.layout.item_instruction_view, parent, false)
        return ViewHolder(item)
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(entities[position])
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every row reports view type 1, so there is a single holder kind.
        return 1
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var item: View = itemView
        /**
         * The lookups run once per holder. A cast throws if the layout lacks an id or holds a
         * different view type.
         */
        private var ivImg: ImageView = item.findViewById(R.id.ivImg) as ImageView
        private var tvTitle: TextView = item.findViewById(R.id.tvTitle) as TextView
        private var tvContent: TextView = item.findViewById(R.id.tvContent) as TextView
        private var tvNum: TextView = item.findViewById(R.id.tvNum) as TextView

        fun setData(bean: TeacherCourseBean) {
            tvTitle.setText(bean.name)
            tvContent.setText(bean.introduce)
            // The count is joined with a fixed suffix, e.g. a learnNum of 12 shows "12人报名".
            tvNum.setText(bean.learnNum.toString() + "人报名")
            // The default_square_image_3 drawable is handed to ImageLoader with the cover URL for
            // this image view.
            ImageLoader.loadImage(context, bean.coverImage, ivImg, R.drawable.default_square_image_3)
            // Set on every bind, so the captured bean is always the one now shown.
            item.setOnClickListener({
                CourseDetailActivity.start(context, bean.id)
            })
        }

    }


}
