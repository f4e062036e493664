/*
 * Lets BannerView's owner choose how each page's image address is loaded into its view.
 */
package cn.evmerix.view.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * BannerView 用它把每页的图片放进页面，errorImageId 为加载中和失败时的图
 */
public interface BannerImageLoader {

    void loadImage(Context context, String url, ImageView imageView, int errorImageId);
}
