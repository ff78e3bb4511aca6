/*
 * Carries one numbered request batch through the chain and the network on a worker thread, then
 * reports the outcome to a TransportListener with the same seq. call() finds the NetworkService,
 * encodes the structs with Chain.encodeProceed and passes the bytes to sendRequest together with
 * callback. The reply comes back through callback.onResult, which decodes it with
 * Chain.decodeProceed. Every listener call also passes back the original request list.
 */
package com.tencent.grobot.presenter.transport;

import com.qq.taf.jce.JceStruct;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.core.GRobotManager;
import com.tencent.grobot.core.IServiceCallback;
import com.tencent.grobot.core.NetworkCallback;
import com.tencent.grobot.network.NetworkService;
import com.tencent.grobot.presenter.PresenterCode;
import com.tencent.grobot.presenter.config.ServerConfig;

import java.util.List;
import java.util.concurrent.Callable;

public class ChainProcessor implements Callable<Integer>{

    private static final String TAG = "Presenter.ChainProcessor";
    private int seq;
    private Chain chain;
    private List<JceStruct> requests;
    private ReqTransport.TransportListener listener;

    public ChainProcessor(int seq, List<JceStruct> requests,Chain chain, ReqTransport.TransportListener listener){
        this.seq = seq;
        this.requests = requests;
        this.chain = chain;
        this.listener = listener;
    }
    @Override
    public Integer call() throws Exception {
        TLog.d(TAG, "send, seq:" + seq);
        NetworkService serviceObj = (NetworkService) GRobotManager.getInstance().getServices(NetworkService.class.getSimpleName());
        if (serviceObj == null){
            if (listener != null){
                listener.onFail(seq, PresenterCode.Code_Presenter_Error, requests);
            }
            // -1 here means there is no network service, and the listener has already been told.
            return -1;
        }
        if (chain != null){
            OutContext outContext = chain.encodeProceed(seq, requests);
            if (outContext != null && outContext.outData != null){
                // The value returned by sendRequest becomes the Future's result. Any encoding
                // failure, including a step's own error code, is reported here only as
                // Code_Presenter_Error, because only the last step sets outData.
                return serviceObj.sendRequest(seq, ServerConfig.getApiInterface(requests), outContext.outData, callback);
            }else{
                if (listener != null){
                    listener.onFail(seq, PresenterCode.Code_Presenter_Error, requests);
                }
            }
        }else{
            // Without a chain, the list is serialized directly at tag 0 and sent to the server
            // domain. If serialization fails, nothing is sent and the listener is not called.
            byte[] data = JceUtils.jceListObj2Bytes(requests);
            if (data != null){
                serviceObj.sendRequest(seq, ServerConfig.getServerDomain(), data, callback);
            }
        }
        return 0;
    }

    /**
     * Built when the processor is constructed, so it exists before call() uses it. It reads this
     * processor's seq, chain, listener and requests.
     */
    private IServiceCallback callback = new NetworkCallback(){
        @Override
        public void onResult(int result, String msg, Object... params) {
            TLog.d(TAG, "send.callback, seq:" + seq + ",result:" + result + ",msg:" + msg);
            if (result == 0){
                List<Object> response = null;
                if (chain != null){
                    // With a chain, params[0] must be the raw response bytes. A step's nonzero code
                    // goes to onFail, and a decode that yields nothing fails with -204.
                    OutContext outContext = chain.decodeProceed((byte[])params[0]);
                    result = null != outContext ? outContext.result : PresenterCode.Code_Decoder_Http_Error;
                    if (null != outContext){
                        response = (List<Object>)outContext.outContext;
                    }
                }else{
                    // Without a chain, the network layer must already deliver the decoded list in
                    // params[0].
                    response = (List<Object>)params[0];
                }
                // 通知成功收到数据
                if (null != listener){
                    if (result == 0){
                        listener.onSuccess(seq, response, requests);
                    }else{
                        listener.onFail(seq, result, requests);
                    }
                }
            }else{
                if (null != listener){
                    listener.onFail(seq, result, requests);
                }
            }
        }
    };
}
