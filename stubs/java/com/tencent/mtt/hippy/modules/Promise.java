// Stand-in for the page engine's callback that answers a page's native call. It keeps what it was
// settled with; like a script promise, only the first resolve or reject counts.
package com.tencent.mtt.hippy.modules;

public class Promise {

    private boolean resolved;
    private boolean rejected;
    private Object result;

    public synchronized void resolve(Object value) {
        settle(true, value);
    }

    public synchronized void reject(Object error) {
        settle(false, error);
    }

    public synchronized boolean isResolved() {
        return resolved;
    }

    public synchronized boolean isRejected() {
        return rejected;
    }

    /** The value it was resolved with or the error it was rejected with; null while unsettled. */
    public synchronized Object getResult() {
        return result;
    }

    private void settle(boolean ok, Object value) {
        if (!resolved && !rejected) {
            resolved = ok;
            rejected = !ok;
            result = value;
        }
    }
}
