/*
 * Converts a JSON array of category-tree entries into app-side tree items, recursing into nested
 * "items" arrays. Each array element is first decoded through the Gson context as a CategoryBase.
 * Product entries become ProductNode leaves, and categories are rebuilt as AppCategory values
 * wrapped in a CategoryNode. The context passed to deserialize is kept in a field so that
 * parseCategories and its recursive calls can use it, which means deserialize must store it before
 * any parsing starts.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.CategoryNode;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;
import de.rendavia.mticket.model.product.category_tree.ProductNode;
import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory;
import de.rendavia.mticket.model.product.category_tree.app_models.CategoryIdentifier;
import de.rendavia.mticket.model.product.category_tree.app_models.ResourceIdentifier;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.CategoryBase;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.ProductEntry;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosCategory;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosCategoryIdentifier;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosResourceIdentifier;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryTreeDeserializer implements JsonDeserializer<List<CategoryTreeItem>> {
    /**
     * Set on each deserialize call and read by every recursive parseCategories call; it is null
     * until deserialize has run once.
     */
    private JsonDeserializationContext context;

    /**
     * Builds one list per array level, keeping input order; for example [category A with items
     * [product 7]] yields a single CategoryNode for A that holds one ProductNode.
     */
    private List<CategoryTreeItem> parseCategories(JsonArray categoryTreeJsonAr){
        List<CategoryTreeItem> categories = new ArrayList<>();

        for(JsonElement treeItem: categoryTreeJsonAr) {
            CategoryBase categoryItem = context.deserialize(treeItem, CategoryBase.class);

            // Elements that decode to neither type, including a null result, fail both checks and
            // are left out of the list.
            if (categoryItem instanceof ProductEntry) {
                //if it's a product, add a ProductNode...
                ProductIdentifier ident = ((ProductEntry) categoryItem).getProductIdentifier();
                ProductNode newBaseProduct = new ProductNode(ident);
                categories.add(newBaseProduct);

            } else if(categoryItem instanceof TickeosCategory) {
                //...convert and wrap a tickeos payload category to an app model category
                TickeosCategory tickeosCategory = (TickeosCategory)categoryItem;

                TickeosCategoryIdentifier ticCategoryId = tickeosCategory.getCategoryIdentifier();
                // Copies the id and type into a new app-side identifier rather than keeping the
                // payload identifier object.
                CategoryIdentifier newCategoryId = new CategoryIdentifier(ticCategoryId.getId(),
                        ticCategoryId.getType());

                String name = tickeosCategory.getCategoryName();
                String description = tickeosCategory.getCategoryDescription();

                // Stays null when the payload carries no resource identifier, and is then passed
                // to AppCategory as null.
                ResourceIdentifier newResourceIdentifier = null;
                if(tickeosCategory.getResourceIdentifier() != null) {
                    TickeosResourceIdentifier ticResourceIdentifier = tickeosCategory.getResourceIdentifier();

                    String resourceIdentifierType = ticResourceIdentifier.getType();
                    String resourceIdentifierPath = ticResourceIdentifier.getPath();
                    newResourceIdentifier = new ResourceIdentifier(resourceIdentifierType,
                            resourceIdentifierPath);
                }

                AppCategory appCat = new AppCategory(newCategoryId, name, description,
                        newResourceIdentifier);
                CategoryNode categoryNode = new CategoryNode(appCat);

                // Only categories are checked for a nested "items" array, and a category without
                // one gets no children; the recursion goes as deep as the JSON nests.
                if(treeItem.getAsJsonObject().has("items")) {
                    JsonArray subItemsTree = treeItem.getAsJsonObject().get("items").getAsJsonArray();

                    List<CategoryTreeItem> subCategories = parseCategories(subItemsTree);
                    categoryNode.addItems(subCategories);
                }
                categories.add(categoryNode);
            }
        }
        return categories;
    }

    @Override
    public List<CategoryTreeItem> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        this.context = context;
        // getAsJsonArray throws IllegalStateException if the top-level element is not an array.
        return parseCategories(json.getAsJsonArray());
    }
}
