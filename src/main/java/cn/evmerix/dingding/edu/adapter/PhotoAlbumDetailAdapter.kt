/*
 * Lists PhotoListResultBean entries as album rows. Each row is an ItemAlbumDetailView built in
 * code, and each bind passes the entry's time and photo list to it.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.bean.index.PhotoListResultBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.view.album.ItemAlbumDetailView

class PhotoAlbumDetailAdapter(private val mContext: Context) : ListDataAdapter<PhotoListResultBean, PhotoAlbumDetailAdapter.ViewHolder>() {

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.setData(entities[position])
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // The row view is built in code rather than inflated, and the holder depends on it being
        // an ItemAlbumDetailView.
        return ViewHolder(ItemAlbumDetailView(mContext))
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder : RecyclerView.ViewHolder {


        private val itemAlbumDetailView: ItemAlbumDetailView

        constructor(itemView: View) : super(itemView) {
            // The cast only holds for views made by onMyCreateViewHolder; any other View would
            // throw ClassCastException here.
            itemAlbumDetailView = itemView as ItemAlbumDetailView
        }

        /**
         * Both the time and the image list are set again on every bind, so a recycled row shows
         * only the current entry.
         */
        fun setData(bean: PhotoListResultBean) {
            itemAlbumDetailView.setTime(bean.time)
            itemAlbumDetailView.setImages(bean.photoImageList)
        }
    }

}
