package cn.evmerix.dingding.edu.base;

import java.util.List;

/**
 * 列表数据回调: onMoreLoaded 替换数据, onRefreshed 追加数据
 */
public interface DataCallback<T> {

	void onMoreLoaded(List<T> list);

	void onRefreshed(List<T> list);
}
