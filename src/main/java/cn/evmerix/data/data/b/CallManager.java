package cn.evmerix.data.data.b;

import d.b_2;

import java.util.ArrayList;
import java.util.List;

public class CallManager {
    private List<b_2> calls;

    /**
     * Cancels every call registered through add. Before any add the list is null and nothing
     * happens.
     */
    public void onDestroy() {
        if (calls != null && calls.size() > 0) {
            for (int i = 0; i < calls.size(); i++) {
                calls.get(i).cancel();
            }
        }
    }

    public void add(b_2 call) {
        if (calls == null) {
            calls = new ArrayList<>();
        }
        calls.add(call);
    }

}
