/*
 * Result of one interceptor step: a code, where 0 means success, plus the step's output.
 */
package com.tencent.grobot.presenter.transport;

public class OutContext{
    public int result;
    public byte[] outData;
    public String resultMsg;
    public Object outContext;

    public OutContext(int result, Object outContext){
        this.result = result;
        this.outContext = outContext;
    }

    /**
     * A byte[] argument selects this constructor, so outContext stays null.
     */
    public OutContext(int result, byte[] outData){
        this.result = result;
        this.outData = outData;
    }
}
