/*
 * A ConfigSource that holds one publicly assignable ConfigEntry.
 */
package app.talnolor;

public final class ConfigHolder implements ConfigSource {
    public ConfigEntry config;
}
