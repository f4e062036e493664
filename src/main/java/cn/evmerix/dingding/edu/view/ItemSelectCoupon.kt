/*
 * Coupon card inflated into itself, with setters that fill the amount, name, validity and points
 * price. setType sets the state label, the colour of the amount panel, and whether the points
 * price is visible. The text setters touch only their own field, so they can be called before or
 * after setType.
 */
package cn.evmerix.dingding.edu.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.format.MoneyFormat
import cn.evmerix.dingding.edu.R

/**
 * Cash coupon card: amount, name, validity and a state label; the type decides the label, the
 * colour and whether the points price shows.
 */
class ItemSelectCoupon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    enum class Type {
        EXCHANGE, //兑换券
        NOTUSE, //未使用
        HAVEUSE, //已使用
        OVERDUE, //已过期
        SELECT //选择
    }

    init {
        View.inflate(context, R.layout.item_select_coupon, this)
    }

    fun setType(type: Type) {
        val state = findViewById<TextView>(R.id.tvState)
        // For example, OVERDUE shows "已过期" on a grey panel with the points price hidden; only
        // EXCHANGE shows the points price.
        state.text = when (type) {
            Type.EXCHANGE -> "兑换"
            Type.NOTUSE -> "立即使用"
            Type.HAVEUSE -> "已使用"
            Type.OVERDUE -> "已过期"
            Type.SELECT -> "选择"
        }
        // Used and expired coupons are greyed out.
        val usable = type != Type.HAVEUSE && type != Type.OVERDUE
        findViewById<View>(R.id.layoutMoney).setBackgroundColor(ContextCompat.getColor(context, if (usable) R.color.colorPrimary else R.color.black4))
        // This changes visibility only; the points text itself comes from setIntegral.
        findViewById<TextView>(R.id.tvIntegral).visibility = if (type == Type.EXCHANGE) View.VISIBLE else View.GONE
    }

    fun setIntegral(integral: Int) {
        findViewById<TextView>(R.id.tvIntegral).text = "${integral}积分"
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tvTitle).text = title ?: ""
    }

    fun setMoney(money: Double) {
        findViewById<TextView>(R.id.tvMoney).text = "￥" + MoneyFormat.format(money)
    }

    fun setDate(date: String?) {
        findViewById<TextView>(R.id.tvDate).text = date ?: ""
    }
}
