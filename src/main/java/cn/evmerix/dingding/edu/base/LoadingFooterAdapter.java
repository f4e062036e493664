/*
 * Shows one status row of centred grey text under the list, or none, according to showFooter. The
 * list screen changes its text through setLoadingText. Each change redraws the section, and
 * binding copies the current text into the row. The inherited items list is ignored, since
 * getItemCount counts only the footer.
 */
package cn.evmerix.dingding.edu.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * desc: 显示更多的那种界面
 */
public class LoadingFooterAdapter extends ListDataAdapter {

    //ListDataAdapter children method
    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is built by createFooterViewHolder, so the cast to LoadingViewHolder in
        // onMyBindViewHolder holds.
        return createFooterViewHolder(parent, viewType);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFooterViewHolder((LoadingViewHolder) holder, position);
    }

    /**
     * Read by getItemCount: true gives one row, false gives none.
     */
    private boolean showFooter = true;

    //底部显示的文本
    private String loadingText = "加载中...";

    private Context mContext;

    public LoadingFooterAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // Overrides the base count, so items passed through replaceItems or appendItems never show
        // here.
        return showFooter ? 1 : 0;
    }


    //是否显示底部
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    //设置文本
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        notifyDataSetChanged();
    }

    //创建底部ViewHolder
    public LoadingViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {

        TextView textView = new TextView(mContext);
        // The height of 100 is in pixels, as RecyclerView.LayoutParams takes; the placeholder text
        // is overwritten on bind.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        textView.setGravity(Gravity.CENTER);
        textView.setText("加载中...");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.parseColor("#666666"));
        return new LoadingViewHolder(textView);
    }

    //绑定底部ViewHolder
    public void bindFooterViewHolder(LoadingViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(loadingText);
    }

    //底部ViewHolder
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getMyItemViewType(int position) {
        // The footer row always has this one view type, so any holder recycled for it is a
        // LoadingViewHolder.
        return 666;
    }

}
