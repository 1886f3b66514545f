package app.talnolor

/**
 * Marks a screen on which the user builds a request (e.g. the train search).
 */
interface RequestScreen
