/*
 * Checks that ComponentDelegate forwards every AppComponent getter, and the pause and resume
 * calls, to the component it wraps. A hand-written Component returns fixed objects and logs its
 * calls into the shared calls list, so the tests can assert identity and call order. Start and
 * stop are checked against a lifecycle that is swapped between the two calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ComponentDelegateTest {
    /**
     * Shared log of pause, resume and lifecycle calls in the order they happen. It starts empty in
     * each test because JUnit makes a new test instance for every method.
     */
    private final List<String> calls = new ArrayList<>();

    private LifecycleState lifecycle(String name) {
        return new LifecycleState() {
            public void start() {
                calls.add(name + " start");
            }

            public void stop() {
                calls.add(name + " stop");
            }
        };
    }

    private class Component implements AppComponent {
        /**
         * Each anonymous instance is a distinct object, so assertSame can tell which getter result
         * came from which field.
         */
        final NetworkClient network = new NetworkClient() { };
        final StorageManager storage = new StorageManager() { };
        final CacheManager cache = new CacheManager() { };
        final ConfigProvider config = new ConfigProvider() { };
        final DatabaseHelper database = new DatabaseHelper() { };
        final DeviceInfo device = new DeviceInfo() { };
        final Logger logger = new Logger() { };
        final AnalyticsTracker analytics = new AnalyticsTracker() { };
        /**
         * Not final, so a test can replace it between delegate calls.
         */
        LifecycleState lifecycle = lifecycle("first");

        public NetworkClient getNetwork() {
            return network;
        }

        public StorageManager getStorage() {
            return storage;
        }

        public CacheManager getCache() {
            return cache;
        }

        public ConfigProvider getConfig() {
            return config;
        }

        public LifecycleState getLifecycle() {
            return lifecycle;
        }

        public DatabaseHelper getDatabase() {
            return database;
        }

        public DeviceInfo getDeviceInfo() {
            return device;
        }

        public Context getContext() {
            return null;
        }

        public Logger getLogger() {
            return logger;
        }

        public AnalyticsTracker getAnalytics() {
            return analytics;
        }

        public void pauseAll() {
            calls.add("pause");
        }

        public void resumeAll() {
            calls.add("resume");
        }
    }

    @Test
    public void forwardsEachCallToTheComponent() {
        Component component = new Component();
        ComponentDelegate delegate = new ComponentDelegate(component);
        // assertSame rather than assertEquals requires the delegate to hand back the component's
        // own objects, not wrappers or copies.
        assertSame(component.network, delegate.getNetwork());
        assertSame(component.storage, delegate.getStorage());
        assertSame(component.cache, delegate.getCache());
        assertSame(component.config, delegate.getConfig());
        assertSame(component.lifecycle, delegate.getLifecycle());
        assertSame(component.database, delegate.getDatabase());
        assertSame(component.device, delegate.getDeviceInfo());
        assertSame(component.logger, delegate.getLogger());
        assertSame(component.analytics, delegate.getAnalytics());
        delegate.pauseAll();
        delegate.resumeAll();
        assertEquals(List.of("pause", "resume"), calls);
    }

    @Test
    public void startAndStopReachTheLifecycleOfThatMoment() {
        Component component = new Component();
        ComponentDelegate delegate = new ComponentDelegate(component);
        delegate.start();
        // The lifecycle is swapped after start, so stop reaches "second" only if the delegate asks
        // the component for its lifecycle on each call instead of keeping the one it saw first.
        component.lifecycle = lifecycle("second");
        delegate.stop();
        assertEquals(List.of("first start", "second stop"), calls);
    }

    /**
     * The delegate must refuse null when it is built, not on the first forwarded call.
     */
    @Test(expected = NullPointerException.class)
    public void refusesANullComponent() {
        new ComponentDelegate(null);
    }
}
