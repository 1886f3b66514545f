/*
 * Gson deserializer that turns a JSON object of named options into a RequestOptionMap. Each
 * option's class is chosen from its "type" field through typeToClass, and each option is keyed by
 * its member name.
 */
package app.talnolor;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.data.request.options.model.StringRequestOption;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RequestOptionMapDeserializer implements JsonDeserializer<RequestOptionMap> {
  /**
   * Maps type tags to option classes; a tag that is not listed yields a null class for
   * context.deserialize.
   */
  public static HashMap typeToClass = new HashMap();

  static {
    typeToClass.put("bool", BoolRequestOption.class);
    typeToClass.put("int", IntRequestOption.class);
    typeToClass.put("string", StringRequestOption.class);
  }

  public final RequestOptionMap deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
    RequestOptionMap momentMap = new RequestOptionMap();
    Iterator<Map.Entry<String, JsonElement>> iterator = jsonElement.getAsJsonObject().entrySet().iterator();

    while (iterator.hasNext()) {
      Map.Entry<String, JsonElement> member = iterator.next();
      // Each member value must itself be a JSON object with a string "type" field, otherwise this
      // line or the next one fails.
      JsonObject typeObject = member.getValue().getAsJsonObject();
      String typeInfo = typeObject.get("type").getAsString();
      RequestOption option = (RequestOption) context.deserialize(typeObject, (Class) typeToClass.get(typeInfo));
      // The key comes from the member name, not from the body: {"sound": {"type": "bool"}} gives a
      // BoolRequestOption stored under "sound".
      option.setKey(member.getKey());
      momentMap.put(option.getKey(), (RequestOption) option);
    }

    return momentMap;
  }
}
