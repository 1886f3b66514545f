package app.talnolor

/**
 * Marks a factory of the app's screens and screen helpers.
 */
interface ScreenFactory
