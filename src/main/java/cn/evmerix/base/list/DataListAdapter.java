package cn.evmerix.base.list;

import android.view.View;

/**
 * Item click contract of DataListView.
 */
public class DataListAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
