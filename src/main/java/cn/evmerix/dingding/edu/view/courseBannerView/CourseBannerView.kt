/*
 * Wraps a BannerView that fills this layout and configures it once, at construction: the default
 * image, white indicator dots, a 5000 ms turning interval, and a loader that passes each page to
 * ImageLoader. setBannerTabUrl then only has to pass the image addresses, with auto play turned
 * on.
 */
package cn.evmerix.dingding.edu.view.courseBannerView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import cn.evmerix.data.data.bean.index.BannerBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.libOss.glide.ImageLoader
import cn.evmerix.view.banner.BannerImageLoader
import cn.evmerix.view.banner.BannerView

/**
 * The course tab's banner: the banners' images in a looping BannerView.
 */
class CourseBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val bannerView = BannerView(context)

    init {
        addView(bannerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        bannerView.setConfig(R.drawable.default_square_image_1, R.drawable.ic_indicator_normal_white, R.drawable.ic_indeicator_selected_white, 5000, object : BannerImageLoader {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?, errorImageId: Int) {
                ImageLoader.loadImage(context, url, imageView, errorImageId)
            }
        })
    }

    fun setBannerTabUrl(banners: List<BannerBean>?) {
        // A null list becomes an empty one, so no pages or dots show; a banner without an image
        // address still keeps its page.
        bannerView.setImageUrls(true, banners?.map { it.imageUrl ?: "" } ?: ArrayList())
    }
}
