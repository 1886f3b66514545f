package de.talnolor.map.viewmodel

import android.app.Application

import de.talnolor.maps.data.MapConfiguration

import app.talnolor.FeatureFlags
import app.talnolor.MapConfigurationFactory

/**
 * A class responsible for loading the MapConfiguration instance based on the current context, configName, and feature flags.
 * This class ensures that the MapConfiguration instance is only created once and cached for future use.
 *
 * @property model The MapViewModel instance that owns this MapConfigurationLoader.
 */
class MapConfigurationLoader(private val model: MapViewModel) {
    /**
     * Loads the MapConfiguration instance based on the current context, configName, and feature flags.
     *
     * @return The loaded MapConfiguration instance.
     */
    fun load(): MapConfiguration {
        // Get the application context from the model.
        val context = model.getApplication<Application>().applicationContext

        // Get the configName from the model.
        val configName = model.configName

        // Get the configuration cache from FeatureFlags.
        val cache = FeatureFlags.cache

        // Return the cached MapConfiguration instance, if it already exists.
        return cache[configName]
        // If the cached MapConfiguration instance does not exist, create a new one based on the context, configName and the flags from FeatureFlags.
                ?: MapConfigurationFactory(context, configName, FeatureFlags.featureFlags, FeatureFlags.flagsFor(context), FeatureFlags.optionsFor(context)).also {
                    // Store the newly created MapConfiguration instance in the cache for future use.
                    cache[configName] = it
                }
    }
}
