/*
 * Collects a paged list's settings into one PageListConfig through chained setters. Plain adapters
 * go into items in the order added, while the adapter marked as footer is the one that pages.
 * build() hands back the builder's own config object, so a later setter call still changes what
 * was returned.
 */
package cn.evmerix.dingding.edu.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import cn.evmerix.data.data.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表配置的构建器, BaseVLayoutLoadmoreActivity/Fragment 从 getVLayoutConfig 取得 build() 的结果
 */
public class PageListBuilder {

	private final PageListConfig config = new PageListConfig();

	public static PageListBuilder create() {
		return new PageListBuilder();
	}

	public PageListBuilder setRecyclerView(RecyclerView recyclerView) {
		config.recyclerView = recyclerView;
		return this;
	}

	public PageListBuilder setRefreshLayout(SwipeRefreshLayout refreshLayout) {
		config.refreshLayout = refreshLayout;
		return this;
	}

	//外部定义的刷新事件代替 onRefreshRequested
	public PageListBuilder setRefreshLayoutWithListener(SwipeRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
		config.refreshLayout = refreshLayout;
		config.refreshListener = listener;
		return this;
	}

	//普通列表, 按加入顺序显示在分页列表之前
	public PageListBuilder addItem(ListDataAdapter item) {
		config.items.add(item);
		return this;
	}

	//isFooter 为 true 时作为分页加载的列表
	public PageListBuilder addItemOrFooter(ListDataAdapter item, boolean isFooter) {
		// Only one footer is kept, so a second footer call replaces the first.
		if (isFooter) {
			config.footer = item;
		} else {
			config.items.add(item);
		}
		return this;
	}

	public PageListBuilder setDataLoader(ListCallback dataLoader) {
		config.dataLoader = dataLoader;
		return this;
	}

	//列表为空时是否显示空页面
	public PageListBuilder setEmptyViewEnabled(boolean emptyViewEnabled) {
		config.emptyViewEnabled = emptyViewEnabled;
		return this;
	}

	public PageListBuilder setLoadMoreEnabled(boolean loadMoreEnabled) {
		config.loadMoreEnabled = loadMoreEnabled;
		return this;
	}

	public PageListBuilder setStartPage(int startPage) {
		config.startPage = startPage;
		return this;
	}

	/**
	 * Returns the same instance on every call, not a copy.
	 */
	public PageListConfig build() {
		return config;
	}

	public static class PageListConfig {
		public RecyclerView recyclerView;
		public SwipeRefreshLayout refreshLayout;
		public SwipeRefreshLayout.OnRefreshListener refreshListener;
		public List<ListDataAdapter> items = new ArrayList<>();
		public ListDataAdapter footer;
		public ListCallback dataLoader;
		/**
		 * These defaults hold unless a setter changes them: paging starts at page 1 with 20 per
		 * page, and both the empty view and load-more are on.
		 */
		public int startPage = 1;
		public int pageSize = 20;
		public boolean emptyViewEnabled = true;
		public int loadMoreThreshold = 5;
		public String loadingText = "加载中...";
		public String noMoreText = "没有更多了";
		public boolean loadMoreEnabled = true;
	}
}
