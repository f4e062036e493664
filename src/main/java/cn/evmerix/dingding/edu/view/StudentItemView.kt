/*
 * Student row inflated into itself at full width and wrapped height, showing a name and a message
 * line with edit and untie buttons. The row holds no student data: callers pass in the texts and
 * attach click listeners, and those listeners decide what editing or untying does. Null texts show
 * as empty.
 */
package cn.evmerix.dingding.edu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import cn.evmerix.dingding.edu.R

/**
 * Student row of the profile: name, school line, edit and untie buttons (item_student_view).
 */
class StudentItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.item_student_view, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setName(name: String?) {
        findViewById<TextView>(R.id.tvName).text = name ?: ""
    }

    fun setMessage(message: String?) {
        findViewById<TextView>(R.id.tvMessage).text = message ?: ""
    }

    fun setEditClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.tvEdit).setOnClickListener(listener)
    }

    fun setUntieClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.tvUntie).setOnClickListener(listener)
    }
}
