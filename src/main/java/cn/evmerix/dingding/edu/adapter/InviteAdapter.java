/*
 * Shows one avatar per UserListBean in a RecyclerView and reports avatar taps to an
 * OnItemClickListener as the row position. setUsers swaps in the caller's list without notifying,
 * so the caller has to trigger a refresh after it; the listener has to be set before a tap
 * happens.
 */
package cn.evmerix.dingding.edu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.data.data.bean.mine.UserListBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.libOss.glide.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount is zero until setUsers is called.
     */
    private List<UserListBean> users = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    public InviteAdapter.OnItemClickListener listener;

    public InviteAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Keeps the caller's list itself rather than a copy and does not refresh the view.
     */
    public void setUsers(List<UserListBean> users) {
        this.users = users;
    }

    public List<UserListBean> getUsers() {
        return users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInviteViewHolder(parent, viewType);
    }

    /**
     * Every row uses the same layout; viewType is not used.
     */
    public InviteAdapter.InviteViewHolder createInviteViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_invite_view, parent, false);
        return new InviteAdapter.InviteViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindInviteViewHolder((InviteAdapter.InviteViewHolder) holder, position);
    }

    public void bindInviteViewHolder(@NonNull InviteAdapter.InviteViewHolder holder, int position) {
        // A new listener is attached on each bind and captures the position at bind time, so a tap
        // reports the row the holder was last bound to.
        holder.avatar.setOnClickListener(view -> listener.onItemClick(position));
        ImageLoader.loadImage(context, users.get(position).getAvatar(), holder.avatar, R.drawable.ic_default_avatar);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(InviteAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {
        /**
         * The only view in the row; both the image load and the tap handler go through it.
         */
        private CircleImageView avatar;

        InviteViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.ivImage);
        }
    }
}
