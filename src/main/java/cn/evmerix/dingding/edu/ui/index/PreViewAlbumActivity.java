/*
 * Shows a swipeable, full-screen preview of a list of album items (photos or videos) handed over
 * through the launching Intent, starting at a chosen index. The ViewPager and PrePhotoPagerAdapter
 * render the items, while the activity keeps the header title "n/total", the remark line and the
 * download option in step with the selected page. The header's right button opens a popup with two
 * actions. Download fetches the current item's URL through IndexApi and writes it into
 * EduStoragePaths.DOWNLOAD_DIR on a worker thread. Share loads share data through ShareApi and
 * hands a built link to ShareHelper. Both actions read the item at currentPosition.
 */
package cn.evmerix.dingding.edu.ui.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evmerix.base.WebActivity;
import cn.evmerix.base.base.BaseActivity;
import cn.evmerix.base.util.BitmapSizing;
import cn.evmerix.base.util.FileUtils;
import cn.evmerix.base.util.StringUtils;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.bean.index.PhotoImageListBean;
import cn.evmerix.data.data.bean.share.ShareAlbumBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.api.index.IndexApi;
import cn.evmerix.data.data.share.ShareApi;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.http.ApiUrls;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.EduStoragePaths;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.adapter.PrePhotoPagerAdapter;
import cn.evmerix.dingding.edu.helper.ViewHelper;
import cn.evmerix.libUmeng.share.ShareHelper;

import com.tencent.smtt.sdk.TbsVideo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 详情中图片操作
 */
