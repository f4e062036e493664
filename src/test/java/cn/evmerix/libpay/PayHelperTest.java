package cn.evmerix.libpay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.libpay.event.PayFailEvent;
import cn.evmerix.libpay.event.PaySuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(PaySuccessEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(PayFailEvent event) {
        events.add(event);
    }

    @Test
    public void bothPayWaysAnswerUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            new PayHelper(activity, activity, "").payWithAlipay("order=1");
            new PayHelper(activity, activity, "wx1").payWithWeChat(new JSONObject().put("appid", "wx1"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, events.size());
        assertEquals(PayFailEvent.class, events.get(0).getClass());
        assertEquals(PayFailEvent.class, events.get(1).getClass());
    }
}
