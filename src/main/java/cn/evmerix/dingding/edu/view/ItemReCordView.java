/*
 * Shows one money record row: it inflates its own layout, then fills in a title, a formatted date
 * and a signed amount, with an icon chosen by the record type. Child views are found through
 * findCachedView, which keeps a per-instance map from view id to view so repeated setter calls
 * skip the tree search; clearCache empties that map.
 */
package cn.evmerix.dingding.edu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.base.format.MoneyFormat;
import cn.evmerix.base.util.DateFormatter;
import cn.evmerix.dingding.edu.R;

import java.util.HashMap;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemReCordView extends RelativeLayout {

    /**
     * Lazily created map from boxed view id to the child view found for it; stays null until the
     * first lookup.
     */
    private HashMap viewCache;

    public enum Type {
        CONSUME,
        RECHARGE;
    }

    public ItemReCordView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation happens here, and all three constructors chain to this one, so the child views
        // exist before any setter runs.
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_record_view, this);
    }

    public void setTitle(@Nullable String title) {
        TextView tvTitle = (TextView) findCachedView(R.id.tvTitle);
        if(title == null) {
            title = "";
        }
        tvTitle.setText(title);
    }

    public void setDate(@Nullable Long date) {
        TextView tvDate = (TextView) findCachedView(R.id.tvDate);
        // A null date is still shown, formatted from the value 0 rather than skipped.
        tvDate.setText(DateFormatter.formatDate(date == null ? 0 : date));
    }

    @SuppressLint("SetTextI18n")
    public void setMoney(@Nullable Double money, @Nullable Type type) {
        // A null type changes nothing, not even the amount text, so the money value is then
        // ignored.
        if(type != null) {
            switch (type) {
                case CONSUME:
                    TextView tvMoney = (TextView) findCachedView(R.id.tvMoney);
                    // For example, CONSUME with 12.5 shows "-" followed by the MoneyFormat text
                    // for 12.5; a null amount is formatted as 0.
                    tvMoney.setText("-" + MoneyFormat.format(money == null ? 0 : money.doubleValue()));
                    ImageView imageView = (ImageView) findCachedView(R.id.ivImage);
                    imageView.setImageResource(R.drawable.ic_circle_consumption_red);
                    break;
                case RECHARGE:
                    tvMoney = (TextView) findCachedView(R.id.tvMoney);
                    tvMoney.setText("+" + MoneyFormat.format(money == null ? 0 : money.doubleValue()));
                    imageView = (ImageView) findCachedView(R.id.ivImage);
                    imageView.setImageResource(R.drawable.ic_circle_recharge_blue);
                    break;
            }
        }
    }

    public ItemReCordView(@NotNull Context context) {
        this(context, null);
    }

    public ItemReCordView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Looks up a child view by id and caches it for later calls
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A null result from findViewById is stored too, but get then returns null again, so the
        // search is repeated on the next call.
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
