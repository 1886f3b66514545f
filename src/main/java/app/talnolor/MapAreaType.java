package app.talnolor;

/**
 * Types of map areas
 */
public enum MapAreaType {
    /**
     * Kinds of map area.
     */
    BICYCLE_PATH,
    SERVICE_AREA,
    STATION_AREA,
    TRAFFIC
}
