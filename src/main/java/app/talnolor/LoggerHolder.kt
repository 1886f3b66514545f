/*
 * Lazily creates one SLF4J logger named after LoggerOwner on first access.
 */
package app.talnolor

import org.slf4j.LoggerFactory

val loggerInstance = lazy {
    LoggerFactory.getLogger(LoggerOwner::class.java)
}
