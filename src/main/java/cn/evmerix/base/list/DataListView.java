/*
 * Contract for a list screen holding items of type T: refresh and load-more paging, stopping
 * either one, and replacing, appending or removing items.
 */
package cn.evmerix.base.list;

import java.util.List;

public interface DataListView<T> {
    void setOnItemClickListener(DataListAdapter.OnItemClickListener listener);
    void refresh();
    void loadMore();
    void stopRefresh();
    void stopLoadMore();
    void showContent();
    List<T> getItems();
    void setItems(List<T> items);
    void addItems(List<T> items);
    void removeItem(int position);
}
