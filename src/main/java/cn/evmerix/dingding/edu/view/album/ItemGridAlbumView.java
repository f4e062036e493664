/*
 * Renders a titled two-column grid of album covers, with each cell showing a cover image and a
 * name. setImages rebuilds the grid on every call. It gives each cell a click listener that passes
 * the clicked view, its list position and its cover ImageView to the OnImageItemClickListener the
 * caller supplies. Child views of this layout are found through findCachedView, which remembers
 * each lookup by id.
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


import cn.evmerix.base.util.DensityUtil;
import cn.evmerix.data.data.bean.index.PhotoListBean;
import cn.evmerix.dingding.edu.MyApplication;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.libOss.glide.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemGridAlbumView extends RelativeLayout {
    private HashMap viewCache;

    /**
     * Holds the position and the caller's callback captured while the cell was built. With a null
     * callback, a click does nothing.
     */
    final class ItemClickListener implements View.OnClickListener {
        final ImageView imageView;
        final OnImageItemClickListener listener;
        final int position;

        ItemClickListener(int position, OnImageItemClickListener onImageItemClickListener, ImageView imageView) {
            this.position = position;
            this.listener = onImageItemClickListener;
            this.imageView = imageView;
        }

        @Override
        public final void onClick(View view) {
            if (this.listener != null) {
                OnImageItemClickListener onImageItemClickListener = this.listener;
                int position = this.position;
                ImageView imageView = this.imageView;
                onImageItemClickListener.onItemListener(view, position, imageView);
            }
        }
    }

    /**
     * Callers receive the clicked cell, its zero-based index in the bound list, and that cell's
     * cover ImageView as transparentView.
     */
    public interface OnImageItemClickListener {
        void onItemListener(@NotNull View view, int position, @NotNull View transparentView);
    }


    public ItemGridAlbumView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    private final void initView() {
        View.inflate(getContext(), R.layout.item_grid_album_view, this);
    }

    public final void setTitle(@NotNull String str) {
        TextView textView = (TextView) findCachedView(R.id.tv_title);
        textView.setText(str);
    }

    public final void setImages(@NotNull List<? extends PhotoListBean> list, @Nullable OnImageItemClickListener onImageItemClickListener) {
        int index = 0;
        ((GridLayout) findCachedView(R.id.gridLayout)).removeAllViews();
        // Cells are half of the screen width less 16 dp. For example, a 1080 px screen where 16 dp
        // is 48 px gives (1080 - 48) / 2 = 516 px.
        int screenWidth = (int) ((MyApplication.Companion.getScreenWidth() - DensityUtil.dp2px(16.0f, getContext())) / 2);
        for (PhotoListBean bean : list) {
            int nextIndex = index + 1;
            // Inflated against the grid without attaching, so the cell is added only once, through
            // addView with its own params.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_school_album_view, (GridLayout) findCachedView(R.id.gridLayout), false);
            ImageView imageView = itemView.findViewById(R.id.ivImg);
            TextView textView = itemView.findViewById(R.id.tvTitle);
            if (imageView != null) {
                Context context = getContext();
                imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
            ImageLoader.loadImage(getContext(), bean.getCoverImage(), imageView, R.drawable.default_square_image_8, 20);
            textView.setText(bean.getName());
            // The listener sits on the whole cell rather than on the image alone, so a tap on the
            // name also reports the click.
            itemView.setOnClickListener(new ItemClickListener(index, onImageItemClickListener, imageView));
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = screenWidth;
            ((GridLayout) findCachedView(R.id.gridLayout)).addView(itemView, layoutParams);
            // The index advances once per bean, so the position a listener reports matches that
            // bean's place in the list.
            index = nextIndex;
        }
    }

    public ItemGridAlbumView(@NotNull Context context) {
        this(context, null, 0);
    }

    public ItemGridAlbumView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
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

    /**
     * Empties the lookup cache, so the next findCachedView call searches the view tree again.
     * Calling it before any lookup does nothing.
     */
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
