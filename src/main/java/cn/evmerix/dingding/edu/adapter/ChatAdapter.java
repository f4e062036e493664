/*
 * Shows chat messages in a RecyclerView, drawing each one as a right- or left-hand row with time,
 * nickname, text and avatar. Callers replace the list with setData or append to it with addData,
 * and both redraw every row. getItemViewType picks a view type from each message's type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder passes the message to that
 * holder's setData. Tapping an avatar opens the teacher detail screen, but only for teacher
 * messages, using the adapter's context.
 */
package cn.evmerix.dingding.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.data.data.bean.message.ChatMessageBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ui.course.TeacherDetailActivity;
import cn.evmerix.libOss.glide.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Created empty in the constructor and changed in place; getData returns this same list, so
     * edits made through it appear only after a notify call.
     */
    private ArrayList<ChatMessageBean> mDatas;

    // view types: messages of type 1 use the right-hand layout, all others the left-hand one
    private final int receive = 1;
    /**
     * Used for every message whose type is not 1, including unexpected types.
     */
    private final int send = 2;

    private final class RightViewHolder extends RecyclerView.ViewHolder {

        /**
         * The click listener is set again on each bind, so a recycled row always acts on the
         * message it currently shows; ic_default_avatar is passed to ImageLoader as the default
         * image.
         */
        public final void setData(final ChatMessageBean bean) {
            time.setText(bean.getTime());
            name.setText(bean.getNickname());
            content.setText(bean.getContent());
            ImageLoader.loadImage(ChatAdapter.this.mContext, bean.getAvatar(), (ImageView) avatar, R.drawable.ic_default_avatar);
            avatar.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // For non-teacher messages the tap does nothing.
                    if (bean.isTeacher()) TeacherDetailActivity.Companion.start(bean.getUserId(), ChatAdapter.this.mContext);
                }
            }));
        }

        private CircleImageView avatar;
        private TextView time;
        private TextView name;
        private TextView content;

        public RightViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once when the holder is created, so each bind only sets values.
            View viewById = itemView.findViewById(R.id.cvAvatar);
            avatar = (CircleImageView) viewById;
            viewById = itemView.findViewById(R.id.tv_time);
            time = (TextView) viewById;
            viewById = itemView.findViewById(R.id.tv_name);
            name = (TextView) viewById;
            viewById = itemView.findViewById(R.id.tv_content);
            content = (TextView) viewById;

        }
    }

    /**
     * Same fields and binding as RightViewHolder; only the layout it is given differs.
     */
    private final class LeftViewHolder extends RecyclerView.ViewHolder {

        public final void setData(final ChatMessageBean bean) {
            time.setText(bean.getTime());
            name.setText(bean.getNickname());
            content.setText(bean.getContent());
            ImageLoader.loadImage(ChatAdapter.this.mContext, bean.getAvatar(), (ImageView) avatar, R.drawable.ic_default_avatar);
            avatar.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (bean.isTeacher()) TeacherDetailActivity.Companion.start(bean.getUserId(), ChatAdapter.this.mContext);
                }
            }));
        }

        private CircleImageView avatar;
        private TextView time;
        private TextView name;
        private TextView content;

        public LeftViewHolder(View itemView) {
            super(itemView);
            View viewById = itemView.findViewById(R.id.cvAvatar);
            avatar = (CircleImageView) viewById;
            viewById = itemView.findViewById(R.id.tv_time);
            time = (TextView) viewById;
            viewById = itemView.findViewById(R.id.tv_name);
            name = (TextView) viewById;
            viewById = itemView.findViewById(R.id.tv_content);
            content = (TextView) viewById;

        }
    }

    /**
     * The list is cleared before the new items are added, so passing the list from getData empties
     * it: clear runs first and addAll then has nothing to copy.
     */
    public final void setData(List<? extends ChatMessageBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end, but notifyDataSetChanged still redraws every row, not just the new ones.
     */
    public final void addData(List<? extends ChatMessageBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public final List<ChatMessageBean> getData() {
        return mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: a message of type 1 gets view type 1, so it is inflated with item_chat_right
        // and held by a RightViewHolder.
        if (viewType == receive) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_chat_right, parent, false);
            return new RightViewHolder(view);
        } else if (viewType == send) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_chat_left, parent, false);
            return new LeftViewHolder(view);
        }
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_chat_right, parent, false);
        return new LeftViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below match because the view type is computed the same way here as the one
        // that chose the holder class in onCreateViewHolder.
        int viewType = getItemViewType(position);
        if (viewType == receive) {
            RightViewHolder rightHolder = (RightViewHolder) holder;
            ChatMessageBean data = this.mDatas.get(position);
            rightHolder.setData(data);
        } else if (viewType == send) {
            LeftViewHolder leftHolder = (LeftViewHolder) holder;
            ChatMessageBean data = this.mDatas.get(position);
            leftHolder.setData(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: type 1 returns 1 (right-hand row); types 0, 2 or 5 all return 2 (left-hand
        // row).
        ChatMessageBean bean = this.mDatas.get(position);
        if (bean.getType() == 1) {
            return receive;
        }
        return send;
    }

    /**
     * The context is kept to inflate rows, load avatars and start the teacher detail screen.
     */
    public ChatAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        this.mDatas = new ArrayList<>();
    }
}
