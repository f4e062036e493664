/*
 * Fragment base with the same head, loading and empty structure as BaseHeadActivity. onCreateView
 * inflates base_head_activity as the root. Subclass content is then given to addContent, which
 * inserts it into contentArea and binds the stubs. The getters inflate their ViewStub on first
 * use, so they need addContent to have run on the current root view.
 */
package cn.evmerix.base.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import cn.evmerix.base.R;

/**
 * 封装头部UI的Fragment基类
 */
public class BaseHeadFragment extends BaseFragment implements HeadProvider {
    private ViewStub headStub;
    private FrameLayout contentArea;
    private LoadingView loadingView;
    private EmptyView emptyView;
    private HeadBar headBar;
    private View rootView;
    private ViewStub loadingStub;
    private ViewStub emptyStub;


    private void bindViews(View view) {
        headStub = view.findViewById(R.id.view_stub_base_head);
        contentArea = view.findViewById(R.id.contentArea);
        loadingStub = view.findViewById(R.id.view_stub_base_loading);
        emptyStub = view.findViewById(R.id.view_stub_base_empty);
        // A recreated view has fresh stubs, so the wrappers of the old view go.
        headBar = null;
        loadingView = null;
        emptyView = null;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_head_activity, container, false);
        // Only contentArea is bound here; the stubs wait for addContent.
        contentArea = rootView.findViewById(R.id.contentArea);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Needs onCreateView to have run first, since contentArea and rootView come from it; returns
     * that root view, not contentView.
     */
    public View addContent(View contentView) {
        // 将内容加入contentArea并返回root view
        contentArea.addView(contentView, 0);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public LoadingView getLoadingView() {
        // A ViewStub inflates once, so the wrapper is cached to avoid a second inflate, and
        // bindViews clears it when the view is rebuilt.
        if (loadingView == null) {
            loadingView = new LoadingView(loadingStub.inflate());
        }
        return loadingView;
    }

    @Override
    public EmptyView getEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyView(emptyStub.inflate());
        }
        return emptyView;
    }

    @Override
    public HeadBar getHeadBar() {
        if (headBar == null) {
            headBar = new HeadBar(headStub.inflate());
        }
        return headBar;
    }


}
