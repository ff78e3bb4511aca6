/*
 * One pipeline step. A null or nonzero-result OutContext makes Chain stop.
 */
package com.tencent.grobot.presenter.transport.codec;

import com.tencent.grobot.presenter.transport.OutContext;

public interface IInterceptor {
    OutContext encoderProcess(int seq, Object inContext);
    OutContext decoderProcess(Object inContext);
}
