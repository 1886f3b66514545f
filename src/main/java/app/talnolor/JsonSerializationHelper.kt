package app.talnolor

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * Turns values into JSON strings and back with the app's lenient JSON configuration
 * ([JsonHolder.json]: unknown keys are skipped).
 */
object JsonSerializationHelper {

    fun <T> deserialize(deserializer: DeserializationStrategy<T>, json: String): T =
        JsonHolder.json.decodeFromString(deserializer, json)

    /**
     * Callers keep one strategy per value for both ways (a generated KSerializer), so the strategy
     * must also be able to serialize.
     */
    fun <T> serialize(serializer: DeserializationStrategy<T>, data: T): String {
        @Suppress("UNCHECKED_CAST")
        val strategy = serializer as? SerializationStrategy<T>
            ?: throw IllegalArgumentException("${serializer.descriptor.serialName} can only deserialize")
        return JsonHolder.json.encodeToString(strategy, data)
    }
}
