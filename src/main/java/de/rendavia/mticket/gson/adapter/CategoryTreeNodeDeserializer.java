/*
 * Picks the concrete CategoryBase subtype from the object's "type" string and hands the same JSON
 * back to the context, to be decoded as that class.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.CategoryBase;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.ProductEntry;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosCategory;

import java.lang.reflect.Type;

public class CategoryTreeNodeDeserializer implements JsonDeserializer<CategoryBase> {
    @Override
    public CategoryBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if(json.isJsonObject()) {
            JsonObject categoryTreeObj = json.getAsJsonObject();

            // A non-object, a missing or non-primitive "type", and any unknown type value all give
            // null.
            if (!categoryTreeObj.has("type")) return null;

            JsonElement type = categoryTreeObj.get("type");
            if (!type.isJsonPrimitive()) return null;

            String typeStr = type.getAsString();
            // The comparison is exact and case-sensitive, so "Category" is not recognised and ends
            // at null.
            if (typeStr.equals("category")) {
                return context.deserialize(json, TickeosCategory.class);
            } else if (typeStr.equals("product")) {
                return context.deserialize(json, ProductEntry.class);
            }
        }
        return null;
    }
}
