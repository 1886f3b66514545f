package de.rendavia.mticket.gson.adapter;

import de.rendavia.gson.JsonElement;
import de.rendavia.gson.JsonSerializationContext;
import de.rendavia.gson.JsonSerializer;
import de.rendavia.mticket.model.product.ProductIdentifier;

import java.lang.reflect.Type;

/**
 * Delegates to the context with the runtime type, so the concrete identifier subclass's fields are
 * written.
 */
public class ProductSerializer implements JsonSerializer<ProductIdentifier> {
    @Override
    public JsonElement serialize(ProductIdentifier src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src);
    }
}
