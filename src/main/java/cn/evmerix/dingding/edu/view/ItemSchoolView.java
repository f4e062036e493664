/*
 * Shows one school item row: it inflates its own layout, then fills in an image loaded from a URL,
 * a title, and a date given either as a timestamp or as ready text. Child views are found through
 * findCachedView, which caches each id-to-view lookup in a per-instance map until clearCache
 * empties it.
 */
package cn.evmerix.dingding.edu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.base.util.DateFormatter;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.libOss.glide.ImageLoader;

import java.util.HashMap;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemSchoolView extends RelativeLayout {

    private HashMap viewCache;

    public ItemSchoolView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_school_view, this);
    }

    public void setImg(@Nullable String imgUrl) {
        ImageView ivImg = (ImageView) findCachedView(R.id.ivImg);
        // The URL is passed on unchecked, null included, together with the default_square_image_6
        // drawable resource for the loader.
        ImageLoader.loadImage(getContext(), imgUrl, ivImg, R.drawable.default_square_image_6);
    }

    public void setTitle(@Nullable String title) {
        TextView tvTitle = (TextView) findCachedView(R.id.tvTitle);
        if(title == null) {
            title = "";
        }
        tvTitle.setText(title);
    }

    public void setDate(@Nullable Long date) {
        TextView tvDate = (TextView) findCachedView(R.id.tvDate);
        // Unlike the record row, this overload formats with date and time; a null timestamp is
        // formatted as 0.
        tvDate.setText(DateFormatter.formatDateTime(date == null ? 0 : date));
    }

    /**
     * Sets the text as given, without the null-to-empty step that the title setter uses.
     */
    public void setDate(@Nullable String date) {
        TextView tvDate = (TextView) findCachedView(R.id.tvDate);
        tvDate.setText(date);
    }

    public ItemSchoolView(@NotNull Context context) {
        this(context, null);
    }

    public ItemSchoolView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Looks up a child view by id and caches it for later calls
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            // Hits are kept until clearCache; after clearing, each id is searched for in the tree
            // again on its next use.
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

}
