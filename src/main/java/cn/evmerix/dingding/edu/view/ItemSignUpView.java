/*
 * Shows one sign-up option as a card whose title color, badges and background follow a Type value,
 * and whose background can also be switched between selected and unselected. setType first resets
 * the card through setDefault and then applies the type, so a reused view never keeps a badge from
 * an earlier type. Child views are found through findCachedView, which caches each id-to-view
 * lookup per instance until clearCache empties it.
 */
package cn.evmerix.dingding.edu.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.dingding.edu.R;

import java.util.HashMap;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemSignUpView extends RelativeLayout{

    private HashMap viewCache;

    /**
     * In setType, NORMAL and FREE give the title the black1 color and MAXNUM and FINISH give it
     * black4; MAXNUM also shows tvMaxNum, FREE shows tvFree with the bg_yeloow_line background,
     * and FINISH shows ivFinish.
     */
    public enum Type {
        NORMAL,
        MAXNUM,
        FREE,
        FINISH;
    }

    public ItemSignUpView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_sign_up_view, this);
    }

    public void setType(@Nullable Type type) {
        // The reset runs before the null check, so a null type still hides all three badges and
        // restores the gray background, but leaves the title color as it was.
        setDefault();
        if(type != null) {
            switch (type) {
                case NORMAL:
                    TextView tvTitle = (TextView) findCachedView(R.id.tvTitle);
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black1));
                    break;
                case MAXNUM:
                    tvTitle = (TextView) findCachedView(R.id.tvTitle);
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black4));
                    TextView tvMaxNum = (TextView)findCachedView(R.id.tvMaxNum);
                    tvMaxNum.setVisibility(View.VISIBLE);
                    break;
                case FREE:
                    TextView tvFree = (TextView)findCachedView(R.id.tvFree);
                    tvFree.setVisibility(View.VISIBLE);

                    tvTitle = (TextView) findCachedView(R.id.tvTitle);
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black1));

                    ConstraintLayout layoutBg = (ConstraintLayout) findCachedView(R.id.layoutBg);
                    // This replaces the gray background that setDefault just set; no other case
                    // changes the background.
                    layoutBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_yeloow_line));
                    break;
                case FINISH:
                    tvTitle = (TextView) findCachedView(R.id.tvTitle);
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black4));
                    ImageView ivFinish = (ImageView)findCachedView(R.id.ivFinish);
                    ivFinish.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Resets the background and the three optional badges but not the title color, since every
     * non-null type sets that color itself.
     */
    private void setDefault() {
        ConstraintLayout layoutBg = (ConstraintLayout) findCachedView(R.id.layoutBg);
        layoutBg.setBackgroundResource(R.drawable.sign_up_bg_gray);

        ImageView ivFinish = (ImageView)findCachedView(R.id.ivFinish);
        ivFinish.setVisibility(View.GONE);

        TextView tvMaxNum = (TextView)findCachedView(R.id.tvMaxNum);
        tvMaxNum.setVisibility(View.GONE);

        TextView tvFree = (TextView)findCachedView(R.id.tvFree);
        tvFree.setVisibility(View.GONE);
    }

    /**
     * setType always rewrites the background, so a selection applied before it is lost; apply the
     * selection after setting the type.
     */
    public void setSelectLayout() {
        ConstraintLayout layoutBg = (ConstraintLayout)findCachedView(R.id.layoutBg);
        layoutBg.setBackgroundResource(R.drawable.sign_up_bg_yellow);
    }
    public void setUnSelectLayout() {
        ConstraintLayout layoutBg = (ConstraintLayout)findCachedView(R.id.layoutBg);
        layoutBg.setBackgroundResource(R.drawable.sign_up_bg_gray);
    }

    public void setTitle(@Nullable String title) {
        TextView tvTitle = (TextView) findCachedView(R.id.tvTitle);
        if(title == null) {
            title = "";
        }
        tvTitle.setText(title);
    }
    /**
     * A null time shows as empty text, the same as a null title.
     */
    public void setTime(@Nullable String date) {
        TextView tvDate = (TextView)findCachedView(R.id.tvDate);
        if(date == null) {
            date = "";
        }
        tvDate.setText(date);
    }

    public ItemSignUpView(@NotNull Context context) {
        this(context, null);
    }

    public ItemSignUpView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Looks up a child view by id and caches it for later calls
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
