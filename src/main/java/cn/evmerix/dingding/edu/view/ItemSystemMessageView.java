/*
 * Shows one system message row by inflating its own layout and filling the date, title and content
 * text fields through setters. Each setter finds its TextView through findCachedView, which
 * remembers findViewById results by id so that rebinding does not search the view tree again.
 */
package cn.evmerix.dingding.edu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;


import cn.evmerix.base.util.DateFormatter;
import cn.evmerix.dingding.edu.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemSystemMessageView extends RelativeLayout {
    private HashMap viewCache;

    /**
     * The two shorter constructors delegate here, so the layout is inflated once per instance
     * before any setter can run.
     */
    public ItemSystemMessageView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }


    private final void initView() {
        View.inflate(getContext(), R.layout.item_system_message_view, this);
    }

    public final void setDate(@Nullable Long date) {
        TextView textView = (TextView) findCachedView(R.id.tvDate);
        // A null date is passed on as 0L rather than skipped, so the formatter always receives a
        // number.
        textView.setText(DateFormatter.formatDate(date != null ? date.longValue() : 0L));
    }

    /**
     * Writes ready-made text into the same field as setDate, with null shown as empty text.
     */
    public final void setStrDate(@Nullable String str) {
        TextView textView = (TextView) findCachedView(R.id.tvDate);
        if (str == null) {
            str = "";
        }
        textView.setText(str);
    }

    public final void setTitle(@Nullable String str) {
        TextView textView = (TextView) findCachedView(R.id.tvTitle);
        if (str == null) {
            str = "";
        }
        textView.setText(str);
    }

    public final void setContent(@Nullable String str) {
        TextView textView = (TextView) findCachedView(R.id.tvContent);
        if (str == null) {
            str = "";
        }
        textView.setText(str);
    }

    public ItemSystemMessageView(@NotNull Context context) {
        this(context, null, 0);
    }

    public ItemSystemMessageView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Lookups are cached by id. A null from findViewById is stored too, but get then returns null,
     * so that lookup is retried on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
