/*
 * Serializes a product identifier through the context using the object's runtime class, so the
 * fields of the concrete identifier type are written.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import de.rendavia.mticket.model.product.ProductIdentifier;

import java.lang.reflect.Type;

public class ProductSerializer implements JsonSerializer<ProductIdentifier> {
    @Override
    public JsonElement serialize(ProductIdentifier src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src);
    }
}
