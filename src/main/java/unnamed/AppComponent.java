/*
 * Bundles getters for the app's service objects and its Context, plus two calls named for pausing
 * and resuming everything at once.
 */
package unnamed;

import android.content.Context;

/**
 * The component a ComponentDelegate forwards to; its caller hands one in.
 */
public interface AppComponent {
    NetworkClient getNetwork();

    StorageManager getStorage();

    CacheManager getCache();

    ConfigProvider getConfig();

    LifecycleState getLifecycle();

    DatabaseHelper getDatabase();

    DeviceInfo getDeviceInfo();

    Context getContext();

    Logger getLogger();

    AnalyticsTracker getAnalytics();

    void pauseAll();

    void resumeAll();
}
