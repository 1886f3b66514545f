/*
 * Holds one Gson instance, built once in the static initializer, that maps the app's JSON to its
 * model types through custom adapters. It also offers two small helpers for null-tolerant JSON
 * access. Every caller of getGson shares this instance and its adapter set, so registering an
 * adapter here changes parsing everywhere.
 */
package de.rendavia.mticket.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.gson.adapter.CategoryTreeDeserializer;
import de.rendavia.mticket.gson.adapter.CategoryTreeItemDeserializer;
import de.rendavia.mticket.gson.adapter.CategoryTreeNodeDeserializer;
import de.rendavia.mticket.gson.adapter.CategoryTreeSerializer;
import de.rendavia.mticket.gson.adapter.DataModelDeserializer;
import de.rendavia.mticket.gson.adapter.DateDeserializer;
import de.rendavia.mticket.gson.adapter.IntegerSerializer;
import de.rendavia.mticket.gson.adapter.PaymentAppDeserializer;
import de.rendavia.mticket.gson.adapter.PaymentMethodDeserializer;
import de.rendavia.mticket.gson.adapter.PriceDeserializer;
import de.rendavia.mticket.gson.adapter.ProductDeserializer;
import de.rendavia.mticket.gson.adapter.ProductResponseDeserializer;
import de.rendavia.mticket.gson.adapter.ProductSerializer;
import de.rendavia.mticket.gson.adapter.StorageResponseDeserializer;
import de.rendavia.mticket.gson.adapter.TicketActionAdapter;
import de.rendavia.mticket.gson.adapter.TicketElementDeserializer;
import de.rendavia.mticket.gson.adapter.TicketHeaderDeserializer;
import de.rendavia.mticket.model.ParameterMap;
import de.rendavia.mticket.model.content.Condition;
import de.rendavia.mticket.model.content.ConditionDeserializer;
import de.rendavia.mticket.model.payment.app.InitParameters;
import de.rendavia.mticket.model.payment.app.PaymentApp;
import de.rendavia.mticket.model.price.PriceCorrection;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.CategoryBase;
import de.rendavia.mticket.model.storage.StorageResponse;
import de.rendavia.mticket.model.ticket.TicketHeaderContent;
import de.rendavia.mticket.model.ticket.WarnTimeProvider;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.request.product.ProductCatalog;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class GsonProvider
{
    private static Gson gson;

    /**
     * The TypeToken captures the generic List<CategoryTreeItem> type. Adapters registered with it
     * therefore apply only to that exact parameterized type, not to a raw List or to lists of
     * other elements.
     */
    public static Type categoryListType = new TypeToken<List<CategoryTreeItem>>() {}.getType();

    static {
        GsonBuilder builder = new GsonBuilder()
                .registerTypeAdapter(ParameterMap.class, new DataModelDeserializer())
                .registerTypeAdapter(Integer.class, new IntegerSerializer())
                .registerTypeAdapter(Date.class, new DateDeserializer("yyyy-MM-dd HH:mm:ss"))
                .registerTypeAdapter(PriceCorrection.class, new PriceDeserializer())
                .registerTypeAdapter(TicketHeaderContent.class, new TicketElementDeserializer())
                .registerTypeAdapter(Condition.class, new ConditionDeserializer())
                .registerTypeAdapter(InitParameters.class, new PaymentMethodDeserializer())
                .registerTypeAdapter(PaymentApp.class, new PaymentAppDeserializer())
                .registerTypeAdapter(ProductIdentifier.class, new ProductDeserializer())
                .registerTypeAdapter(ProductIdentifier.class, new ProductSerializer())
                .registerTypeAdapter(CategoryBase.class, new CategoryTreeNodeDeserializer())
                .registerTypeAdapter(ProductCatalog.class, new ProductResponseDeserializer())
                .registerTypeAdapter(categoryListType, new CategoryTreeDeserializer())
                .registerTypeAdapter(CategoryTreeItem.class, new CategoryTreeItemDeserializer())
                .registerTypeAdapter(categoryListType, new CategoryTreeSerializer())
                .registerTypeAdapter(WarnTimeProvider.class, new TicketHeaderDeserializer())
                .registerTypeAdapter(TicketAction.class, new TicketActionAdapter())
                .registerTypeAdapter(StorageResponse.class, new StorageResponseDeserializer())
                .disableHtmlEscaping();
        // The instance is built once, when the class loads, and getGson always returns this same
        // object.
        gson = builder.create();
    }

    public static Gson getGson()
    {
        return gson;
    }

    public static boolean isJsonNullOrEmpty(JsonElement element) {
        // Only Java null and JsonNull count here; an empty object, array or string returns false.
        return element == null || element.isJsonNull();
    }

    public static JsonObject asJsonObjectOrNull(JsonElement element) {
        // getAsJsonObject throws IllegalStateException for an array or a primitive. So this
        // returns null only for a missing element or a JSON null.
        return isJsonNullOrEmpty(element) ? null : element.getAsJsonObject();
    }
}
