/*
 * Extension properties for the sign-up trial layout, looked up by id on the receiving Activity on
 * each read; itemHomeCourseView comes back as the app's ItemHomeCourseView type.
 */
package kotlinx.android.synthetic.main.layout_sign_up_try

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.view.ItemHomeCourseView

val Activity.tv_comment: TextView get() = findViewById(R.id.tv_comment)
val Activity.ll_pay_layout: View get() = findViewById(R.id.ll_pay_layout)
val Activity.tv_price: TextView get() = findViewById(R.id.tv_price)
val Activity.tv_current_price: TextView get() = findViewById(R.id.tv_current_price)
val Activity.itemHomeCourseView: ItemHomeCourseView get() = findViewById(R.id.itemHomeCourseView)
/**
 * Typed as plain View, unlike tv_select_students beside it, so it offers only View methods.
 */
val Activity.ry_select_students: View get() = findViewById(R.id.ry_select_students)
val Activity.tv_select_students: TextView get() = findViewById(R.id.tv_select_students)
val Activity.tv_pay: TextView get() = findViewById(R.id.tv_pay)
