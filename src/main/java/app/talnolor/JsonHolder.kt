/*
 * Shares one JSON parser that skips keys the target class lacks.
 */
package app.talnolor

import kotlinx.serialization.json.Json

object JsonHolder {
    val json = Json { ignoreUnknownKeys = true }
}
