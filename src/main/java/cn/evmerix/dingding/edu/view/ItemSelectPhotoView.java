/*
 * Shows one photo slot with an add image and a delete badge, and switches between an empty add
 * state and a filled photo state. The layout is inflated unattached and then added, and the two
 * child views are kept in fields that the setters and the click-listener hooks use directly.
 */
package cn.evmerix.dingding.edu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evmerix.base.view.SquareImageView;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.libOss.glide.ImageLoader;

public class ItemSelectPhotoView extends RelativeLayout {

    private Context mContext;
    private SquareImageView addPhotoView;
    private ImageView deletePhotoView;

    public ItemSelectPhotoView(Context context) {
        this(context, null);
    }

    public ItemSelectPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSelectPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // With attachToRoot false, inflate returns the inflated root itself, so its children can
        // be looked up on it before it is added to this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_photo_view, this, false);
        addPhotoView = (SquareImageView) view.findViewById(R.id.add_photo);
        deletePhotoView = (ImageView) view.findViewById(R.id.delete_photo);
        addView(view);
    }

    public void setImg(String imgUrl) {
        ImageLoader.loadImage(mContext, imgUrl, addPhotoView, R.drawable.ic_rectangle_add_photo);
    }

    public void setPhotoState(Boolean state) {
        // The Boolean is unboxed here, so state must not be null. True shows the add placeholder
        // on a gray background and hides delete; false shows delete, crops the image to fill the
        // view and clears the background.
        if(state) {
            deletePhotoView.setVisibility(GONE);
            addPhotoView.setImageResource(R.drawable.ic_rectangle_add_photo);
            addPhotoView.setBackgroundResource(R.drawable.gray_cheek);
        }else {
            deletePhotoView.setVisibility(VISIBLE);
            addPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addPhotoView.setBackgroundResource(0);
        }
    }

    public void setAddPhotoItemClickListener(OnClickListener listener) {
        addPhotoView.setOnClickListener(listener);
    }

    public void setDeletePhotoItemClickListener(OnClickListener listener) {
        deletePhotoView.setOnClickListener(listener);
    }
}
