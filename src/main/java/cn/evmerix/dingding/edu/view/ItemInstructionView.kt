/*
 * List row that inflates its layout into itself and exposes setters for the cover, the texts, the
 * learner count and the checkbox. The checkbox is driven from outside: the caller turns on edit
 * mode to show it, sets or reads its checked state, and attaches its own click listener. The
 * selection state therefore lives with the caller, not with the row.
 */
package cn.evmerix.dingding.edu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.evmerix.dingding.edu.R
import cn.evmerix.libOss.glide.ImageLoader

/**
 * Collected course row: cover, name, introduction, learners, and a checkbox shown in edit mode
 * (item_instruction_view).
 */
class ItemInstructionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.item_instruction_view, this)
        // Full width and content height, so the row spans its list even when it is created in code
        // without layout parameters from a parent.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setImg(imgUrl: String?) {
        ImageLoader.loadImage(context, imgUrl, findViewById<ImageView>(R.id.ivImg), R.drawable.default_square_image_2)
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tvTitle).text = title ?: ""
    }

    fun setContent(content: String?) {
        findViewById<TextView>(R.id.tvContent).text = content ?: ""
    }

    fun setNum(num: Int) {
        // For example, 12 shows "12人已学习".
        findViewById<TextView>(R.id.tvNum).text = "${num}人已学习"
    }

    /** true: edit mode, the checkbox shows. */
    fun setEditMode(isEdit: Boolean) {
        findViewById<CheckBox>(R.id.checkBox).visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    fun setCheckBoxChecked(checked: Boolean) {
        findViewById<CheckBox>(R.id.checkBox).isChecked = checked
    }

    fun setCheckBoxClickListener(listener: View.OnClickListener) {
        findViewById<CheckBox>(R.id.checkBox).setOnClickListener(listener)
    }

    fun getCheckBoxState(): Boolean = findViewById<CheckBox>(R.id.checkBox).isChecked
}
