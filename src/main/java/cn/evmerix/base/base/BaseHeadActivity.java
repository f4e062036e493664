/*
 * Activity base that wraps every subclass layout in base_head_activity, putting the subclass
 * content into contentArea. A head bar, a loading view and an empty view sit in ViewStubs that are
 * inflated only when first requested. All three setContentView overloads route into the one that
 * adds the view and binds the stubs, so the three getters need setContentView to have run first.
 */
package cn.evmerix.base.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import cn.evmerix.base.R;

/**
 * 封装头部UI的Activity基类
 */
public class BaseHeadActivity extends BaseActivity implements HeadProvider {
    private ViewStub headStub;
    private FrameLayout contentArea;
    private LoadingView loadingView;
    private EmptyView emptyView;

    private HeadBar headBar;
    private ViewStub loadingStub;
    private ViewStub emptyStub;


    private void bindViews() {
        headStub = findViewById(R.id.view_stub_base_head);
        contentArea = findViewById(R.id.contentArea);
        loadingStub = findViewById(R.id.view_stub_base_loading);
        emptyStub = findViewById(R.id.view_stub_base_empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super because this class's own setContentView adds views into contentArea, which
        // does not exist yet at this point.
        super.setContentView(R.layout.base_head_activity);
        contentArea = findViewById(R.id.contentArea);
    }

    @Override
    public void setContentView(int layoutResId) {
        // contentArea is passed only to get suitable layout params; attachToRoot is false so the
        // next call does the adding.
        final View view = getLayoutInflater().inflate(layoutResId, contentArea, false);
        setContentView(view);
    }

    @Override
    public void setContentView(View contentView) {
        setContentView(contentView, contentView.getLayoutParams());
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        // Index 0 places the content first among contentArea's children, so any later child draws
        // over it.
        contentArea.addView(contentView, 0, params);
        bindViews();
    }

    @Override
    public LoadingView getLoadingView() {
        // A ViewStub can be inflated only once, so the wrapper is cached and reused.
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
