/*
 * Runs a paged list inside an activity: onCreate binds the layout, lets the subclass build its
 * views, reads a PageListBuilder.PageListConfig and asks for the first page. The config supplies
 * the RecyclerView, an optional pull-to-refresh layout, fixed sections and a ListDataAdapter for
 * paged rows, stacked in one DelegateAdapter above a one-row status footer. The subclass makes the
 * requests in onRefreshRequested and onLoadMoreRequested. Results come back through the callbacks
 * from createRefreshCallback and createLoadMoreCallback, which replace or append rows and update
 * hasNextPage. The loading flag is shared by scrolling, refresh and both callbacks, and stops the
 * scroll listener from starting another page while a request is open.
 */
package cn.evmerix.dingding.edu.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.dingding.edu.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.List;

/**
 * T is the row type carried by each ListData page and handed to the paged ListDataAdapter.
 */
public abstract class BaseVLayoutLoadmoreActivity<T> extends BaseHeadActivity {

	//recyclerView的包裹层
	private DelegateAdapter   vLayoutAdapter;

	private RecyclerView mRecyclerView;

	private SwipeRefreshLayout swipeRefreshLayout;

	private ListDataAdapter dataAdapter;

	private LoadingFooterAdapter loadingAdapter;

	private ListCallback<T> dataCallback;

	//列表配置
	private PageListBuilder.PageListConfig config;

	//错误提示
	protected boolean showErrorToast = true;

	//分页
	private int     pageSize          = 20;     //每页多少条数据
	/**
	 * setupConfig sets this to config.startPage. It is raised before each load-more request and
	 * lowered again if that page fails, so the subclass reads the page to fetch through
	 * getPageIndex.
	 */
	private int     pageIndex         = 1;      //当前页
	private boolean hasNextPage       = true;   //是否还有下一页
	/**
	 * Set when a refresh or page request starts and cleared only in the onFinish of either
	 * callback; while it is true, scrolling to the bottom starts no new page.
	 */
	private boolean loading           = false;  //是否处于请求阶段
	private int     loadMoreThreshold = 5;      //闲置距离底部多少条数据时页面开始加载下一页
	private boolean emptyViewEnabled  = true;   //列表为空时是否显示空页面


	//初始化
	@Override
	@Deprecated
	protected void onCreate(Bundle savedInstanceState) {
		// initView runs before setupConfig so views made there can be put into the config;
		// loadData comes last so the adapters exist when the first page arrives.
		super.onCreate(savedInstanceState);
		//绑定布局
		setContentView(getLayoutId());
		//自定义view
		initView();
		//初始化列表配置
		setupConfig();
		//请求第一页数据
		loadData();
	}

	//获取请求的配置
	private void setupConfig() {
		// getVLayoutConfig is called once. A null config, or a config without a RecyclerView,
		// stops creation with a NullPointerException.
		config = getVLayoutConfig();
		if (config == null) {
			throw new NullPointerException("VLayoutConfig未初始化");
		}
		//初始化
		mRecyclerView = config.recyclerView;
		if (mRecyclerView == null) {
			throw new NullPointerException("RecyclerView未初始化");
		}

		// The field defaults above are overwritten here by whatever the config holds.
		pageIndex = config.startPage;
		pageSize = config.pageSize;

		emptyViewEnabled = config.emptyViewEnabled;
		loadMoreThreshold = config.loadMoreThreshold;
		dataCallback = config.dataLoader;

		//初始化VLayout
		setupLayoutManager();
		//刷新事件
		setupRefresh();
		//初始化普通列表
		List<ListDataAdapter> items = config.items;
		// DelegateAdapter shows sections in the order they are added, so fixed sections sit on
		// top, then the paged rows, then the status footer.
		if (items != null) {
			for (ListDataAdapter item : items) {
				vLayoutAdapter.addAdapter(item);
			}
		}
		//初始化加载更多的列表
		setupLoadMore();
		//初始化状态加载界面
		setupLoadingFooter();
	}

