package app.talnolor;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.data.request.options.model.StringRequestOption;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RequestOptionMapDeserializer implements TypeDeserializer<RequestOptionMap> {
  public static HashMap typeToClass = new HashMap();

  static {
    typeToClass.put("bool", BoolRequestOption.class);
    typeToClass.put("int", IntRequestOption.class);
    typeToClass.put("string", StringRequestOption.class);
  }

  /**
   * Each member of the JSON object is one option whose "type" picks the class and whose member
   * name becomes its key.
   */
  public final Object deserialize(JsonElement2 jsonElement, Type type, JsonTreeAdapter.DeserializationContext context) {
    RequestOptionMap momentMap = new RequestOptionMap();
    Iterator<Map.Entry<String, JsonElement2>> iterator = jsonElement.getAsJsonObject().entries().iterator();

    while (iterator.hasNext()) {
      Map.Entry<String, JsonElement2> member = iterator.next();
      JsonObject2 typeObject = member.getValue().getAsJsonObject();
      String typeInfo = BuiltinSerializers.getString(typeObject, "type");
      // A type other than bool, int or string finds no class in typeToClass.
      RequestOption option = (RequestOption) context.deserialize(typeObject, (Class) typeToClass.get(typeInfo));
      option.setKey(member.getKey());
      // A repeated key replaces the option stored earlier.
      momentMap.put(option.getKey(), (RequestOption) option);
    }

    return momentMap;
  }
}
