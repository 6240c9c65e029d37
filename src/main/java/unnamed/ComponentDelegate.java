/*
 * Forwards every accessor to a wrapped non-null AppComponent, adding storage, cache, database,
 * device info and analytics beyond the interface; start and stop act through the delegate's
 * lifecycle object, while pauseAll and resumeAll go to the delegate itself.
 */
package unnamed;

import android.content.Context;

import androidx.core.util.Preconditions;

public class ComponentDelegate implements ComponentApi {
    public final AppComponent delegate;

    /**
     * Package-private, so instances are built within this package; a null delegate fails here
     * rather than at first use.
     */
    ComponentDelegate(AppComponent delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }
    @Override
    public NetworkClient getNetwork() {
        return delegate.getNetwork();
    }
    public StorageManager getStorage(){
        return delegate.getStorage();
    }
    public CacheManager getCache(){
        return delegate.getCache();
    }
    @Override
    public ConfigProvider getConfig() {
        return delegate.getConfig();
    }
    @Override
    public LifecycleState getLifecycle() {
        return delegate.getLifecycle();
    }
    public DatabaseHelper getDatabase(){
        return delegate.getDatabase();
    }
    public DeviceInfo getDeviceInfo(){
        return delegate.getDeviceInfo();
    }
    @Override
    public Context getContext() {
        return delegate.getContext();
    }
    @Override
    public Logger getLogger() {
        return delegate.getLogger();
    }
    public AnalyticsTracker getAnalytics(){
        return delegate.getAnalytics();
    }
    public void stop(){
        // Fetches the lifecycle on each call, so it acts on whatever the delegate returns at that
        // moment.
        delegate.getLifecycle().stop();
    }
    public void start(){
        delegate.getLifecycle().start();
    }
    public void pauseAll(){
        delegate.pauseAll();
    }
    public void resumeAll(){
        delegate.resumeAll();
    }
}
