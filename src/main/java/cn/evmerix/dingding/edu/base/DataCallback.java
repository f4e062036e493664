package cn.evmerix.dingding.edu.base;

import java.util.List;

/**
 * 列表数据回调: replaceItems 替换数据, appendItems 追加数据
 */
public interface DataCallback<T> {

	void replaceItems(List<T> list);

	void appendItems(List<T> list);
}
