/*
 * Hands request batches to a ten-thread pool. Each batch gets a sequence number that the caller
 * receives at once and that the listener callbacks repeat. All processors created here share one
 * Chain.
 */
package com.tencent.grobot.presenter.transport;

import com.qq.taf.jce.JceStruct;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.common.thread.CommonThreadFactory;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class ReqTransport {
    private static  final String TAG = "Presenter.ReqTransport";

    static final int MAX_RUNNING_THREAD = 10;
    protected ExecutorService executors;
    protected Chain chain = new Chain();
    /**
     * Holds only the latest submission. Each send overwrites it, so cancel acts on the most recent
     * batch.
     */
    private Future<?> future;

    public ReqTransport(){
        executors = Executors.newFixedThreadPool(MAX_RUNNING_THREAD, new CommonThreadFactory("ReqTransport"));
    }

    public int send(List<JceStruct> requests, final TransportListener listener){

        int seq = SeqGenerator.get();
        ChainProcessor processor = new ChainProcessor(seq, requests, chain, listener);
        TLog.d(TAG, "send, seq:" + seq);
        future = executors.submit(processor);
        return seq;
    }

    public boolean cancel(){
        if (future != null && !future.isDone()){
            // Passing true interrupts the worker if call() is already running.
            return future.cancel(true);
        }
        return false;
    }

    public interface TransportListener{

        void onSuccess(int seq, List<Object> response, List<? extends JceStruct> reqBody);

        void onFail(int seq, int result, List<? extends JceStruct> reqBody);

    }

    public static class SeqGenerator{
        /**
         * Static, so the counter is shared by all ReqTransport instances. It starts at 1 and wraps
         * to negative values after Integer.MAX_VALUE.
         */
        private static AtomicInteger SEQ = new AtomicInteger(1);

        public static int get(){
            return SEQ.getAndIncrement();
        }
    }
}
