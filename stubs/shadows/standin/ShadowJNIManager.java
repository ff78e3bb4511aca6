/*
 * Stand-in for the game's side of the native library "grobot" behind JNIManager: keeps what the
 * SDK sends it (url callbacks, reported events, close reports) and answers the page package url
 * and md5 from the grobot.package.url / grobot.package.md5 system properties.
 */
package standin;

import com.tencent.grobot.jni.JNIManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(JNIManager.class)
public class ShadowJNIManager {

    /** Every urlCallback argument, in call order. */
    public static final List<String> urlCallbacks = new CopyOnWriteArrayList<>();
    /** Every reportEvent call as {eventId, params}, in call order. */
    public static final List<String[]> reportedEvents = new CopyOnWriteArrayList<>();
    /** How many times reportClose was called. */
    public static final AtomicInteger reportCloseCount = new AtomicInteger();

    @Implementation
    protected static void urlCallback(String callbackStr) {
        urlCallbacks.add(callbackStr);
    }

    @Implementation
    protected static String getXYPackageUrl() {
        return System.getProperty("grobot.package.url", "");
    }

    @Implementation
    protected static String getXYPackageMD5() {
        return System.getProperty("grobot.package.md5", "");
    }

    @Implementation
    protected static void reportEvent(String eventId, String params) {
        reportedEvents.add(new String[]{eventId, params});
    }

    @Implementation
    protected static void reportClose() {
        reportCloseCount.incrementAndGet();
    }

    /** Back to a new game; the tests call it before each test. */
    public static void reset() {
        urlCallbacks.clear();
        reportedEvents.clear();
        reportCloseCount.set(0);
    }
}
