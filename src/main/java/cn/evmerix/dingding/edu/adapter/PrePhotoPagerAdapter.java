/*
 * Pages through PhotoImageListBean items for full-screen preview, inflating one page per position.
 * A video entry shows its cover image, and a tap anywhere on the page reports the video url
 * through onPhotoClick. A photo entry shows a zoomable PhotoView whose taps flip a shared
 * controlsVisible flag and report it through onPhotoAction. setListener has to be called before
 * the first tap, because both handlers call the listener directly.
 */
package cn.evmerix.dingding.edu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evmerix.data.data.bean.index.PhotoImageListBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.libOss.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PrePhotoPagerAdapter extends PagerAdapter {
    private List<PhotoImageListBean> items = new ArrayList<>();
    /**
     * Shared by every page, so the flag toggles across pages rather than per photo; it starts
     * true, so the first tap reports false.
     */
    private boolean controlsVisible = true;

    private Context mContext;

    private PhotoActionListener listener;

    public PrePhotoPagerAdapter(Context context, List<PhotoImageListBean> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked for a position.
        return null != items ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without a parent; the view is attached to the pager only by addView at the end.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vp_photo_pre, null);
        if (items.get(position).isVideo()) {
            ImageView imageView = (ImageView) view.findViewById(R.id.preVideoViewImg);
            view.findViewById(R.id.preVideoView).setVisibility(View.VISIBLE);
            view.findViewById(R.id.prePhotoView).setVisibility(View.GONE);
            ImageLoader.loadImage(mContext, items.get(position).getCoverImage(), imageView, R.drawable.default_square_image_error);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onPhotoClick(items.get(position).getUrl());
                }
            });
        } else {
            PhotoView photoView = (PhotoView) view.findViewById(R.id.prePhotoView);
            photoView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.preVideoView).setVisibility(View.GONE);
            ImageLoader.loadImage(mContext, items.get(position).getUrl(), photoView, R.drawable.default_square_image_error);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    boolean hasRemark = false;
                    // A remark counts only when it is non-null and not the empty string.
                    if (items.get(position).getRemark() != null && !items.get(position).getRemark().equals("")) {
                        hasRemark = true;
                    }
                    controlsVisible = !controlsVisible;
                    listener.onPhotoAction(items.get(position).getUrl(), controlsVisible, hasRemark);
                }

                // PhotoView 1.2.4's listener has no outside tap, so nothing calls this.
                public void onOutsidePhotoTap() {
                }
            });
        }
        // The view must be added before it is returned or the page stays blank; destroyItem
        // removes this same object.
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    public interface PhotoActionListener {
        void onPhotoAction(String url, boolean controlsVisible, boolean hasRemark);

        void onPhotoClick(String url);
    }

}
