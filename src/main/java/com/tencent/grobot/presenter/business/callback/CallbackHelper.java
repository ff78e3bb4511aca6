package com.tencent.grobot.presenter.business.callback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps registered callbacks and calls each of them through a Caller. Safe to register while a
 * broadcast runs.
 */
public class CallbackHelper<T> {

    public interface Caller<T> {
        void call(T cb);
    }

    private final CopyOnWriteArrayList<T> callbacks = new CopyOnWriteArrayList<T>();

    /**
     * A callback already registered is not added twice.
     */
    public void register(T cb) {
        callbacks.addIfAbsent(cb);
    }

    /**
     * Calls caller once for each registered callback, in registration order.
     */
    public void broadcast(Caller<T> caller) {
        for (T cb : callbacks) {
            caller.call(cb);
        }
    }
}
