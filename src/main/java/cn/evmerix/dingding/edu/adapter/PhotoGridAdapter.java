/*
 * Backs a photo-picking grid that shows each chosen photo path, plus one trailing add cell while
 * fewer than maxCount photos are held. Photos come in through addPhotos or the public photoList.
 * Every cell is the same ItemSelectPhotoView, which bind switches into photo state or add state.
 * Delete and add taps go to PhotoGridListener, and the add tap passes how many more photos still
 * fit.
 */
package cn.evmerix.dingding.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.dingding.edu.view.ItemSelectPhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PHOTO = 2;
    public List<String> photoList = new ArrayList<>();
    private Context mContext;
    private PhotoGridListener listener;
    private int maxCount;

    public PhotoGridAdapter(Context context, PhotoGridListener listener, int maxCount) {
        this.mContext = context;
        this.listener = listener;
        this.maxCount = maxCount;
    }

    /**
     * Appends without checking maxCount; photos past the limit stay in photoList, but getItemCount
     * never shows them.
     */
    public void addPhotos(List<String> photos) {
        photoList.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(new ItemSelectPhotoView(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder) holder).bind(getItemViewType(position), position);
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, three photos give 4 items (3 photos plus the add cell), while 9 or more
        // photos give exactly 9 items and no add cell.
        return photoList.size() >= maxCount ? maxCount : photoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (photoList.size() >= maxCount)
            return TYPE_PHOTO;
        // Below the limit, the one position equal to photoList.size() is the add cell.
        return position < photoList.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        ItemSelectPhotoView photoItemView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoItemView = (ItemSelectPhotoView) itemView;
        }

        private void bind(int itemViewType, final int position) {
            switch (itemViewType) {
                case TYPE_PHOTO:
                    photoItemView.setPhotoState(false);
                    photoItemView.setImg(photoList.get(position));
                    photoItemView.setDeletePhotoItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the position captured at bind time; notifyDataSetChanged
                            // rebinds the visible cells, so their delete handlers pick up the
                            // shifted positions.
                            photoList.remove(position);
                            notifyDataSetChanged();
                            if (listener != null) {
                                listener.onDeletePhoto();
                            }
                        }
                    });
                    // The add case sets its listener on this same view, so clearing it stops a
                    // recycled former add cell from still firing onAddPhoto.
                    itemView.setOnClickListener(null);
                    break;
                case TYPE_ADD:
                    photoItemView.setPhotoState(true);
                    photoItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For example, maxCount 9 with 4 photos passes 5.
                            int remainCount = maxCount - photoList.size();
                            if (listener != null) {
                                listener.onAddPhoto(remainCount);
                            }
                        }
                    });
                    break;
            }
        }
    }

    public interface PhotoGridListener {
        void onDeletePhoto();

        void onAddPhoto(int remainCount);
    }
}
