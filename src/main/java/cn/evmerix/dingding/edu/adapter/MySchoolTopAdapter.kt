/*
 * Shows a list of SchoolBean entries, kept in the inherited entities list, as RecyclerView rows
 * with a cover image and an introduction text. onMyCreateViewHolder inflates the row layout and
 * onMyBindViewHolder passes the entry at a position to the holder's setData, which fills the
 * views.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.evmerix.data.data.bean.index.SchoolBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.libOss.glide.ImageLoader

class MySchoolTopAdapter(val context: Context) : ListDataAdapter<SchoolBean, MySchoolTopAdapter.ViewHolder>() {

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        val schoolBean = entities[position]
        viewHolder.setData(schoolBean)
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_my_school_top, null)

        return ViewHolder(view)
    }

    /**
     * All rows share one layout, so every position reports the same view type, 0.
     */
    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var rootView: View
        /**
         * Both views are looked up once, when the holder is created, and reused on every later
         * bind.
         */
        private var ivImg: ImageView = itemView.findViewById(R.id.iv_img) as ImageView
        private var tvSummary: TextView = itemView.findViewById(R.id.tv_summary) as TextView

        init {

            rootView = itemView
        }

        fun setData(schoolBean: SchoolBean) {

            // default_square_image_5 is passed to ImageLoader as the default image for ivImg.
            ImageLoader.loadImage(context, schoolBean.coverImage, ivImg, R.drawable.default_square_image_5)

            // A recycled holder gets the new introduction here, so no text from an earlier school
            // stays on the row.
            tvSummary.text = schoolBean.introduce

        }
    }

}
