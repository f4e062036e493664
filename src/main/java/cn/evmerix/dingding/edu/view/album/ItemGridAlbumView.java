package cn.evmerix.dingding.edu.view.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import cn.evmerix.base.util.DensityUtil;
import cn.evmerix.data.data.bean.index.PhotoListBean;
import cn.evmerix.dingding.edu.MyApplication;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.libOss.glide.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\u0014B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\t\u001a\u00020\nH\u0002J\u001e\u0010\u000b\u001a\u00020\n2\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\r2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010J\u000e\u0010\u0011\u001a\u00020\n2\u0006\u0010\u0012\u001a\u00020\u0013\u00a8\u0006\u0015", d2 = {"Lcn/evmerix/dingding/edu/view/album/ItemGridAlbumView;", "Landroid/widget/RelativeLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "initView", "", "setImages", "imageLists", "", "Lcn/evmerix/data/data/bean/index/PhotoListBean;", "onImageItemClickListener", "Lcn/evmerix/dingding/edu/view/album/ItemGridAlbumView$OnImageItemClickListener;", "setTitle", "title", "", "OnImageItemClickListener", "app_release"}, k = 1)
public final class ItemGridAlbumView extends RelativeLayout {
    private HashMap _$_findViewCache;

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
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                int position = this.position;
                ImageView imageView = this.imageView;
                Intrinsics.checkExpressionValueIsNotNull(imageView, "iv");
                onImageItemClickListener.onItemListener(view, position, imageView);
            }
        }
    }

    @Metadata(mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J \u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0005H&\u00a8\u0006\t", d2 = {"Lcn/evmerix/dingding/edu/view/album/ItemGridAlbumView$OnImageItemClickListener;", "", "onItemListener", "", "view", "Landroid/view/View;", "position", "", "transparentView", "app_release"}, k = 1)
    public interface OnImageItemClickListener {
        void onItemListener(@NotNull View view, int position, @NotNull View transparentView);
    }

    // Bits 2 and 4 of the mask select the default attributes and style.
    @JvmOverloads
    public ItemGridAlbumView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    @JvmOverloads
    public ItemGridAlbumView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    private final void initView() {
        View.inflate(getContext(), R.layout.item_grid_album_view, this);
    }

    public final void setTitle(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "title");
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_title");
        textView.setText(str);
    }

    public final void setImages(@NotNull List<? extends PhotoListBean> list, @Nullable OnImageItemClickListener onImageItemClickListener) {
        Intrinsics.checkParameterIsNotNull(list, "imageLists");
        int index = 0;
        ((GridLayout) _$_findCachedViewById(R.id.gridLayout)).removeAllViews();
        int screenWidth = (int) ((MyApplication.Companion.getScreenWidth() - DensityUtil.dpToPx(16.0f, getContext())) / 2);
        for (PhotoListBean bean : list) {
            int nextIndex = index + 1;
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_school_album_view, (GridLayout) _$_findCachedViewById(R.id.gridLayout), false);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.ivImg);
            TextView textView = (TextView) inflate.findViewById(R.id.tvTitle);
            if (imageView != null) {
                Context context = getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
            ImageLoader.load(getContext(), bean.getCoverImage(), imageView, R.drawable.default_square_image_8, 20);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
            textView.setText(bean.getName());
            inflate.setOnClickListener(new ItemClickListener(index, onImageItemClickListener, imageView));
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.height = -2;
            layoutParams.width = screenWidth;
            ((GridLayout) _$_findCachedViewById(R.id.gridLayout)).addView(inflate, layoutParams);
            index = nextIndex;
        }
    }

    @JvmOverloads
    public ItemGridAlbumView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public ItemGridAlbumView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
