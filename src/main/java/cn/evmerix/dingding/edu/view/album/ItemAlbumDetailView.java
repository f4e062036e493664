/*
 * Renders one album entry as a time label above a three-column grid of photo and video thumbnails.
 * setImages rebuilds the grid on every call. It inflates one cell per bean and picks the image URL
 * or the video cover by the bean's type. It also makes each cell's image open the album preview at
 * that index, with the whole list. Views inside the layout are reached through findCachedView, and
 * its cache lasts until clearCache empties it.
 */
package cn.evmerix.dingding.edu.view.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import cn.evmerix.base.util.DateFormatter;
import cn.evmerix.base.util.DensityUtil;
import cn.evmerix.data.data.bean.index.PhotoImageListBean;
import cn.evmerix.dingding.edu.MyApplication;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ui.index.PreViewAlbumActivity;
import cn.evmerix.libOss.glide.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemAlbumDetailView extends RelativeLayout {
    private HashMap viewCache;

    public ItemAlbumDetailView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }


    private final void initView() {
        View.inflate(getContext(), R.layout.item_album_detail_view, this);
    }

    /**
     * Formats a raw time value through DateFormatter, while the String overload below writes its
     * text unchanged into the same field.
     */
    public final void setTime(long time) {
        TextView textView = (TextView) findCachedView(R.id.tv_time);
        textView.setText(DateFormatter.formatTime(time));
    }

    public final void setTime(@NotNull String str) {
        TextView textView = (TextView) findCachedView(R.id.tv_time);
        textView.setText(str);
    }

    /**
     * Built once per cell. On click, the position goes to the preview as a String together with
     * the full bound list, so the preview can start at that item.
     */
    final class ImageClickListener implements View.OnClickListener {
        final ImageView imageView;
        final List imageLists;
        final int position;

        ImageClickListener(int position, List imageLists, ImageView imageView) {
            this.position = position;
            this.imageLists = imageLists;
            this.imageView = imageView;
        }

        @Override
        public final void onClick(View view) {
            PreViewAlbumActivity.start(ItemAlbumDetailView.this.getContext(), String.valueOf(this.position), this.imageLists);
        }
    }

    public final void setImages(@NotNull List<? extends PhotoImageListBean> list) {
        int index = 0;
        ((GridLayout) findCachedView(R.id.gridLayout)).removeAllViews();
        // Cell width is the screen width minus 16 dp, split into three. For example, a 1080 px
        // screen where 16 dp is 48 px gives (1080 - 48) / 3 = 344 px per cell.
        int screenWidth = (int) ((MyApplication.Companion.getScreenWidth() - DensityUtil.dp2px(16.0f, getContext())) / 3);
        for (PhotoImageListBean bean : list) {
            int nextIndex = index + 1;
            // Inflated with the grid as parent but not attached, so the cell joins the grid only
            // once, through addView with the params built below.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_photo_album, (GridLayout) findCachedView(R.id.gridLayout), false);
            ImageView imageView = itemView.findViewById(R.id.img);
            ImageView ivVideo = itemView.findViewById(R.id.iv_video);
            TextView textView = itemView.findViewById(R.id.tv_time);
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (imageView != null) {
                Context context = getContext();
                imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
            // Type 1 is shown as a plain image from its URL, with the video badge and duration
            // hidden. Any other type shows its cover image plus the badge and the duration text.
            if (bean.getType() == 1) {
                ImageLoader.loadImage(getContext(), bean.getUrl(), imageView, R.drawable.default_square_image_1);
                ivVideo.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(getContext(), bean.getCoverImage(), imageView, R.drawable.default_square_image_1);
                ivVideo.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(bean.getVideoTime());
            }
            // Width is fixed to the computed cell size, while height follows the inflated content.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = screenWidth;
            ((GridLayout) findCachedView(R.id.gridLayout)).addView(itemView, layoutParams);
            // The listener goes on the image only, so taps elsewhere in the cell do not open the
            // preview.
            imageView.setOnClickListener(new ImageClickListener(index, list, imageView));
            // index counts cells in list order and is the position the listener sends, so the
            // third bean opens the preview at index 2.
            index = nextIndex;
        }
    }

    public ItemAlbumDetailView(@NotNull Context context) {
        this(context, null, 0);
    }

    public ItemAlbumDetailView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
