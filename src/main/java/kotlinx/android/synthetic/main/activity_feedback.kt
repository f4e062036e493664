/*
 * Extension properties for the feedback screen's views, each read calling findViewById on the
 * receiving Activity; edit_feedback and tv_show_sum keep the underscore spelling of their ids.
 */
package kotlinx.android.synthetic.main.activity_feedback

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.evmerix.dingding.edu.R

val Activity.btnSubmit: Button get() = findViewById(R.id.btnSubmit)
val Activity.edit_feedback: EditText get() = findViewById(R.id.edit_feedback)
val Activity.editWay: EditText get() = findViewById(R.id.editWay)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.tv_show_sum: TextView get() = findViewById(R.id.tv_show_sum)
