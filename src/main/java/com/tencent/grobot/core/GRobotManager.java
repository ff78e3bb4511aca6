package com.tencent.grobot.core;

import com.tencent.grobot.imageloader.ImageService;
import com.tencent.grobot.log.LogService;
import com.tencent.grobot.network.NetworkService;
import com.tencent.grobot.presenter.PresenterService;
import com.tencent.grobot.voice.VoiceService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates the SDK's services and hands them out by class simple name. onDestroy drops them; the
 * next getInstance builds a fresh set.
 */
public class GRobotManager {

    private static volatile GRobotManager sInstance = null;

    private final Map<String, IService> services = new ConcurrentHashMap<String, IService>();

    public static synchronized GRobotManager getInstance() {
        if (sInstance == null) {
            sInstance = new GRobotManager();
        }
        return sInstance;
    }

    private GRobotManager() {
        register(new VoiceService());
        register(new ImageService());
        register(new LogService());
        register(new PresenterService());
        register(new NetworkService());
    }

    private void register(IService service) {
        services.put(service.getClass().getSimpleName(), service);
    }

    /**
     * Returns null for a name that no service is registered under.
     */
    public IService getServices(String name) {
        return services.get(name);
    }

    public static synchronized void onDestroy() {
        if (sInstance != null) {
            sInstance.services.clear();
            sInstance = null;
        }
    }
}
