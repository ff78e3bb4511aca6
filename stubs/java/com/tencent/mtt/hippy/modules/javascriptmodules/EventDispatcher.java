// Stand-in for the page engine's event channel to the page script. There is no script here, so it
// keeps each event it receives for the host to read.
package com.tencent.mtt.hippy.modules.javascriptmodules;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher implements HippyJavaScriptModule {

    private final List<Object[]> events = new ArrayList<>();

    public synchronized void receiveNativeEvent(String eventName, Object params) {
        events.add(new Object[]{eventName, params});
    }

    /** The events received so far, oldest first, each as {name, params}. */
    public synchronized List<Object[]> getEvents() {
        return new ArrayList<>(events);
    }
}
