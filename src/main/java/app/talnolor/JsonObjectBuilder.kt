/*
 * Collects encoded properties into an insertion-ordered map and wraps it in a JsonObject when
 * built. Null values are skipped unless the configuration enables encodeNulls. A repeated key
 * keeps its first position but takes the latest value.
 */
package app.talnolor

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

open class JsonObjectBuilder(json: JsonSerializationHelper, nodeConsumer: (JsonElement) -> Unit) :
    JsonNodeEncoder(json, nodeConsumer) {

  val elements = LinkedHashMap<String, JsonElement>()

  override fun putElement(key: String, value: JsonElement) {
    elements[key] = value
  }

  override fun buildElement(): JsonElement = JsonObject(elements)

  final override fun encodeElement(
      descriptor: ElementDescriptor,
      index: Int,
      serializer: ValueSerializer<*>,
      value: Any?,
  ) {
    if (value != null || configuration.encodeNulls) {
      super.encodeElement(descriptor, index, serializer, value)
    }
  }
}
