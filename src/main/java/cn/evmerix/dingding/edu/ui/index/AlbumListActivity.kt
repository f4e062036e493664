/*
 * Shows a school's photo categories as a pull-to-refresh list, one row per category with its album
 * covers, and opens an album's detail when a cover is tapped. start passes the school id as an
 * Intent extra, and initView reads it back and creates the adapter. getVLayoutConfig then hands
 * that adapter to the page builder, so initView has to run first. Each refresh asks IndexApi for
 * all categories of that school in one request, and the reply goes to the base class's refresh
 * callback.
 */
package cn.evmerix.dingding.edu.ui.index

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.api.index.IndexApi
import cn.evmerix.data.data.bean.index.PhotoCategoryListBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.base.PageListBuilder
import cn.evmerix.dingding.edu.view.album.ItemGridAlbumView

/**
 * 相册：每个分类一行相册封面，点开相册详情
 */
class AlbumListActivity : BaseVLayoutLoadmoreActivity<PhotoCategoryListBean>() {

    companion object {
        /**
         * Opens the list for one school; the id travels under the "schoolId" extra that initView
         * reads back.
         */
        fun start(context: Context, schoolId: Int) {
            val intent = Intent(context, AlbumListActivity::class.java)
            intent.putExtra("schoolId", schoolId)
            context.startActivity(intent)
        }
    }

    private var schoolId = 0
    private val indexRepository = IndexApi()
    private var albumAdapter: AlbumAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.common_swiperefresh_layout
    }

    override fun initView() {
        // A missing extra gives 0, and that 0 is then sent as the school id in every request.
        schoolId = intent.getIntExtra("schoolId", 0)
        headBar.setTitle("相册")
        headBar.setBackClickListener { finish() }
        // getVLayoutConfig reads this field when it builds the list, so it must be set here first.
        albumAdapter = AlbumAdapter()
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {
        // The categories come in one reply, so there is no next page to load.
        return PageListBuilder.create()
                .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                .setRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .addItemOrFooter(albumAdapter, true)
                .setLoadMoreEnabled(false)
                .build()
    }

    override fun loadData() {
        onRefreshRequested()
    }

    override fun onRefreshRequested() {
        // The returned page index is ignored, because getPhotoCategories takes only the school id
        // and the callback.
        getPageIndex(true)
        indexRepository.getPhotoCategories(schoolId, createRefreshCallback())
    }

    /**
     * Left empty because load-more is switched off in getVLayoutConfig.
     */
    override fun onLoadMoreRequested() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes teardown on to the IndexApi instance this activity owns.
        indexRepository.onDestroy()
    }

    inner class AlbumAdapter : ListDataAdapter<PhotoCategoryListBean, AlbumAdapter.ViewHolder>() {
        /**
         * Every category row uses the same view, so one view type is enough.
         */
        override fun getMyItemViewType(position: Int): Int {
            return 0
        }

        override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            val view = ItemGridAlbumView(this@AlbumListActivity)
            // Set here because a view created in code has no layout params of its own; it fills
            // the width and takes its content's height.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ViewHolder(view)
        }

        override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
            val view = holder?.itemView as ItemGridAlbumView
            val category = entities[position]
            // A null photo list becomes an empty one, so setImages and the click lambda below
            // always get a non-null list.
            val albums = category.photoList ?: ArrayList()
            view.setTitle(category.name ?: "")
            // The click gives an index into this same albums list, so albums[index] is the tapped
            // album. For example, tapping the third cover gives index 2 and opens albums[2].id.
            // transparentView is passed on to the detail screen's start.
            view.setImages(albums) { _, index, transparentView ->
                PhotoAlbumDetailActivity.start(this@AlbumListActivity, albums[index].id, transparentView)
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
