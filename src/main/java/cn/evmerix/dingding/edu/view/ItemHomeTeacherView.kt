/*
 * A RelativeLayout card that inflates item_home_teacher_view into itself on construction and
 * exposes setters for its image, title, content, rating and tag list. Every setter reaches its
 * child view through findCachedView. A null title, content or grade becomes an empty string or a
 * zero rating.
 */
package cn.evmerix.dingding.edu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.dingding.edu.R
import cn.evmerix.libOss.glide.ImageLoader

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.HashMap

class ItemHomeTeacherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_home_teacher_view, this)
    }

    fun setImg(imgurl: String?) {
        ImageLoader.loadImage(context, imgurl, findCachedView(R.id.ivImg) as ImageView
                , R.drawable.default_square_image_4)
    }

    fun setTitle(title: String?) {
        (findCachedView(R.id.tvTitle) as TextView).text = title ?: ""
    }

    fun setContent(content: String?) {
        (findCachedView(R.id.tvContent) as TextView).text = content ?: ""
    }

    fun setGrade(grade: Float?) {
        (findCachedView(R.id.ratingBar) as RatingBar).rating = grade ?: 0f
    }

    fun setLabel(list: List<String>?) {
        (findCachedView(R.id.flowlayout) as TagFlowLayout).setAdapter(object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                // Inflates with the flow layout as parent for layout params, without attaching.
                // The tag layout's root must be a TextView for the cast below.
                val view = LayoutInflater.from(context).inflate(R.layout.item_tag_view, findCachedView(R.id.flowlayout) as TagFlowLayout, false)
                (view as TextView).run {
                    text = s
                    return view
                }
            }
        })
    }

    /**
     * viewCache对象
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Children found by findViewById on this layout are kept per id. A null result is looked up
     * again on each call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
