/*
 * Collects Retrofit calls so onDestroy can cancel all of them together; the list is created on the
 * first add.
 */
package cn.evmerix.data.data.provider;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class CallManager {
    private List<Call> calls;

    public void onDestroy() {
        // With nothing registered calls is still null; cancelled calls stay in the list
        // afterwards.
        if (calls != null && calls.size() > 0) {
            for (int i = 0; i < calls.size(); i++) {
                calls.get(i).cancel();
            }
        }
    }

    public void add(Call call) {
        if (calls == null) {
            calls = new ArrayList<>();
        }
        calls.add(call);
    }

    public void registerCall(Call call) {
        add(call);
    }

}
