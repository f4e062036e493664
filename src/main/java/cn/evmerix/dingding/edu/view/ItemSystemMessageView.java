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
    private HashMap _$_findViewCache;

    public ItemSystemMessageView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }


    private final void initView() {
        View.inflate(getContext(), R.layout.item_system_message_view, this);
    }

    public final void setDate(@Nullable Long date) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvDate);
        textView.setText(DateFormatter.formatDate(date != null ? date.longValue() : 0L));
    }

    public final void setStrDate(@Nullable String str) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvDate);
        if (str == null) {
            str = "";
        }
        textView.setText(str);
    }

    public final void setTitle(@Nullable String str) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvTitle);
        if (str == null) {
            str = "";
        }
        textView.setText(str);
    }

    public final void setContent(@Nullable String str) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvContent);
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

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