	//设置多样式布局列表适配器
	private DelegateAdapter setupLayoutManager() {
		VirtualLayoutManager layoutManager = new VirtualLayoutManager(this, VirtualLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		//layoutHelper包装类,管理数据和界面的映射
		vLayoutAdapter = new DelegateAdapter(layoutManager, true);
		mRecyclerView.setAdapter(vLayoutAdapter);
		return vLayoutAdapter;
	}

	//设置下拉刷新
	private void setupRefresh() {
		swipeRefreshLayout = config.refreshLayout;
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					//外部定义刷新事件的时候优先使用外部定义的刷新事件
					if (config.refreshListener != null) {
						// With an external listener the page is reset and loading is set, but
						// onRefreshRequested is not called; the listener does the reload, and
						// loading stays set until a refresh callback's onFinish clears it.
						refresh(false);
						config.refreshListener.onRefresh();
					} else {
						refresh(true);
					}
				}
			});
		}
	}

	//设置分页加载,当列表拖动到底部的时候请求更多的数据
	private void setupLoadMore() {
		dataAdapter = config.footer;
		// Without a footer adapter there are no paged rows and no scroll listener, so load-more
		// never fires.
		if (dataAdapter != null) {
			vLayoutAdapter.addAdapter(dataAdapter);
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					// The count covers every section plus the footer row. For example, with 30
					// rows in all and a threshold of 5, stopping with position 25 or later visible
					// triggers the next page.
					LinearLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
					//最后可见的position
					int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
					//item总数
					int totalItemCount = recyclerView.getAdapter().getItemCount();
					//稍微预加载一下
					if (lastVisiblePosition > 0 && lastVisiblePosition >= totalItemCount - loadMoreThreshold) {
						// pageIndex is raised first so onLoadMoreRequested reads the new page;
						// loadNextPage then sets loading, which blocks repeat triggers from later
						// scroll stops.
						if (hasNextPage && !loading) {
							pageIndex++;
							loadNextPage();
						}
					}
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});
		}
	}

	//下拉刷新
	private void refresh(boolean loading) {
		// The parameter shadows the field, hence this.loading; a true argument also asks the
		// subclass to reload.
		pageIndex = config.startPage;
		this.loading = true;
		if (loading) {
			onRefreshRequested();
		}
	}

	//分页加载页面
	private void loadNextPage() {
		loading = true;
		onLoadMoreRequested();
	}

	//初始化加载列表,其实就是下面有一个状态的footer
	private void setupLoadingFooter() {
		loadingAdapter = new LoadingFooterAdapter(this);
		vLayoutAdapter.addAdapter(loadingAdapter);
		loadingAdapter.setLoadingText(config.loadingText);
		loadingAdapter.setShowFooter(config.loadMoreEnabled);
	}

	//获取当前页,reset为true时重置到起始页
	public int getPageIndex(boolean reset) {
		// A reset also marks a request as running, so scroll paging waits until the refresh
		// callback's onFinish.
		if (reset) {
			loading = true;
			pageIndex = config.startPage;
		}
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getLoadMoreThreshold() {
		return loadMoreThreshold;
	}

	//响应刷新
	public ListCallback<T> createRefreshCallback() {
		return new ListCallback<T>() {

			//加载到数据
			@Override
			public void onSuccess(ListData<T> data) {

				//空页面状态
				if (emptyViewEnabled && data.getList().size() == 0) {
					// The empty area shows only for an empty page with emptyViewEnabled on;
					// otherwise it is hidden, even when the page is empty.
					getEmptyView().showEmptyArea();
				} else {
					getEmptyView().hideEmptyArea();
				}
				//得到是否还有下一页信息
				hasNextPage = data.isHasNext();
				//回调
				if (dataCallback != null) {
					dataCallback.onSuccess(data);
				}
				// The subclass callback sees the page before the rows are replaced.
				dataAdapter.replaceItems(data.getList());
				//加载更多事件
				if (config.loadMoreEnabled) {
					// The footer switches to config.noMoreText once the page reports no next page;
					// with loadMoreEnabled off, the footer row is hidden and its text is left
					// alone.
					loadingAdapter.setLoadingText(hasNextPage ? config.loadingText : config.noMoreText);
				}
			}

			//错误时回调
			@Override
			public void onError(ApiErrorBean errorBean) {
				if (showErrorToast) {
					ToastUtils.showToast(errorBean.getInfo(), BaseVLayoutLoadmoreActivity.this);
				}
				// A null list makes replaceItems clear the current rows.
				dataAdapter.replaceItems(null);
				//回调
				if (dataCallback != null) {
					dataCallback.onError(errorBean);
				}
				getEmptyView().showEmptyArea();
			}

			//加载完成
			@Override
			public void onFinish() {
				dismissProgressDialog();
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setRefreshing(false);
				}
				//加载中状态
				getLoadingView().hideLoading();
				if (dataCallback != null) {
					dataCallback.onFinish();
				}
				// Cleared last, after the subclass's onFinish, so scrolling can start paging
				// again.
				loading = false;
			}
		};
	}

	//响应分页
	public ListCallback<T> createLoadMoreCallback() {
		return new ListCallback<T>() {

			//加载到数据
			@Override
			public void onSuccess(ListData<T> data) {
				hasNextPage = data.isHasNext();

				//回调
				if (dataCallback != null) {
					// The subclass sees the page before appendItems appends it. A null list
					// appends nothing.
					dataCallback.onSuccess(data);
				}
				//分页
				dataAdapter.appendItems(data.getList());
				//加载更多事件
				if (config.loadMoreEnabled) {
					loadingAdapter.setLoadingText(hasNextPage ? config.loadingText : config.noMoreText);
				}
			}

			//错误时回调
			@Override
			public void onError(ApiErrorBean errorBean) {
				// pageIndex goes back to the failed page, unless a refresh has reset it meanwhile, so the
				// next scroll asks for it again. The list and footer text stay unchanged.
				if (pageIndex > config.startPage) {
					pageIndex--;
				}
				if (showErrorToast) {
					ToastUtils.showToast(errorBean.getInfo(), BaseVLayoutLoadmoreActivity.this);
				}
				if (dataCallback != null) {
					dataCallback.onError(errorBean);
				}
			}

			//加载完成
			@Override
			public void onFinish() {
				// Cleared before the subclass's onFinish, unlike the refresh callback, which
				// clears it afterwards.
				loading = false;
				if (dataCallback != null) {
					dataCallback.onFinish();
				}
			}
		};
	}


	//获取布局ID
	@LayoutRes
	public abstract int getLayoutId();

	// 设置配置类
	public abstract PageListBuilder.PageListConfig getVLayoutConfig();

	//请求第一页数据
	public abstract void loadData();

	//下拉刷新回调
	public abstract void onRefreshRequested();

	//加载更多回调
	public abstract void onLoadMoreRequested();

	/**
	 * Called from onCreate after setContentView and before the config is read.
	 */
	public abstract void initView();
}
