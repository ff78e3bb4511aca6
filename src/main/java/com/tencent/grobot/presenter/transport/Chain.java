/*
 * Runs a fixed pipeline of four interceptors that turns a list of request structs into wire bytes
 * and turns reply bytes back into response bodies. Encoding walks the list from first to last, and
 * decoding walks it from last to first. Each step takes the previous step's outContext as its
 * input. A step that returns null or a nonzero result stops the walk, and its OutContext is
 * returned unchanged. Both walks are synchronized on the Chain, so callers sharing one instance
 * run one at a time.
 */
package com.tencent.grobot.presenter.transport;

import com.tencent.grobot.presenter.transport.codec.BusinessBodyInterceptor;
import com.tencent.grobot.presenter.transport.codec.EncryptBodyInterceptor;
import com.tencent.grobot.presenter.transport.codec.HttpBodyInterceptor;
import com.tencent.grobot.presenter.transport.codec.IInterceptor;
import com.tencent.grobot.presenter.transport.codec.PkgInterceptor;

import java.util.ArrayList;
import java.util.List;

public class Chain {

    private final List<IInterceptor> interceptors = new ArrayList<>();

    public Chain(){
        // Order matters, because decoding runs it in reverse: each interceptor's decoder must
        // accept what the decoder after it in this list produces.
        interceptors.add(new BusinessBodyInterceptor());
        interceptors.add(new EncryptBodyInterceptor());
        interceptors.add(new PkgInterceptor());
        interceptors.add(new HttpBodyInterceptor());
    }

    public synchronized OutContext encodeProceed(int seq, Object inContext){
        OutContext outContext = null;
        int size = interceptors.size();
        for (int i = 0; i < size; i++) {
            Object inParam = i == 0 ? inContext : (outContext != null ? outContext.outContext : null);
            IInterceptor interceptor = interceptors.get(i);
            if (interceptor != null){
                outContext = interceptor.encoderProcess(seq, inParam);
            }else{
                continue;
            }
            if (outContext == null || outContext.result != 0){
                break;
            }
        }
        return outContext;
    }

    public synchronized OutContext decodeProceed(byte [] inContext){
        OutContext outContext = null;
        try{
            int size = interceptors.size();
            for (int i = size - 1; i >= 0; i--) {
                Object inParam = i == size - 1 ? inContext : (outContext != null ? outContext.outContext : null);
                IInterceptor interceptor = interceptors.get(i);
                if (interceptor != null){
                    outContext = interceptor.decoderProcess(inParam);
                }else{
                    continue;
                }
                if (outContext == null || outContext.result != 0){
                    break;
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            return null;
        }
        return outContext;
    }
}
