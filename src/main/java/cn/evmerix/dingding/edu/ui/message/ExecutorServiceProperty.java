package cn.evmerix.dingding.edu.ui.message;

import b.i.b.aq;
import b.i.b.bg;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/* Property reference to MessageFragment's mExecutorService */
final class ExecutorServiceProperty extends aq {
    @Override
    public Object get() {
        return MessageFragment.readExecutorService((MessageFragment) receiver);
    }

    @Override
    public void set(Object obj) {
        MessageFragment.writeExecutorService((MessageFragment) receiver, (ScheduledThreadPoolExecutor) obj);
    }

    ExecutorServiceProperty(MessageFragment messageFragment) {
        super(messageFragment);
    }

    @Override
    public String eB() {
        return "getMExecutorService()Ljava/util/concurrent/ScheduledThreadPoolExecutor;";
    }

    @Override
    public b.m.e_2 eC() {
        return bg.ah(MessageFragment.class);
    }

    @Override
    public String getName() {
        return "mExecutorService";
    }
}
