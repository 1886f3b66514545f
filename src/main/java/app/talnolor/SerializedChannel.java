package app.talnolor;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A push channel as {@link ChannelStorage} keeps it in the key-value store "PushChannelStorage":
 * the fields of its row in the channels table as one JSON object.
 */
public final class SerializedChannel {
    public final JsonObject json;

    public SerializedChannel(@NonNull JsonObject json) {
        this.json = json;
    }

    public SerializedChannel(@NonNull PushChannel channel) {
        json = new JsonObject();
        json.addProperty("id", channel.getId());
        json.addProperty("name", channel.getName());
        json.addProperty("address", channel.getCategory());
        json.addProperty("active", channel.isEnabled());
        json.addProperty("type", ChannelTypeMapper.typeToString(channel.getKind()));
        json.addProperty("language", channel.getCode());
        JsonArray types = new JsonArray();
        for (PushChannel.ViewType type : (List<PushChannel.ViewType>) channel.getEntries()) {
            types.add(type.name());
        }
        json.add("subscription_types", types);
        JsonArray options = new JsonArray();
        for (PushChannel.TypeValuePair option : (List<PushChannel.TypeValuePair>) channel.getItems()) {
            options.add(option.toRecord());
        }
        json.add("options", options);
    }

    /** The channel's id at the subscription server. */
    public String getId() {
        return json.has("id") && !json.get("id").isJsonNull() ? json.get("id").getAsString() : null;
    }
}
