package de.talnolor.maps;

/**
 * The role of a location marker, deciding its icon and label.
 */
public enum LocationParamsType {
    NORMAL,
    START,
    DESTINATION,
    STOPOVER,
    LABELED,
    FAVORITE,
    CLUSTER
}
