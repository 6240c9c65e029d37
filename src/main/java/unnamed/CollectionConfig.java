/*
 * Captures the application context and, when settings are given, copies their identifiers,
 * collection flag, update time and an optional default-enabled flag from their extras.
 */
package unnamed;

import android.content.Context;

import androidx.core.util.Preconditions;

public final class CollectionConfig{
    final Context appContext;
    String appId;
    String gcmSenderId;
    String projectId;
    CollectionSettings settings;
    long lastUpdate;
    /**
     * Stays null unless settings carry extras; then it is true when the extras lack the key.
     */
    Boolean dataCollectionDefaultEnabled;
    boolean dataCollectionEnabled = true;
    public CollectionConfig(Context context, CollectionSettings settings){
        Preconditions.checkNotNull(context);
        // Keeps the application context rather than the caller's, and rejects a null result.
        Context appContext = context.getApplicationContext();
        Preconditions.checkNotNull(appContext);
        this.appContext = appContext;
        if (settings != null) {
            this.settings = settings;
            this.appId = settings.appId;
            this.gcmSenderId = settings.gcmSenderId;
            this.projectId = settings.projectId;
            this.dataCollectionEnabled = settings.dataCollectionEnabled;
            this.lastUpdate = settings.lastUpdate;
            if (settings.extras != null) {
                this.dataCollectionDefaultEnabled = settings.extras.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
