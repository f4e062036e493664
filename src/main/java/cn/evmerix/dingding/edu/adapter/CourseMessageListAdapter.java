/*
 * Shows chat messages in a RecyclerView where every row uses the same side: the mIsSend flag picks
 * the right-hand (sent) or left-hand (received) layout when holders are created, and picks the
 * matching holder cast when rows are bound. The adapter owns its message list and refreshes the
 * whole list on each change. Call setItemLocation before the list first creates holders, because
 * holders already built keep the layout they were inflated with.
 */
package cn.evmerix.dingding.edu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.data.data.bean.message.MessageHomeListBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ui.course.TeacherDetailActivity;
import cn.evmerix.libOss.glide.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 描述：消息聊天列表适配器
 */

public final class CourseMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * True from the constructor, so rows default to the right-hand layout; onCreateViewHolder and
     * onBindViewHolder both read it, so the two must see the same value.
     */
    private boolean mIsSend;
    private final Context mContext;
    /**
     * setData and addData only copy elements into this list and never replace it, so getData
     * always returns this same instance.
     */
    private ArrayList<MessageHomeListBean> mBeans;

    public CourseMessageListAdapter(@NonNull Context context) {
        this.mContext = context;
        this.mBeans = new ArrayList<>();
        mIsSend = true;
    }

    /**
     * One layout for all rows, chosen by mIsSend at creation time; getItemViewType is not
     * overridden.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mIsSend) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_right, parent, false);
            return new RightViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left, parent, false);
            return new LeftViewHolder(view);
        }
    }

    /**
     * Takes effect only for holders created afterwards; existing holders keep their layout, while
     * onBindViewHolder casts by the new value.
     */
    public void setItemLocation(boolean isSend) {
        mIsSend = isSend;
    }

    /**
     * Clears the list and copies in the elements of data, so later changes to the caller's list do
     * not appear here; notifyDataSetChanged then redraws every row.
     */
    public void setData(@NonNull List<? extends MessageHomeListBean> data) {
        mBeans.clear();
        mBeans.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, but still refreshes the whole list rather than only the
     * inserted range.
     */
    public void addData(List<? extends MessageHomeListBean> data) {
        this.mBeans.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; edits made through it show only after one of the notify
     * calls.
     */
    public List<MessageHomeListBean> getData() {
        return mBeans;
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast succeeds only if the holder was created while mIsSend had the same value as
        // now.
        if (mIsSend) {
            ((RightViewHolder) holder).setData(mBeans.get(position), position);
        } else {
            ((LeftViewHolder) holder).setData(mBeans.get(position), position);
        }
    }

    /**
     * 发送者消息Item
     */
    private final class RightViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView time;
        private TextView name;
        private TextView content;

        public RightViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.cvAvatar);
            time = itemView.findViewById(R.id.tv_time);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
        }

        /**
         * Fills the three text views from the bean and loads its avatar URL into the circular
         * image, passing the default avatar drawable to the loader.
         */
        public void setData(@NonNull MessageHomeListBean bean, int position) {
            time.setText(bean.getTime());
            name.setText(bean.getTeacherName());
            content.setText(bean.getContent());
            ImageLoader.loadImage(mContext, bean.getAvatar(), avatar, R.drawable.ic_default_avatar);
        }
    }

    /**
     * 接受者消息Item
     */
    public final class LeftViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView time;
        private TextView name;
        private TextView content;

        public LeftViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.cvAvatar);
            time = itemView.findViewById(R.id.tv_time);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
        }

        public void setData(@NonNull MessageHomeListBean bean, int position) {
            time.setText(bean.getTime());
            name.setText(bean.getTeacherName());
            content.setText(bean.getContent());
            ImageLoader.loadImage(mContext, bean.getAvatar(), avatar, R.drawable.ic_default_avatar);
            // Only received rows link to a teacher; the listener is set again on every bind, so a
            // recycled holder opens the teacher of the bean it now shows.
            avatar.setOnClickListener(v -> TeacherDetailActivity.Companion.start(bean.getTeacherId(), mContext));
        }
    }
}
