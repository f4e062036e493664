/*
 * Row view that inflates its layout into itself, takes full width with wrapped height, and shows a
 * title and a date. A null title shows as empty and a null date leaves the field blank; any other
 * date is formatted as a date only, without the time.
 */
package cn.evmerix.dingding.edu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import cn.evmerix.base.util.DateFormatter
import cn.evmerix.dingding.edu.R

/**
 * Questionnaire row: title and date (item_questionnaire_view).
 */
class ItemQuestionnaireView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.item_questionnaire_view, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tvTitle).text = title ?: ""
    }

    fun setDate(date: Long?) {
        findViewById<TextView>(R.id.tvDate).text = if (date == null) "" else DateFormatter.formatDate(date)
    }
}
