/*
 * Shows one photo album: a collapsing toolbar with the album's name and cover image above a paged
 * vertical list of its photos. Callers open it through start, which passes the album id as the
 * "id" extra. initView reads that id and, through initRecyclerView, fetches the album info, while
 * the paging base class drives getPhotoList through onRefreshRequested and onLoadMoreRequested. On
 * Lollipop and later the enter transition is held back in initView. It is released only once the
 * cover image, or its placeholder, is set and about to draw. One IndexApi instance serves both
 * requests and is told of destruction in onDestroy.
 */
package cn.evmerix.dingding.edu.ui.index

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import cn.evmerix.data.data.api.index.IndexApi
import cn.evmerix.data.data.bean.index.PhotoListInfoBean
import cn.evmerix.data.data.bean.index.PhotoListResultBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.adapter.PhotoAlbumDetailAdapter
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.dingding.edu.base.PageListBuilder
import cn.evmerix.libOss.glide.ImageLoader
import kotlinx.android.synthetic.main.activity_photo_album_detail.*

/**
 * 相册详情页
 *
 */
class PhotoAlbumDetailActivity : BaseVLayoutLoadmoreActivity<PhotoListResultBean>() {

    // Album to show, read from the "id" extra in initView; the same value goes to both the info
    // request and every page request.
    private var albumId = 0

    private var photoAlbumAdapter: PhotoAlbumDetailAdapter? = null

    private val indexRepository: IndexApi = IndexApi()

    companion object PhotoAlbumLauncher {
        fun start(context: Context, id: Int, transparentView: View) {
            val intent = Intent(context, PhotoAlbumDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_album_detail
    }

    override fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Holds the enter transition until the cover is in place;
            // scheduleStartPostponedTransition resumes it from the image callbacks.
            postponeEnterTransition()
        }

        // The light status bar flag used in fullScreen needs API 23, so the whole transparent
        // status bar setup is limited to M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //透明状态栏
            fullScreen(this)
        }
        photoAlbumAdapter = PhotoAlbumDetailAdapter(this)
        // A launch without the "id" extra leaves albumId at -1, and that value is sent to the
        // server as is.
        albumId = intent.getIntExtra("id", -1)

        coordinator_toolbar.setNavigationOnClickListener { finishAfterTransition() }
        initRecyclerView()
    }

    fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the system has no such dimen, so the result is then 0 and
        // the toolbar gets no top margin.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = 0
        if (resourceId > 0) {
            height=resources.getDimensionPixelSize(resourceId)
        }
        return height
    }

    private fun fullScreen(activity: Activity) {
        val params = coordinator_toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        // With LAYOUT_FULLSCREEN the content draws under the status bar, so the toolbar is pushed
        // down by the bar's height to stay visible below it.
        params.setMargins(0, getStatusBarHeight(), 0, 0)
        coordinator_toolbar.layoutParams = params
        val window = activity.window
        // 状态栏透明和间距处理
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = photoAlbumAdapter
        // The album info request starts here, independently of the paged photo list that loadData
        // starts.
        loadAlbumInfo()
    }

    private fun loadAlbumInfo() {
        indexRepository.getPhotoListInfo(albumId, object : ObjectCallback<PhotoListInfoBean>() {
            override fun onSuccess(bean: PhotoListInfoBean?) {
                coordinator_toolbar.title = bean?.photo?.name
                coordinator_toolbar.setNavigationIcon(R.drawable.ic_circle_arrow_left_return)
                // The drawable id is handed back to onLoadFailed as its resource, so a failed load
                // still shows an image and still releases the transition.
                ImageLoader.loadImage(this@PhotoAlbumDetailActivity, bean?.photo?.coverImage, iv_top_bg, R.drawable.default_square_image_1, object : ImageLoader.ImageLoadCallback() {
                    override fun onLoadSuccess(bitmapDrawable: Drawable?, v: ImageView?) {
                        v?.setImageDrawable(bitmapDrawable)
                        v?.let { scheduleStartPostponedTransition(it) }
                    }

                    override fun onLoadFailed(v: ImageView?, resource: Int) {
                        v?.setImageResource(resource)
                        v?.let { scheduleStartPostponedTransition(it) }
                    }

                })
            }

            override fun onError(bean: ApiErrorBean?) {
                ToastUtil.show(this@PhotoAlbumDetailActivity, bean?.info)
            }

            override fun onFinish() {
            }
        })
    }

    private fun scheduleStartPostponedTransition(sharedElement: View) {
        sharedElement.viewTreeObserver
                .addOnPreDrawListener(
                        object : ViewTreeObserver.OnPreDrawListener {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            override fun onPreDraw(): Boolean {
                                // The listener removes itself so the transition is started once,
                                // on the first frame after the image is set, and returning true
                                // lets that frame draw.
                                sharedElement.viewTreeObserver.removeOnPreDrawListener(this)
                                this@PhotoAlbumDetailActivity.startPostponedEnterTransition()
                                return true
                            }
                        })
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {
        return PageListBuilder.create()
                .setRecyclerView(recyclerView)
                .addItemOrFooter(photoAlbumAdapter, true)
                .setStartPage(1)
                .build()
    }

    override fun loadData() {
        onRefreshRequested()
    }

    override fun onRefreshRequested() {
        // Refresh and load-more call the same endpoint and differ only in the flag passed to
        // getPageIndex and in the kind of callback.
        indexRepository.getPhotoList(albumId, getPageIndex(true), getPageSize(), createRefreshCallback())
    }

    override fun onLoadMoreRequested() {
        indexRepository.getPhotoList(albumId, getPageIndex(false), getPageSize(), createLoadMoreCallback())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository is told of destruction after the base class has finished its own
        // teardown.
        indexRepository.onDestroy()
    }
}
