/*
 * Sends packed request bodies to a backend URL asynchronously. sendRequest logs the call, wraps
 * the packet as a form-encoded POST tagged with the caller's sequence number, and hands it to the
 * HTTP access client created once in the constructor. When the client answers, the error code and
 * response bytes go to the service callback with an empty message. The sequence number is returned
 * at once, without waiting for the response.
 */
package com.tencent.grobot.network;

import com.tencent.grobot.common.TLog;
import com.tencent.grobot.core.IServiceCallback;
import com.tencent.grobot.network.access.AccessRequest;
import com.tencent.grobot.network.access.IAccessCallback;
import com.tencent.grobot.network.access.IAccessClient;
import com.tencent.grobot.network.access.http.NetworkClient;

/**
 * Class: Network
 * Function: 网络通信真实发送请求逻辑的实现
 */

public class RequestDelivery {

    private final static String TAG = "Network.RequestDelivery";

    /**
     * http stack
     */
    private IAccessClient accessClient = null;

    public RequestDelivery() {
        accessClient = new NetworkClient(null);
    }

    /**
     * 发送请求
     * @param seq 序列号
     * @param url 后台地址
     * @param packet 请求包
     * @param callback 请求回调
     * @return 传入的序列号
     */
    public int sendRequest(int seq, String url, byte[] packet, final IServiceCallback callback) {
        TLog.d(TAG, "sendRequest, seq:" + seq + ", url:" + url);


        // buildRequest ignores its header argument, so an empty string is passed.
        AccessRequest request = buildRequest(seq, "", packet);
        accessClient.enqueue(url, request, new IAccessCallback() {
            @Override
            public void onAccessResponse(int seq, int errorCode, AccessRequest request, byte[] response) {
                TLog.d(TAG, "sendRequest.callback, seq:" + seq + ", errorCode:" + errorCode);
                if (callback != null) {
                    // With a null callback the response is silently dropped.
                    callback.onResult(errorCode, "", response);
                }
            }
        });
        return seq;
    }

    /**
     * 构建请求
     * @param seq 序列号
     * @param header 未使用
     * @param packet 打包后的数据
     * @return 请求对象
     */
    public AccessRequest buildRequest(int seq, String header, byte[] packet) {
        return new AccessRequest.Builder()
                .requestId(seq)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .post(packet)
                .build();
    }
}
