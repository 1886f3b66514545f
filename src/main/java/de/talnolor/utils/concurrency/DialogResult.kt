package de.talnolor.utils.concurrency

/**
 * How an alert shown by [alert] was closed.
 */
enum class DialogResult {
    POSITIVE,
    NEUTRAL,
    NEGATIVE,
    CANCELLED
}
