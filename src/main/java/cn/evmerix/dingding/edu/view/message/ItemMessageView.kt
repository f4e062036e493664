/*
 * Message list row inflated into itself at full width on a white background, with setters for the
 * icon, name, content and time. Null texts show as empty and a null time stays blank; any other
 * time is formatted with both date and time. The unread dot is not managed here: getNumberRedTip
 * hands the view to the caller, who shows, hides or fills it.
 */
package cn.evmerix.dingding.edu.view.message

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.util.DateFormatter
import cn.evmerix.dingding.edu.R

/**
 * Message page row: icon, name, last content, time and the red unread dot.
 */
class ItemMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.item_message_view, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.color.white)
    }

    fun setIcon(res: Int) {
        findViewById<ImageView>(R.id.ivIcon).setImageResource(res)
    }

    fun setName(name: String?) {
        findViewById<TextView>(R.id.tvName).text = name ?: ""
    }

    fun setContent(content: String?) {
        findViewById<TextView>(R.id.tvContent).text = content ?: ""
    }

    /**
     * A null time shows nothing.
     */
    fun setTime(time: Long?) {
        findViewById<TextView>(R.id.tvTime).text = if (time == null) "" else DateFormatter.formatDateTime(time)
    }

    fun getNumberRedTip(): View = findViewById(R.id.tvNumberRedTip)
}
