/*
 * Declares accessors for a component's network, config, lifecycle, context and logger.
 */
package unnamed;

import android.content.Context;

interface ComponentApi {

  NetworkClient getNetwork();

  ConfigProvider getConfig();

  LifecycleState getLifecycle();

  Context getContext();

  Logger getLogger();
}
