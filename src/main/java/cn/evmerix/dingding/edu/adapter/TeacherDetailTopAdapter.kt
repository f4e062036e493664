/*
 * Fills a teacher profile header in a RecyclerView from TeacherInfoBean entries. Each row inflates
 * layout_teacher_detail and writes the nickname, introduction, grade, specialities and avatar into
 * the ItemHomeTeacherView inside it. Like the other ListDataAdapter subclasses, it only supplies
 * the create and bind hooks and the view type.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.bean.index.TeacherInfoBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.view.ItemHomeTeacherView

class TeacherDetailTopAdapter(val context: Context) : ListDataAdapter<TeacherInfoBean, TeacherDetailTopAdapter.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Inflated with a null root, so the root attributes in that layout, such as its width, are
        // not applied from the file.
        val item = LayoutInflater.from(context).inflate(R.layout.layout_teacher_detail, null)
        return ViewHolder(item)
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(entities[position])
    }

    override fun getMyItemViewType(position: Int): Int {
        // All rows use view type 0.
        return 0
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var item: View = itemView
        /**
         * Looked up once per holder. The cast fails if the view with this id is not an
         * ItemHomeTeacherView.
         */
        private var itemHomeTeacherView: ItemHomeTeacherView = item.findViewById(R.id.itemHomeTeacherView) as ItemHomeTeacherView

        fun setData(bean: TeacherInfoBean) {
            // Every value is read from the nested teacher object, not from the bean's own fields.
            itemHomeTeacherView.setTitle(bean.teacher.nickname)
            itemHomeTeacherView.setContent(bean.teacher.introduce)
            itemHomeTeacherView.setGrade(bean.teacher.grade)
            itemHomeTeacherView.setLabel(bean.teacher.specialityList)
            itemHomeTeacherView.setImg(bean.teacher.avatar)
        }

    }
}
