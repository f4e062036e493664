/*
 * Contact row inflated into itself at full width on a white background. The course-name and
 * teacher-name setters both write the same name field. The two avatar setters switch between a
 * text avatar and an image avatar, and each hides the other view, so a reused row shows only the
 * kind chosen last.
 */
package cn.evmerix.dingding.edu.view.contacts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.dingding.edu.R
import cn.evmerix.libOss.glide.ImageLoader

/**
 * Address book row: a picture avatar for a person, or a text avatar (the first character of the
 * name) for a course group, and the name.
 */
class ItemContactsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.item_contacts_view, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.color.white)
    }

    fun setCourseName(name: String?) {
        findViewById<TextView>(R.id.tvName).text = name ?: ""
    }

    fun setTeacherName(name: String?) {
        findViewById<TextView>(R.id.tvName).text = name ?: ""
    }

    fun setCourseAvatar(name: String?) {
        findViewById<View>(R.id.cvAvatar).visibility = View.GONE
        val tvAvatar = findViewById<TextView>(R.id.tvAvatar)
        tvAvatar.visibility = View.VISIBLE
        // For example, "数学一班" shows "数"; a null or empty name leaves the avatar text blank.
        tvAvatar.text = name?.take(1) ?: ""
    }

    fun setAvatar(url: String?) {
        findViewById<View>(R.id.tvAvatar).visibility = View.GONE
        val cvAvatar = findViewById<ImageView>(R.id.cvAvatar)
        cvAvatar.visibility = View.VISIBLE
        ImageLoader.loadImage(context, url, cvAvatar, R.drawable.ic_default_avatar)
    }
}
