/*
 * As a data class, two keys are equal only when both origin and styling are equal.
 */
package app.talnolor

data class MapDataKey(val origin: Any, val styling: MapStyling)
