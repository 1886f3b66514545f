package app.talnolor

import de.talnolor.utils.AppUtils

/**
 * With the server's map layers (MAP_USE_SERVER_LAYERS): the server's map layer configuration tagged
 * with the location's [provider] becomes the flyout's map configuration (its properties set the
 * flyout's options), and the flyout is shown anew when that changed its configuration. Runs off the
 * main thread (it reads the stored configuration file).
 */
fun DetailedLocationFlyout.requestFlyoutInfo(provider: String?) {
    if (provider == null) return
    val serverConfigs = FeatureFlags.flagsFor(context) ?: return
    if (serverConfigs.forName(provider) == null || mapConfiguration.getKey() == provider) return
    val configuration = MapConfigurationFactory(context, provider, FeatureFlags.featureFlags, serverConfigs, FeatureFlags.optionsFor(context))
    AppUtils.runOnUiThread(Runnable {
        mapConfiguration = configuration
        refreshView()
    })
}
