/*
 * RecyclerView adapter that shows each TeacherListBean from the inherited items list as an
 * ItemHomeTeacherView. Binding passes items[position] to ViewHolder.setData, which fills the
 * view's avatar, name, introduction, grade and labels. Tapping a row opens TeacherDetailActivity
 * for that teacher.
 */
package cn.evmerix.dingding.edu.adapter.index

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.data.data.bean.course.TeacherListBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.ui.course.TeacherDetailActivity
import cn.evmerix.dingding.edu.view.ItemHomeTeacherView

/**
 * 描述：老师Home_Tab适配器
 */
class TeacherHomeTabAdapter(val context: Context) : ListDataAdapter<TeacherListBean, TeacherHomeTabAdapter.ViewHolder>() {

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemHomeTeacherView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(items[position])
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every row uses the same view type, so only one kind of holder is ever created.
        return 0
    }

    /**
     * Inner so that the click listener can reach the adapter's context; targetView must be
     * non-null or the !! throws.
     */
    inner class ViewHolder(private val targetView: ItemHomeTeacherView?) : RecyclerView.ViewHolder(targetView!!) {
        fun setData(teacherBean: TeacherListBean?) {
            targetView?.setImg(teacherBean?.avatar?:"")
            targetView?.setTitle(teacherBean?.nickname?:"")
            targetView?.setContent(teacherBean?.introduce?:"")
            targetView?.setGrade(teacherBean?.grade)
            targetView?.setLabel(teacherBean?.specialityList)
            // A bean with no id opens the detail screen with id 0.
            targetView?.setOnClickListener { TeacherDetailActivity.Companion.start(teacherBean?.id?:0, context) }
        }
    }
}
