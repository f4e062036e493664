package cn.evmerix.dingding.edu.ui.mine;

import cn.evmerix.dingding.edu.event.JumpToMainTab;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts JumpToMainTab(1) to the default EventBus when run.
 */
final class EventPostRunnable implements Runnable {
    @Override
    public void run() {
        EventBus.getDefault().post(new JumpToMainTab(1));
    }
}
