/*
 * Checks with Robolectric how CollectionConfig takes a context and CollectionSettings: which
 * values it copies, what it assumes when the settings or their extras are absent, and that a null
 * context throws.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionConfigTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Every value here differs from its default, so each assertion shows the value was really
     * copied; extras is the only part the tests vary.
     */
    private static CollectionSettings settings(Bundle extras) {
        CollectionSettings settings = new CollectionSettings();
        settings.appId = "app";
        settings.gcmSenderId = "sender";
        settings.projectId = "project";
        settings.dataCollectionEnabled = false;
        settings.lastUpdate = 42L;
        settings.extras = extras;
        return settings;
    }

    @Test
    public void keepsTheApplicationContextAndCopiesTheSettings() {
        Bundle extras = new Bundle();
        extras.putBoolean("dataCollectionDefaultEnabled", false);
        CollectionSettings settings = settings(extras);
        // The test passes a wrapper but expects the application itself, which shows the config
        // stores the application context rather than the context it is given.
        CollectionConfig config = new CollectionConfig(new ContextWrapper(application), settings);
        assertSame(application, config.appContext);
        assertSame(settings, config.settings);
        assertEquals("app", config.appId);
        assertEquals("sender", config.gcmSenderId);
        assertEquals("project", config.projectId);
        assertFalse(config.dataCollectionEnabled);
        assertEquals(42L, config.lastUpdate);
        assertFalse(config.dataCollectionDefaultEnabled);

        // Extras without the dataCollectionDefaultEnabled key give true, while an explicit false
        // is kept.
        assertTrue(new CollectionConfig(application, settings(new Bundle())).dataCollectionDefaultEnabled);
    }

    @Test
    public void defaultsForNullSettingsAndForSettingsWithoutExtras() {
        // With null settings the config falls back to null strings, a lastUpdate of zero and
        // collection enabled, and leaves the default flag null.
        CollectionConfig bare = new CollectionConfig(application, null);
        assertNull(bare.appId);
        assertNull(bare.settings);
        assertEquals(0L, bare.lastUpdate);
        assertTrue(bare.dataCollectionEnabled);
        assertNull(bare.dataCollectionDefaultEnabled);

        // Settings with null extras also leave the default flag null, not true as an empty Bundle
        // does.
        assertNull(new CollectionConfig(application, settings(null)).dataCollectionDefaultEnabled);
    }

    @Test(expected = NullPointerException.class)
    public void refusesANullContext() {
        new CollectionConfig(null, new CollectionSettings());
    }
}
