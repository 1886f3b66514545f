package app.talnolor

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText

/**
 * Reads the rest of [channel] as UTF-8 text: the response payload that logResponse records.
 */
internal suspend fun awaitDeferredResult(channel: ByteReadChannel): String =
    channel.readRemaining().readText()
