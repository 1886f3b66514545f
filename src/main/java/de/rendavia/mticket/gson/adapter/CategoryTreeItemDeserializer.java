/*
 * Turns a JSON object into a category-tree node. An object with an "items" key becomes a
 * CategoryNode holding its children, and any other object becomes a ProductNode. Each child goes
 * back through the context as CategoryTreeItem, so if this deserializer is registered for that
 * type, nested categories are built recursively.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import de.rendavia.mticket.model.product.category_tree.CategoryNode;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;
import de.rendavia.mticket.model.product.category_tree.ProductNode;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Json Deserializer to transform Tree of {@link CategoryTreeItem}.
 */
public class CategoryTreeItemDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // Non-object input makes getAsJsonObject throw instead of falling through to the product
        // branch.
        if (json.getAsJsonObject().has("items")) {
            final JsonArray array = json.getAsJsonObject().get("items").getAsJsonArray();
            final ArrayList<CategoryTreeItem> items = new ArrayList<>();
            for (final JsonElement jel : array) {
                final CategoryTreeItem item = context.deserialize(jel, CategoryTreeItem.class);
                items.add(item);
            }
            // The parent fields are read in a separate pass over the same JSON, and addItems then
            // attaches the children built above.
            final CategoryNode node = context.deserialize(json, CategoryNode.class);
            node.addItems(items);
            return node;
        } else {
            return context.deserialize(json, ProductNode.class);
        }


    }
}
