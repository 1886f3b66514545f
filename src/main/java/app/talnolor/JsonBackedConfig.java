/*
 * Encodable configuration that exposes a request helper and loads itself from a JSON element.
 */
package app.talnolor;

import kotlinx.serialization.json.JsonElement;

public interface JsonBackedConfig extends Encoder, FieldWriter {
    JsonSerializationHelper getRequestConfig();

    void parseJson(JsonElement jsonElement);
}
