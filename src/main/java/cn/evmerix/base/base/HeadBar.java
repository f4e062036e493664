/*
 * Wraps the inflated head layout and gives callers one place to drive its views: the back button,
 * the title, a text button and two image buttons on the right, a divider and the whole area. Most
 * setters that attach a listener also make their control visible, so a control appears once it is
 * configured and hiding is explicit. Getters hand out the raw views for anything not covered here.
 */
package cn.evmerix.base.base;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.base.R;

/**
 * 基类头部区域
 */
public class HeadBar {

    private ImageButton backButton;
    private TextView titleView;
    private Button rightButton;
    private ImageButton rightImageButton2;
    private ImageButton rightImageButton;
    private View divider;
    private RelativeLayout headArea;

    /**
     * head is the view returned by inflating the head stub; each field is looked up once here.
     */
    public HeadBar(View head) {
        bindViews(head);
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.headBackButton);
        titleView = view.findViewById(R.id.headTitle);
        rightButton = view.findViewById(R.id.headRightButton);
        rightImageButton2 = view.findViewById(R.id.HeadRightImageButton2);
        rightImageButton = view.findViewById(R.id.HeadRightImageButton);
        divider = view.findViewById(R.id.head_divide_line);
        headArea = view.findViewById(R.id.headArea);

    }

    public RelativeLayout getHeadArea() {
        return headArea;
    }

    public ImageButton getBackButton() {
        return backButton;
    }

    /**
     * Returned as TextView although the field is a Button, so callers get only the TextView API
     * without a cast.
     */
    public TextView getRightButton() {
        return rightButton;
    }

    public ImageButton getRightImageButton2() {
        return rightImageButton2;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }


    /**
     * 显示头部all
     */
    public void showHeadArea() {
        headArea.setVisibility(View.VISIBLE);
    }

    /**
     * 不显示头部all
     */
    public void hideHeadArea() {
        headArea.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Setting a listener also makes the back button visible; hideBackButton hides it again.
     */
    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
        backButton.setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        // Only hides the button; the listener stays, and a later setBackClickListener or
        // setBackIcon shows it again with a new one.
        backButton.setVisibility(View.GONE);
    }

    /**
     * Replaces both the icon and the listener and shows the button, as setBackClickListener does,
     * but with a custom image.
     */
    public void setBackIcon(int resId, View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
        backButton.setImageResource(resId);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧文本按钮
     *
     * @param text
     * @param listener
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
    }

    /**
     * 设置右侧文本按钮
     *
     * @param text
     * @param listener
     * @param color
     */
    public void setRightButtonWithColor(String text, int color, View.OnClickListener listener) {
        // color is a color value for setTextColor, not a resource id; it stays after later
        // setRightButton calls, which leave the text color alone.
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        rightButton.setTextColor(color);
    }


    /**
     * 设置右侧ImageButton
     *
     * @param iconResId
     * @param listener
     */
    public void setRightImageButton(int iconResId, View.OnClickListener listener) {
        rightImageButton.setOnClickListener(listener);
        rightImageButton.setVisibility(View.VISIBLE);
        rightImageButton.setImageResource(iconResId);
    }

    /**
     * 设置右侧,最右侧后的ImageButton
     *
     * @param iconResId
     * @param listener
     */
    public void setRightImageButton2(int iconResId, View.OnClickListener listener) {
        // Independent of rightImageButton: each has its own icon, listener and visibility.
        rightImageButton2.setOnClickListener(listener);
        rightImageButton2.setVisibility(View.VISIBLE);
        rightImageButton2.setImageResource(iconResId);
    }

    /**
     * 设置全部布局背景
     * @param resId
     */
    public void setHeadBackground(int resId){
        // resId is a drawable or color resource id applied with setBackgroundResource, unlike
        // setTitleColor, which takes a color value.
        headArea.setBackgroundResource(resId);
    }


    /**
     * 设置head默认风格
     */
    public void applyDefaultStyle() {
        // Sets the background, title color and back icon and hides the divider; the back button's
        // visibility and listener are left unchanged.
        setHeadBackground(R.color.colorPrimary);
        setTitleColor(Color.WHITE);
        backButton.setImageResource(R.drawable.nav_icon_back);
        hideDivider();
    }

    /**
     * 为头部设置字体颜色
     */
    public void setTitleColor(int color) {
        // color is a color value for setTextColor, not a resource id.
        titleView.setTextColor(color);
    }

    /**
     * 为头部右侧按键设置字体颜色
     */
    public void setRightButtonColor(int color) {
        // color is a color value for setTextColor, not a resource id.
        rightButton.setTextColor(color);
    }

    /**
     * 不显示头部分割线
     */
    public void hideDivider() {
        // Uses GONE, so the head loses the divider's space instead of keeping a blank line.
        divider.setVisibility(View.GONE);
    }

    /**
     * 显示头部分割线
     */
    public void showDivider() {
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * 空实现，不做任何处理
     */
    public void setHeadHeight(int dp) {}



}
