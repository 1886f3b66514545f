package app.talnolor

import kotlinx.serialization.json.Json

/** The JSON format of screen configurations passed in a screen's arguments. */
object ScreenSerialization {
    val json = Json { ignoreUnknownKeys = true }
}
