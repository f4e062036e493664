/*
 * Extension properties for the sign-up detail layout, each read doing findViewById on the
 * receiving Activity, so they find views only when that Activity's content contains these ids.
 * Several names, such as tv_comment, ll_pay_layout and itemHomeCourseView, repeat in the sign-up
 * try package with the same ids, so either import reaches the same views.
 */
package kotlinx.android.synthetic.main.layout_sign_up_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.view.ItemHomeCourseView

/**
 * Typed as plain View, so only View methods such as setVisibility are available without a cast.
 */
val Activity.ll_pay_layout: View get() = findViewById(R.id.ll_pay_layout)
val Activity.tv_select_students: TextView get() = findViewById(R.id.tv_select_students)
val Activity.itemHomeCourseView: ItemHomeCourseView get() = findViewById(R.id.itemHomeCourseView)
val Activity.tv_comment: TextView get() = findViewById(R.id.tv_comment)
val Activity.tv_address: TextView get() = findViewById(R.id.tv_address)
val Activity.tv_order_number: TextView get() = findViewById(R.id.tv_order_number)
val Activity.tv_sign_up_time: TextView get() = findViewById(R.id.tv_sign_up_time)
val Activity.tv_actual_price: TextView get() = findViewById(R.id.tv_actual_price)
val Activity.tv_course_price: TextView get() = findViewById(R.id.tv_course_price)
val Activity.tv_coupon_price: TextView get() = findViewById(R.id.tv_coupon_price)
val Activity.tv_actual_payment: TextView get() = findViewById(R.id.tv_actual_payment)
val Activity.iv_go_map: ImageView get() = findViewById(R.id.iv_go_map)
