/*
 * Card view inflated into itself at construction, with a setter for the cover and for each text
 * field. Null texts show as empty, and the default square image stands in for the cover while it
 * loads or if loading fails.
 */
package cn.evmerix.dingding.edu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.evmerix.dingding.edu.R
import cn.evmerix.libOss.glide.ImageLoader

/**
 * Course card: cover, name and introduction (item_home_course_view).
 */
class ItemHomeCourseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.item_home_course_view, this)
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
}
