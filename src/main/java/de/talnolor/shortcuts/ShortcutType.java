package de.talnolor.shortcuts;

/**
 * Kind of a shortcut candidate: what the app shortcut opens. Stored by name with each candidate.
 */
public enum ShortcutType {
    CONNECTION,
    STATION_TABLE,
    TAKE_ME_THERE
}