public class PreViewAlbumActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private LinearLayout headLayout;
    private TextView remarkView;
    private ViewPager mViewPager;
    private PrePhotoPagerAdapter pagerAdapter;
    private TextView titleView;
    private boolean showMenu = true;
    private ImageButton moreButton;
    private CheckBox shareCheckBox;
    private CheckBox collectCheckBox;
    /**
     * 1-based page number shown in the title; onPageSelected sets it to position + 1, so index 2
     * of 5 items shows "3/5".
     */
    private int displayPosition;
    /**
     * Zero-based index parsed from the "selectPosition" extra; it must lie inside photoList, since
     * onCreate reads photoList.get(startPosition) before any page has been selected.
     */
    private int startPosition;
    /**
     * Zero-based index of the page now shown; the download and share actions both read photoList
     * at this index.
     */
    private int currentPosition;
    /**
     * Holds the download and share check boxes; it is built once in initPopupMenu and toggled from
     * the header's right button.
     */
    private PopupWindow popupWindow;
    private IndexApi albumRepository = new IndexApi();
    private List<PhotoImageListBean> photoList;
    private ShareApi shareRepository = new ShareApi();

    /**
     * selectPosition travels as a String and is parsed back with Integer.parseInt in onCreate, so
     * it must be a decimal integer such as "0"; a null value throws here at toString. imgList is
     * cast to Serializable, so the list implementation passed in must be serializable (ArrayList
     * is) or the cast fails.
     */
    public static void start(Context context,String selectPosition,List<PhotoImageListBean> imgList){
        Intent intent = new Intent(context,PreViewAlbumActivity.class);
        intent.putExtra("selectPosition",selectPosition.toString());
        intent.putExtra("imgList", (Serializable) imgList);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pre);
        // 获取位置值
        startPosition = Integer.parseInt(getIntent().getStringExtra("selectPosition"));
        // All three position fields start from the same parsed index; a non-numeric extra makes
        // Integer.parseInt throw NumberFormatException and the activity fails to open.
        displayPosition = startPosition;
        currentPosition = startPosition;
        photoList = (List)getIntent().getSerializableExtra("imgList");
        // Order matters: views must be found before anything uses them, and initPopupMenu must run
        // before updateTitleBar and bindClickListeners because both touch shareCheckBox and
        // collectCheckBox, which exist only once the popup layout is inflated.
        findViews();

        initPopupMenu();
        // The title and remark for the first page are set here because initViewPager adds its page
        // listener only after setCurrentItem, so no onPageSelected call covers the starting page.
        updateTitleBar();
        refreshRemark(startPosition);
        initViewPager();
        bindClickListeners();

    }

    /**
     * 刷新备注
     */
    private void refreshRemark(int position) {
        showRemark(position);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareCheckBox.setOnClickListener(this);
        collectCheckBox.setOnClickListener(this);
    }

    private void initPopupMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_course_collect_menu, null, false);
        // The labels are crossed with the names: shareCheckBox gets the download icon and text
        // "下载" and triggers downloadPhoto, while collectCheckBox gets the share icon and "分享" and
        // triggers shareAlbum.
        shareCheckBox = (CheckBox) view.findViewById(R.id.check_box_share);
        collectCheckBox = (CheckBox) view.findViewById(R.id.check_box_collect);
        setCheckBoxIcon(shareCheckBox, R.drawable.ic_share_download);
        shareCheckBox.setText("下载");
        setCheckBoxIcon(collectCheckBox, R.drawable.ic_share_black);
        collectCheckBox.setText("分享");
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ic_popup_white));
        // With a background drawable set, an outside-touchable, focusable popup is dismissed by a
        // tap outside it or by the back key.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void setCheckBoxIcon(CheckBox checkBox, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are sized to the
        // drawable's minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        checkBox.setCompoundDrawables(drawable, null, null, null);
    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.prephoto_vp);
        titleView = (TextView) findViewById(R.id.headTitle);
        backButton = (ImageButton) findViewById(R.id.headBackButton);
        moreButton = (ImageButton) findViewById(R.id.HeadRightImageButton);
        headLayout = (LinearLayout) findViewById(R.id.headlayout);
        remarkView = (TextView) findViewById(R.id.prePhoto_tv);
    }

    private void initViewPager() {
        pagerAdapter = new PrePhotoPagerAdapter(this, photoList);
        mViewPager.setAdapter(pagerAdapter);
        // setCurrentItem runs before the listener is added, so the starting page does not fire
        // onPageSelected; onCreate covers it with updateTitleBar and refreshRemark.
        mViewPager.setCurrentItem(startPosition);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                displayPosition = position + 1;
                titleView.setText(displayPosition + "/" + photoList.size());
                showRemark(position);

                //将各页图片恢复到最小缩放比例
                int count = mViewPager.getChildCount();
                // Only the pages the ViewPager currently holds as children are reset, each
                // animated back to its minimum scale, so a neighbouring page swiped back to is not
                // left zoomed in.
                for (int i = 0; i < count; i++) {
                    View itemView = mViewPager.getChildAt(i);
                    PhotoView view = (PhotoView) itemView.findViewById(R.id.prePhotoView);
                    if (view != null) {
                        PhotoViewAttacher attacher = (PhotoViewAttacher) view.getIPhotoViewImplementation();
                        attacher.setScale(attacher.getMinimumScale(), 0f, 0f, true);
                    }
                }

                // The download check box is hidden for video items and shown again for others, the
                // same rule updateTitleBar applies to the starting page.
                if(photoList.get(position).isVideo())
                    shareCheckBox.setVisibility(View.GONE);
                else
                    shareCheckBox.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pagerAdapter.setListener(new PrePhotoPagerAdapter.PhotoActionListener() {
            @Override
            public void onPhotoClick(String url) {
                // Plays the URL in the TBS video player when the device supports it, otherwise
                // opens it in WebActivity.
                if (TbsVideo.canUseTbsPlayer(PreViewAlbumActivity.this)) {
                    TbsVideo.openVideo(PreViewAlbumActivity.this, url);
                }else {
                    WebActivity.start(PreViewAlbumActivity.this,url);
                }
            }

            @Override
            public void onPhotoAction(String url,boolean isShow,boolean isNes) {
                // isShow false hides the header and, when isNes is set, shows the remark; isShow
                // true does the reverse. The numeric arguments are passed to ViewHelper unchanged.
                if (!isShow) {
                    ViewHelper.instance.hideView(headLayout, 0, 8);
                    if (isNes)
                        ViewHelper.instance.showView(remarkView, 0, 8);
                } else {
                    ViewHelper.instance.showView(headLayout, 0, 0);
                    if (isNes)
                        ViewHelper.instance.hideView(remarkView, 0, 0);
                }
            }
        });
    }

    private void updateTitleBar() {
        // Converts the zero-based start index to the 1-based title, e.g. starting at index 0 of 4
        // items shows "1/4".
        titleView.setText((startPosition + 1) + "/" + photoList.size());
        backButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setImageResource(R.drawable.ic_more_black);
        if(photoList.get(startPosition).isVideo())
            shareCheckBox.setVisibility(View.GONE);
        else
            shareCheckBox.setVisibility(View.VISIBLE);
    }

    private void showRemark(int i) {
        // A null or empty remark hides the remark view entirely instead of leaving an empty line.
        if (photoList.get(i).getRemark() != null && !photoList.get(i).getRemark().equals("")) {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(photoList.get(i).getRemark());
        } else {
            remarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headBackButton:
                finish();
                break;
            // The right header button toggles the popup: a second tap dismisses it instead of
            // showing another drop-down.
            case R.id.HeadRightImageButton:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(moreButton);
                }
                break;
            case R.id.check_box_collect:
                popupWindow.dismiss();
                shareAlbum();
                break;
            case R.id.check_box_share:
                // The URL is read at currentPosition before the popup is dismissed; the share
                // branch instead dismisses first and then starts its request.
                downloadPhoto(photoList.get(currentPosition).getUrl());
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 分享相册
     */
    private void shareAlbum() {
        // Sends the current item's id and type; the progress dialog opened here is closed only in
        // the callback's onFinish.
        if (photoList != null) {
            PhotoImageListBean currentItem = photoList.get(currentPosition);
            showProgressDialog("获取分享数据");
            shareRepository.loadAlbum(currentItem.getId(), currentItem.getType(), new ObjectCallback(){
                @Override
                public void onSuccess(Object bean) {
                    share((ShareAlbumBean)bean);
                }

                @Override
                public void onError(ApiErrorBean bean) {
                    ToastUtils.showToast(bean.getInfo(), PreViewAlbumActivity.this);
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }
            });
        }
    }

    public void share(ShareAlbumBean bean) {
        String url;
        // With a valid session cookie, the link carries the user's encoded name, the photo's
        // invite code and the Uri-encoded avatar URL as query parameters after the "#/download"
        // fragment; without one, the bare download page is shared.
        if (UserSession.hasValidCookie()) {
            url = ApiUrls.baseUrl() + "index.html#/download?name=" + UserSession.getUser().getEncodeName() + "&code=" + bean.getPhoto().getInviteCode() + "&url=" + Uri.encode(UserSession.getUser().avatar);
        } else {
            url = ApiUrls.baseUrl() + "index.html#/download";
        }
        // The photo name is passed as both title and description and the cover image as the
        // thumbnail; only success and error produce a toast, while start and cancel are ignored.
        ShareHelper.share(this, bean.getPhoto().getName(), bean.getPhoto().getName(), bean.getPhoto().getCoverImage(), url, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showToast("已分享", PreViewAlbumActivity.this);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showToast(throwable.getMessage(), PreViewAlbumActivity.this);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }
    /**
     * 下载图片
     */
    private void downloadPhoto(String url) {
        if(StringUtils.isEmpty(url)){
            ToastUtils.showToast("下载文件不存在，暂不能下载",this);
            return;
        }
        String fileName = String.valueOf(System.currentTimeMillis());
        if (url.contains("/")) {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        }
        // A separate copy is needed because fileName is reassigned above, and anonymous classes
        // can only capture effectively final locals.
        String finalFileName = fileName;
        albumRepository.downloadFile(url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 2xx response is written. The body is streamed to disk on a new thread so
                // file I/O stays off the main thread, where Retrofit delivers callbacks on
                // Android, and each toast is sent back to the UI thread through runOnUiThread.
                if (response.isSuccessful()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                File path = new File(EduStoragePaths.DOWNLOAD_DIR);
                                // mkdirs also creates any missing parent directories of the
                                // download folder.
                                if (!path.exists()) {
                                    path.mkdirs();
                                }
                                File file = new File(path, finalFileName);
                                FileUtils.writeToFile(response.body().byteStream(), file.getPath());
                                // After the bytes are written, the file is passed to
                                // BitmapSizing.scanFile with this activity as context, before the
                                // success toast.
                                BitmapSizing.scanFile(PreViewAlbumActivity.this, file);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.showToast("下载成功！", PreViewAlbumActivity.this);
                                    }
                                });
                            } catch (Exception e) {
                                // Write errors are logged and told to the user instead of the success toast.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.showToast("下载失败！", PreViewAlbumActivity.this);
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure is only logged; String.valueOf turns a null message into the
                // text "null" instead of passing null to Log.e.
                Log.e("onFailure:", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareRepository.onDestroy();
    }
}
