/*
 * Static helpers that load an image address into an ImageView through Glide, with each request
 * bound to the given context. All three use the same options, where one drawable shows while
 * loading and on failure. The overloads differ only in the last step: plain loading, centre crop
 * plus rounded corners, or handing the result to a callback instead of the view.
 */
package cn.evmerix.libOss.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片加载：Glide 把 url 的图片放进 ImageView，加载中和失败时显示 placeholder
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).apply(options(placeholder)).into(imageView);
    }

    /**
     * 圆角图片：先居中裁剪，再切出 radius 像素的圆角
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int radius) {
        Glide.with(context).load(url).apply(options(placeholder).transforms(new CenterCrop(), new RoundedCorners(radius))).into(imageView);
    }

    /**
     * 结果交给 callback：成功给出图片，失败给出 placeholder，由 callback 自己放进 view
     */
    public static void loadImage(Context context, String url, ImageView imageView, final int placeholder, final ImageLoadCallback callback) {
        // This target overrides both outcomes without calling super, so Glide does not put the
        // image or the error drawable into the view; the callback has to do that.
        Glide.with(context).load(url).apply(options(placeholder)).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onLoadSuccess(resource, getView());
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the callback receives the placeholder's resource id, not the error
                // drawable.
                callback.onLoadFailed(getView(), placeholder);
            }
        });
    }

    private static RequestOptions options(int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    public static abstract class ImageLoadCallback {

        public abstract void onLoadSuccess(Drawable drawable, ImageView view);

        public abstract void onLoadFailed(ImageView view, int resource);
    }
}
