package com.tencent.grobot.network;

import com.tencent.grobot.core.IService;
import com.tencent.grobot.core.IServiceCallback;

/**
 * Class: Network
 * Function: 网络通信服务代理，转发到RequestDelivery
 */
public class NetworkService implements IService {

    /**
     * Created on the first request and reused for every later one.
     */
    public RequestDelivery delivery;

    /**
     * 发送请求
     * @param seq 序列号
     * @param url 后台地址
     * @param packet 请求包
     * @param callback 请求回调
     */
    public int sendRequest(int seq, String url, byte[] packet, IServiceCallback callback) {
        if (delivery == null) {
           delivery = new RequestDelivery();
        }
        return  delivery.sendRequest(seq, url, packet, callback);
    }

}
