/*
 * Shows the home page banner as a single recycler row. onMyCreateViewHolder inflates
 * layout_home_banner, and on bind its root is treated as a BannerView. That view is then
 * configured and fed image URLs taken from the first entry of entities. Image loading goes through
 * a BannerImageLoader callback that hands each request to ImageLoader.
 */
package cn.evmerix.dingding.edu.adapter.index

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.evmerix.data.data.bean.index.IndexBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.libOss.glide.ImageLoader
import cn.evmerix.view.banner.BannerImageLoader
import cn.evmerix.view.banner.BannerView

/**
 * 首页的banner
 */
class HomeBannerAdapter(val context: Context) : ListDataAdapter<IndexBean, HomeBannerAdapter.ViewHolder>() {
    //banner数据集合
    private val mBannerDataList: List<IndexBean?> get() = entities

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    /**
     * The count stays 1 whatever the data holds, so the banner row is bound even with no entries;
     * it then gets an empty URL list.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_banner, parent, false))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        // The layout root must be a BannerView; a null holder or another root type makes this cast
        // fail.
        val bannerView: BannerView = holder?.itemView as BannerView
        bannerView.setConfig(R.drawable.default_square_image_1, R.drawable.ic_indicator_normal_white, R.drawable.ic_indeicator_selected_white, 5000, object : BannerImageLoader {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?, errorImageId: Int) {
                ImageLoader.loadImage(context, url, imageView, errorImageId)
            }
        })
        var list = ArrayList<String>()
        // Only the first entry's bannerList is read. If that entry or its list is null, the let
        // block is skipped and the list stays empty.
        if (mBannerDataList.size > 0) {
            mBannerDataList[0]?.bannerList?.size?.let {
                for (i in 0 until it) {
                    // A null imageUrl becomes an empty string, so each banner keeps its slot: urls
                    // a, null, c give ["a", "", "c"].
                    list.add(mBannerDataList[0]?.bannerList?.get(i)?.imageUrl ?: "")
                }
            }
        }
        bannerView.setImageUrls(true, list)
        // banner item clicks are ignored
        bannerView.setBannerClickListener { }
    }

    inner class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)
}
