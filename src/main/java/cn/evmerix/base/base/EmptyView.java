/*
 * Wraps the empty-state layout of a page: an area holding an image, a text and a reload button.
 * The constructor binds the four views and hides the area, the image and the button, so nothing
 * shows until a caller asks. The text keeps whatever the layout gives it. Some setters only fill
 * in content while others also reveal the area, so callers choose by whether the area should
 * appear now.
 */
package cn.evmerix.base.base;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.base.R;

/**
 * hint text, empty img, reFresh button,包含该布局后必须手动在想要显示该布局的地方调用显示方法
 */
public class EmptyView {
    private FrameLayout emptyArea;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button reloadButton;

    /**
     * view is the inflated empty stub; the ids below must exist in it or the hide calls fail on
     * null.
     */
    public EmptyView(View view) {
        bindViews(view);
        emptyImage.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
        emptyArea.setVisibility(View.GONE);
    }

    private void bindViews(View view) {
        emptyArea = view.findViewById(R.id.base_empty_area);
        emptyImage = view.findViewById(R.id.emptyImageView);
        emptyText = view.findViewById(R.id.emptyTextView);
        reloadButton = view.findViewById(R.id.base_reload);
    }


    /**
     * 显示empty
     */
    public void showEmptyArea() {
        emptyArea.setVisibility(View.VISIBLE);
    }

    public View getEmptyArea() {
        return emptyArea;
    }

    /**
     * 不显示empty
     */
    public void hideEmptyArea() {
        emptyArea.setVisibility(View.GONE);
    }

    /**
     * 为emptyArea设置点击事件
     */
    public void setAreaClickListener(View.OnClickListener listener) {
        emptyArea.setOnClickListener(listener);
    }

    /**
     * 取消emptyArea点击事件
     */
    public void clearAreaClickListener() {
        emptyArea.setOnClickListener(null);
    }

    /**
     * 设置重载按钮
     */
    public void setReloadButton(String text, @ColorInt int textColor,@DrawableRes int bgId) {
        // textColor is a color value, not a resource id; bgId is a drawable resource.
        reloadButton.setText(text);
        reloadButton.setTextColor(textColor);
        reloadButton.setBackgroundResource(bgId);
    }

    /**
     * 设置重载按钮显示
     */
    public void setReloadVisible(boolean isVisible) {
        // Uses GONE rather than INVISIBLE, so a hidden button takes no space.
        reloadButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置重载按钮点击事件
     */
    public void setReloadClickListener(View.OnClickListener listener) {
        reloadButton.setOnClickListener(listener);
    }

    /**
     * 设置图片和文本并显示area
     */
    public void showEmptyWithImage(int resId, String text) {
        // Unlike setImageAndText, this also makes the area visible.
        emptyText.setText(text);
        emptyImage.setImageResource(resId);
        emptyImage.setVisibility(View.VISIBLE);
        showEmptyArea();
    }


    /**
     * 设置要显示的图片和文本
     */
    public void setImageAndText(int resId, String text) {
        // Fills in image and text without touching the area's visibility; call showEmptyArea
        // afterwards to reveal it.
        emptyText.setText(text);
        emptyImage.setImageResource(resId);
        emptyImage.setVisibility(View.VISIBLE);
    }

    /**
     * 设置要显示的文本
     */
    public void setEmptyText(String text) {
        emptyText.setText(text);
        // Only the text is made visible here; the area stays as it was.
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置要显示的图片并显示area
     */
    public void setEmptyImage(int resId) {
        // Shows the area too, but leaves the text unchanged.
        emptyImage.setImageResource(resId);
        emptyImage.setVisibility(View.VISIBLE);
        showEmptyArea();
    }


}
