package cn.evmerix.dingding.edu.ui.mine;

import cn.evmerix.dingding.edu.b.IndexedItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts IndexedItem(1) to the default EventBus when run.
 */
final class EventPostRunnable implements Runnable {
    @Override
    public void run() {
        IndexedItem data = new IndexedItem(1);
        EventBus.getDefault().post(data);
    }
}
