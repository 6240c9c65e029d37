/*
 * Public mutable fields with Java defaults: null strings and Bundle, false and zero, until a
 * caller sets them.
 */
package unnamed;

import android.os.Bundle;

/**
 * The values a CollectionConfig copies. extras may carry "dataCollectionDefaultEnabled".
 */
public class CollectionSettings {
    public String appId;
    public String gcmSenderId;
    public String projectId;
    public boolean dataCollectionEnabled;
    public long lastUpdate;
    public Bundle extras;
}
