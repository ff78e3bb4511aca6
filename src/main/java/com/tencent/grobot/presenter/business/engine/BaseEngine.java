package com.tencent.grobot.presenter.business.engine;

import com.qq.taf.jce.JceStruct;
import com.tencent.grobot.presenter.business.callback.ActionCallback;
import com.tencent.grobot.presenter.business.callback.CallbackHelper;
import com.tencent.grobot.presenter.transport.ReqTransport;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the business engines: sends one request through ReqTransport, routes the transport
 * result to handleSuccess or handleFail, and lets subclasses notify the registered callbacks.
 */
public abstract class BaseEngine<T extends ActionCallback> {

    private final ReqTransport transport = new ReqTransport();
    private final CallbackHelper<T> callbackHelper = new CallbackHelper<T>();

    private final ReqTransport.TransportListener listener = new ReqTransport.TransportListener() {
        @Override
        public void onSuccess(int seq, List<Object> response, List<? extends JceStruct> reqBody) {
            handleSuccess(seq, response, reqBody);
        }

        @Override
        public void onFail(int seq, int result, List<? extends JceStruct> reqBody) {
            handleFail(seq, result, "", reqBody);
        }
    };

    public void register(T callback) {
        callbackHelper.register(callback);
    }

    /**
     * Sends req alone and returns its sequence number, which handleSuccess or handleFail echo.
     */
    protected int send(JceStruct req) {
        List<JceStruct> requests = new ArrayList<JceStruct>();
        requests.add(req);
        return transport.send(requests, listener);
    }

    /**
     * rspList holds the response payloads in request order; list is the requests that were sent.
     */
    protected abstract void handleSuccess(int seq, List<Object> rspList, List<? extends JceStruct> list);

    protected abstract void handleFail(int seq, int resultCode, String reason, List<? extends JceStruct> list);

    /**
     * Calls caller for each registered callback, on the calling thread.
     */
    protected void notifyDataChanged(CallbackHelper.Caller<T> caller) {
        callbackHelper.broadcast(caller);
    }
}
