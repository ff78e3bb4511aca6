package com.tencent.grobot.network.access;

/**
 * HTTP access abstraction with a blocking way and a callback-based way to send a request.
 */
public interface IAccessClient {
    /**
     * 同步执行请求
     * @param request 请求参数
     */
    public byte[] execute(String url, AccessRequest request);


    /**
     * 异步执行请求
     * @param request
     * @param callBack
     */
    public void enqueue(String url, AccessRequest request, IAccessCallback callBack);

}
