/*
 * Shows a result screen after a binding is submitted, a course order is paid or fails, or an
 * appraisal is posted, chosen by a Type carried in the launch intent. Callers launch it through
 * the companion's start overloads or their static mirrors, which drop launches that come too soon
 * after the last accepted one and put the type, and sometimes a course order id, into the extras.
 * onCreate reads those extras and passes the type to setOrderType. setOrderType fills the icon,
 * title, info line and buttons through setData and one btn helper, then sets the header. Each view
 * is looked up once and then kept in viewCache by findCachedView.
 */
package cn.evmerix.dingding.edu.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.event.Marker;
import cn.evmerix.dingding.edu.event.GoHomeEvent;
import cn.evmerix.dingding.edu.ui.MainActivity;
import cn.evmerix.dingding.edu.ui.course.SignUpDetailActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class ShowActivity extends BaseHeadActivity {
    public static final int REQUEST_CODE = 22;
    public static final cn.evmerix.dingding.edu.ui.user.ShowActivity.Companion Companion = new Companion();
    /**
     * Static, so both start overloads and all instances share it; it holds the time of the last
     * accepted launch in milliseconds and starts at 0, so the first launch always passes.
     */
    private static long currentTime;
    /**
     * Created lazily by findCachedView and keyed by view id; a null found by findViewById is
     * stored too, but the next lookup sees null and searches again.
     */
    private HashMap viewCache;
    /**
     * Stays -1 when the launching intent had no courseOrderId, as with the three-argument start;
     * btnDetails passes it on unchanged.
     */
    private int mCourseOrderId;
    private cn.evmerix.dingding.edu.ui.user.ShowActivity.Type type;

    public static final class Companion {
        private Companion() {
        }

        public final int getREQUEST_CODE() {
            return ShowActivity.REQUEST_CODE;
        }

        public final void start(Activity activity, Type type, int requestCode) {
            // Ignore repeated launches within one second
            if (System.currentTimeMillis() - ShowActivity.currentTime >= 1000) {
                // Stamped only when a launch is accepted, so rejected taps don't extend the
                // window: last launch at 5000 ms, a tap at 5800 gives 800 and is dropped, a tap at
                // 6000 gives 1000 and goes through.
                ShowActivity.currentTime = System.currentTimeMillis();
                Intent intent = new Intent((Context) activity, ShowActivity.class);
                // Only this overload sets SINGLE_TOP; the courseOrderId overload launches without
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putSerializable("type", type);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, requestCode);
            }
        }

        public final void start(Activity activity, int courseOrderId, Type type, int requestCode) {
            // Ignore repeated launches within one second
            if (System.currentTimeMillis() - ShowActivity.currentTime >= 1000) {
                ShowActivity.currentTime = System.currentTimeMillis();
                Intent intent = new Intent((Context) activity, ShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("type", type);
                // Read back in onCreate with -1 as the default.
                bundle.putInt("courseOrderId", courseOrderId);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /** The companion's starts as statics: Kotlin callers reach a Java class's members only so. */
    public static void start(Activity activity, Type type, int requestCode) {
        Companion.start(activity, type, requestCode);
    }

    public static void start(Activity activity, int courseOrderId, Type type, int requestCode) {
        Companion.start(activity, courseOrderId, type, requestCode);
    }

    /**
     * Enum constants are Serializable, which lets the type travel through putSerializable and come
     * back by cast in onCreate.
     */
    public enum Type {
        SUBMIT,
        PAY_SUCC,
        PAY_FAIL,
        APPRAISE_SUCC;
    }

    public final Type getType() {
        return this.type;
    }

    /**
     * Only stores the value; the views keep what onCreate drew.
     */
    public final void setType(Type type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before setOrderType, because findCachedView searches it.
        setContentView((int) R.layout.activity_show);
        if (getIntent() != null) {
            Intent intent = getIntent();
            // getExtras() is dereferenced directly, so a launch with no extras at all throws here;
            // a missing "type" key gives null, which setOrderType accepts.
            this.type = (Type) intent.getExtras().getSerializable("type");
            // Runs before mCourseOrderId is read, which still works because btnDetails reads the
            // field only when the button is clicked.
            setOrderType(this.type);
            this.mCourseOrderId = getIntent().getIntExtra("courseOrderId", -1);
        }
    }

    private final void setOrderType(Type type) {
        String str = "";
        TextView textView = (TextView) findCachedView(R.id.tvInfo);
        // Hidden by default; only SUBMIT and APPRAISE_SUCC show it, so a null type leaves it
        // hidden and the title empty.
        textView.setVisibility(View.GONE);
        if (type != null) {
            switch (type) {
                case SUBMIT:
                    str = "提交成功";
                    textView = (TextView) findCachedView(R.id.tvInfo);
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) findCachedView(R.id.tvInfo);
                    textView.setText((CharSequence) "您还可以绑定更多学生");
                    setData("提交成功！", Integer.valueOf(R.drawable.ic_circle_submission_of_success), "继续绑定");
                    // The Marker event is posted when the screen is drawn, not on any click, and
                    // only for SUBMIT.
                    EventBus.getDefault().post(new Marker());
                    btnBinding();
                    break;
                case PAY_SUCC:
                    str = "支付成功";
                    setData("付款成功！", Integer.valueOf(R.drawable.ic_circle_submission_of_success), "查看报名详情");
                    btnDetails();
                    break;
                case PAY_FAIL:
                    str = "支付失败";
                    setData("付款失败！", Integer.valueOf(R.drawable.ic_circle_failure_to_pay), "重新支付");
                    btnAgainPay();
                    break;
                case APPRAISE_SUCC:
                    str = "评价成功";
                    textView = (TextView) findCachedView(R.id.tvInfo);
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) findCachedView(R.id.tvInfo);
                    textView.setText((CharSequence) "感谢您的评价");
                    setData("评价成功！", Integer.valueOf(R.drawable.ic_circle_submission_of_success), "查看报名详情");
                    btnDetails();
                    break;
                default:
                    break;
            }
        }
        // Called after the switch so that a null type still gets a header with an empty title and
        // a working back listener.
        initHead(str);
    }

    private final void initHead(String str) {
        if (str == null) {
            str = "";
        }
        getHeadBar().setTitle(str);
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header's back button reports RESULT_OK to the caller for every type,
                // including PAY_FAIL.
                ShowActivity.this.setResult(RESULT_OK);
                ShowActivity.this.finish();
            }
        });
    }

    private final void setData(String title, Integer iconRes, String leftText) {
        // A null iconRes falls back to the success icon.
        Drawable drawable = getResources().getDrawable(iconRes != null ? iconRes.intValue() : R.drawable.ic_circle_submission_of_success);
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) findCachedView(R.id.tvTitle)).setCompoundDrawables(drawable, null, null, null);
        TextView textView = (TextView) findCachedView(R.id.tvTitle);
        if (title == null) {
            title = "";
        }
        textView.setText((CharSequence) title);
        // Only the label is set here; the click handler comes from btnBinding, btnDetails or
        // btnAgainPay, so each setData call needs one of them after it.
        Button button = (Button) findCachedView(R.id.btnLeft);
        if (leftText == null) {
            leftText = "";
        }
        button.setText((CharSequence) leftText);
        ((Button) findCachedView(R.id.btnRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right button is the same for every type: it posts GoHomeEvent, returns to
                // the main screen, then closes this one.
                EventBus.getDefault().post(new GoHomeEvent());
                MainActivity.Companion.backToHomeMain(ShowActivity.this);
                ShowActivity.this.finish();
            }
        });
    }

    private final void btnBinding() {
        ((Button) findCachedView(R.id.btnLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the binding screen with the BIND type and its own request code, then
                // finishes so this screen doesn't stay on the back stack.
                BindingActivity.Companion.start(ShowActivity.this, BindingActivity.Type.BIND, false,
                        "", BindingActivity.Companion.getREQUEST_CODE(), false);
                ShowActivity.this.finish();
            }
        });
    }

    private final void btnAgainPay() {
        ((Button) findCachedView(R.id.btnLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set here, so a caller that used startActivityForResult gets
                // RESULT_CANCELED, unlike the header's back button.
                ShowActivity.this.finish();
            }
        });
    }

    private final void btnDetails() {
        ((Button) findCachedView(R.id.btnLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the id read in onCreate, which is -1 when the three-argument start was
                // used.
                SignUpDetailActivity.Companion.start(ShowActivity.this, ShowActivity.this.mCourseOrderId);
                ShowActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the cached view for an id, or looks it up with findViewById and caches it on the
     * first call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Empties the map but keeps it, so later lookups go back to findViewById and refill it.
     */
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
