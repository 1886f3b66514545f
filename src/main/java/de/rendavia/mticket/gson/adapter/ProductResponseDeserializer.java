/*
 * Builds a ProductCatalog from either a bare JSON array of category-tree entries or an object
 * holding "products" and "categories" arrays. Products are decoded as a BaseProduct array.
 * Categories are decoded first as a whole list through GsonProvider.categoryListType, with an
 * element-by-element fallback. Both lists in the result are non-null, though either may be empty.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;
import de.rendavia.mticket.request.product.ProductCatalog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductResponseDeserializer implements JsonDeserializer<ProductCatalog>
{
    @SuppressWarnings("unchecked")
    @Override
    public ProductCatalog deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        // Stays null for array input, since only an object can carry "products".
        List<BaseProduct> products = null;
        if (json.isJsonObject()) {
            // Mehrere Produkte
            JsonObject jsonObject = json.getAsJsonObject();

            // Any exception here, for example when "products" is not an array, is logged and
            // leaves the products list empty instead of failing the whole catalog.
            try {
                BaseProduct[] productsArray = context.deserialize(jsonObject.getAsJsonArray("products"), BaseProduct[].class);
                if (productsArray != null) {
                    products = Arrays.asList(productsArray);
                }
            } catch (Exception e) {
                LogCat.e("ProductEndpointResponseDeserializer", new StringBuilder("Failed parsing products: ").append(e.getMessage()).toString());
            }
        }

        if (products == null) {
            products = new ArrayList<>();
        }

        // An array input is the category tree itself; an object input must hold the tree under
        // "categories", and any other input makes getAsJsonObject throw.
        JsonArray categoriesTree = null;
        if (json.isJsonArray()) {
            categoriesTree = json.getAsJsonArray();
        } else {
            categoriesTree = json.getAsJsonObject().getAsJsonArray("categories");
        }
        List<CategoryTreeItem> categories = context.deserialize(categoriesTree, GsonProvider.categoryListType);
        // The fallback decodes each element as a single CategoryTreeItem; when there is no
        // "categories" array it leaves an empty list.
        if (categories == null || categories.isEmpty() ) {
            categories = new ArrayList<>();
            if (categoriesTree != null) {
                for (JsonElement treeItem : categoriesTree) {
                    categories.add(context.deserialize(treeItem, CategoryTreeItem.class));
                }
            }
        }
        return new ProductCatalog(products, categories);
    }
}
