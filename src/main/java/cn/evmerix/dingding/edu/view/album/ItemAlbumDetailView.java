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

import cn.evmerix.base.util.DateFormatter;
import cn.evmerix.base.util.DensityUtil;
import cn.evmerix.data.data.bean.index.PhotoImageListBean;
import cn.evmerix.dingding.edu.MyApplication;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ui.index.PreViewAlbumActivity;
import cn.evmerix.dingding.edu.view.nineLayoutView.NineGridAdapter;
import cn.evmerix.libOss.glide.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\u000b\u001a\u00020\fH\u0002J\u0014\u0010\r\u001a\u00020\f2\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fJ\u000e\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\u0013J\u000e\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\u0014R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcn/evmerix/dingding/edu/view/album/ItemAlbumDetailView;", "Landroid/widget/RelativeLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "mNineGridAdapter", "Lcn/evmerix/dingding/edu/view/nineLayoutView/NineGridAdapter;", "initView", "", "setImages", "imageLists", "", "Lcn/evmerix/data/data/bean/index/PhotoImageListBean;", "setTime", "time", "", "", "app_release"}, k = 1)
public final class ItemAlbumDetailView extends RelativeLayout {
    private HashMap _$_findViewCache;
    private NineGridAdapter mNineGridAdapter;

    @JvmOverloads
    public ItemAlbumDetailView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    // Bits 2 and 4 of the mask select the default attributes and style.
    @JvmOverloads
    public ItemAlbumDetailView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    private final void initView() {
        View.inflate(getContext(), R.layout.item_album_detail_view, this);
    }

    public final void setTime(long time) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_time);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_time");
        textView.setText(DateFormatter.formatTime(time));
    }

    public final void setTime(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "time");
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_time);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_time");
        textView.setText(str);
    }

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
            PreViewAlbumActivity.start2(ItemAlbumDetailView.this.getContext(), String.valueOf(this.position), this.imageLists);
        }
    }

    public final void setImages(@NotNull List<? extends PhotoImageListBean> list) {
        Intrinsics.checkParameterIsNotNull(list, "imageLists");
        int index = 0;
        ((GridLayout) _$_findCachedViewById(R.id.gridLayout)).removeAllViews();
        int screenWidth = (int) ((MyApplication.Companion.getScreenWidth() - DensityUtil.dpToPx(16.0f, getContext())) / 3);
        for (PhotoImageListBean bean : list) {
            int nextIndex = index + 1;
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_photo_album, (GridLayout) _$_findCachedViewById(R.id.gridLayout), false);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.img);
            ImageView imageView2 = (ImageView) inflate.findViewById(R.id.iv_video);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_time);
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (imageView != null) {
                Context context = getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
            if (bean.getType() == 1) {
                ImageLoader.load(getContext(), bean.getUrl(), imageView, R.drawable.default_square_image_1);
                Intrinsics.checkExpressionValueIsNotNull(imageView2, "ivVideoFlag");
                imageView2.setVisibility(8);
                Intrinsics.checkExpressionValueIsNotNull(textView, "time");
                textView.setVisibility(8);
            } else {
                ImageLoader.load(getContext(), bean.getCoverImage(), imageView, R.drawable.default_square_image_1);
                Intrinsics.checkExpressionValueIsNotNull(imageView2, "ivVideoFlag");
                imageView2.setVisibility(0);
                Intrinsics.checkExpressionValueIsNotNull(textView, "time");
                textView.setVisibility(0);
                textView.setText(bean.getVideoTime());
            }
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.height = -2;
            layoutParams.width = screenWidth;
            ((GridLayout) _$_findCachedViewById(R.id.gridLayout)).addView(inflate, layoutParams);
            imageView.setOnClickListener(new ImageClickListener(index, list, imageView));
            index = nextIndex;
        }
    }

    @JvmOverloads
    public ItemAlbumDetailView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public ItemAlbumDetailView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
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
