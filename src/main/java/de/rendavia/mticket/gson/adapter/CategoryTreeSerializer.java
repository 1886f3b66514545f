/*
 * Writes a tree of CategoryTreeItem values back to a JSON array, walking the children of each
 * CategoryNode recursively.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import de.rendavia.mticket.model.product.category_tree.CategoryNode;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;
import de.rendavia.mticket.model.product.category_tree.ProductNode;
import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryTreeSerializer implements JsonSerializer<List<CategoryTreeItem>> {
    private JsonArray serializeCategories(List<CategoryTreeItem> objects, JsonSerializationContext context) {
        JsonArray out = new JsonArray();

        for(CategoryTreeItem item: objects) {
            if(item instanceof CategoryNode) {
                JsonObject i = new JsonObject();
                CategoryNode c = (CategoryNode)item;
                // Each category becomes an object that holds the serialized AppCategory under
                // "category" and its child list, built by recursion, under "items".
                i.add("category", context.serialize(c.getCategory(), AppCategory.class));
                i.add("items", serializeCategories(c.getItems(), context));
                out.add(i);
            } else if(item instanceof ProductNode) {
                // Products are serialized as ProductNode directly, with no wrapper object; items
                // of any other type are dropped from the output.
                out.add(context.serialize(item, ProductNode.class));
            }
        }

        return out;
    }

    @Override
    public JsonElement serialize(List<CategoryTreeItem> src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeCategories(src, context);
    }
}
