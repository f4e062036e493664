/*
 * Shows the user's course list by placing a MyCourseFragment in the layout's container, under a
 * titled header whose back button closes the screen.
 */
package cn.evmerix.dingding.edu.ui.user.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.dingding.edu.R

/**
 * 我的课程: hosts one MyCourseFragment.
 */
class MyCourseActivity : BaseHeadActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCourseActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_course)
        headBar.setTitle("我的课程")
        headBar.setBackClickListener(View.OnClickListener { finish() })
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.layoutMyCourse, MyCourseFragment.newInstance(1)).commit()
        }
    }
}
