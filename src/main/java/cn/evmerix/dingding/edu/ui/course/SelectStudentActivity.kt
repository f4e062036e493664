/*
 * Lets the user pick one of their students for a course and returns that student to the caller.
 * The list is the paged-list footer adapter with load-more off, filled by one loadStudents request
 * on first load and again on each refresh. Each row shows the name and details and highlights the
 * previously chosen id. A tap ends the screen with RESULT_OK and the student serialized by
 * JsonUtil.
 */
package cn.evmerix.dingding.edu.ui.course

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.evmerix.base.util.JsonUtil
import cn.evmerix.data.data.provider.course.CourseRepository
import cn.evmerix.data.data.bean.user.StudentListBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.base.PageListBuilder

/**
 * 选择报名的学生: the user's students for a course (course/queryStudent); a tap returns the
 * student as JSON under "bean".
 */
class SelectStudentActivity : BaseVLayoutLoadmoreActivity<StudentListBean>() {

    companion object {
        const val REQUEST_CODE = 0x2D

        /**
         * The caller receives the result in onActivityResult under the requestCode it passes here,
         * and reads the JSON from the extra "bean".
         */
        fun start(activity: Activity, courseId: Int, selectedStudentId: Int, requestCode: Int) {
            val intent = Intent(activity, SelectStudentActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("selectedStudentId", selectedStudentId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val courseRepository = CourseRepository()
    /**
     * Declared lateinit, so initView must run before getVLayoutConfig reads it; otherwise access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var studentAdapter: StudentSelectAdapter

    override fun getLayoutId() = R.layout.activity_select_student

    override fun initView() {
        headBar.setTitle("选择学生")
        headBar.setBackClickListener { finish() }
        emptyView.setEmptyText("暂无学生~")
        // With the default 0, no row is highlighted unless a student's id is 0.
        studentAdapter = StudentSelectAdapter(this, intent.getIntExtra("selectedStudentId", 0))
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig = PageListBuilder.create()
            .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
            .setRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
            .addItemOrFooter(studentAdapter, true)
            .setLoadMoreEnabled(false)
            .build()

    override fun loadData() {
        // First load and pull-to-refresh take the same path.
        onRefreshRequested()
    }

    override fun onRefreshRequested() {
        // -1 goes out as the course id when the extra is missing.
        courseRepository.loadStudents(intent.getIntExtra("courseId", -1), createRefreshCallback())
    }

    // The students come in one reply, so there is no further page.
    override fun onLoadMoreRequested() {
    }

    private fun onStudentSelected(student: StudentListBean) {
        val data = Intent()
        data.putExtra("bean", JsonUtil.toJson(student))
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        courseRepository.onDestroy()
    }

    inner class StudentSelectAdapter(private val context: Context, private val selectedId: Int) : ListDataAdapter<StudentListBean, StudentSelectAdapter.ViewHolder>() {

        override fun getMyItemViewType(position: Int) = 0

        override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_student, parent, false))
        }

        override fun onMyBindViewHolder(holder: ViewHolder, position: Int) {
            holder.setData(items[position])
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvName: TextView = itemView.findViewById(R.id.tvName)
            private val tvMessage: TextView = itemView.findViewById(R.id.tvMessage)

            fun setData(student: StudentListBean) {
                tvName.text = student.realName
                // Example: a student at 育才小学, grade 三年级, class 2班, age 9 reads "育才小学 三年级 2班 9岁". A
                // null field prints as "null".
                tvMessage.text = String.format("%s %s %s %s岁", student.schoolName, student.grade, student.classes, student.age)
                // The student chosen before shows in the highlight colour.
                tvName.setTextColor(ContextCompat.getColor(context, if (student.id == selectedId) R.color.colorPrimary else R.color.black1))
                // The inner adapter calls the activity's onStudentSelected, which closes the
                // screen with the result.
                itemView.setOnClickListener { onStudentSelected(student) }
            }
        }
    }
}
