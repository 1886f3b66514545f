/*
 * Turns a cart product into multi-line display text. The matching product from the available list
 * supplies the ticket name and the form layout, and the cart product, serialized to a Gson JSON
 * tree, supplies each field's value. formatProductWithExclusions walks every layout block and
 * field, skips excluded names, reads each value with readFieldValue and writes "label: value"
 * lines. readFieldValue passes primitive values through resolveChoiceValue, which maps choice
 * codes to display text and reformats dates via formatDateValue. Fields marked as subproducts hold
 * a nested cart product, which is formatted by a recursive call with the same product list and
 * exclusions.
 */
package de.rendavia.mticket.model.product;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.view.viewtypes.content.Choice;
import de.tickeos.mobile.android.R;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ProductFormatter {

    /**
     * Default exclusions used by formatProduct; the same list instance is also passed down to
     * every recursive subproduct call.
     */
    private static List<String> excludedFields = new ArrayList<>();

    static {
        excludedFields.add("season_ticket_name");
        excludedFields.add("personalization_switch");
    }

    /**
     * Creates a human readable formatted string of a given cart product.
     *
     * @param context           context to access ressources from
     * @param cartProduct       product to format
     * @param availableProducts list of products from which the cart product is from
     */
    public static String formatProduct(@NonNull Context context, @NonNull CartProduct cartProduct,
                                       List<BaseProduct> availableProducts) {

        return formatProductWithExclusions(context, cartProduct, availableProducts, excludedFields);
    }

    /**
     * Maps one raw field value to display text. It checks, in order: a choice in the field
     * content's "choices" array whose value equals the raw value, whose display value is returned;
     * a content "type" of "date"; a field named "validation_date". Otherwise the raw value is
     * returned unchanged. A value with no matching choice falls through to the date checks, and a
     * field without content can only reach the name check.
     */
    private static String resolveChoiceValue(FormField field, String value) {
        JsonObject sourceObject = field.getContent();
        if (sourceObject != null) {
            if (sourceObject.has("choices")) {
                // The anonymous TypeToken subclass carries the generic ArrayList<Choice> type so
                // Gson can build a typed list from the JSON array.
                Type choices = new TypeToken<ArrayList<Choice>>() {
                }.getType();
                List<Choice> types = GsonProvider.getGson().fromJson(sourceObject.get("choices"), choices);

                for (Choice choice : types) {
                    if (choice.getValue().equals(value)) {
                        return choice.getDisplayValue();
                    }
                }
            }

            if (sourceObject.has("type")) {
                String type = sourceObject.get("type").getAsString();
                if (type.equals("date")) {
                    return formatDateValue(field, value);
                }
            }
        }

        if (field.getName().equals("validation_date")) {

            return formatDateValue(field, value);
        }

        return value;
    }

    /**
     * Creates a human readable formatted string of a given cart product.
     *
     * @param context           context to access ressources from
     * @param cartProduct       product to format
     * @param availableProducts list of products from which the cart product is from
     * @param excludedFields    a list of field names which should be excluded
     */
    public static String formatProductWithExclusions(
            @NonNull Context context,
            @NonNull CartProduct cartProduct,
            List<BaseProduct> availableProducts,
            List<String> excludedFields) {

        StringBuilder stringBuilder = new StringBuilder();
        // Serializing the cart product lets readFieldValue look up values by request block and
        // field name instead of through getters.
        JsonElement jsonElement = GsonProvider.getGson().toJsonTree(cartProduct);
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        ProductIdentifier productIdentifier = cartProduct.getProductIdentifier();
        BaseProduct productFromIdentifier = null;
        // The first non-null product whose identifier equals the cart product's identifier wins;
        // ProductIdentifier equality compares only type and service. A null list behaves like no
        // match.
        if (availableProducts != null) {
            for (BaseProduct product : availableProducts) {
                if (product != null && product.getProductIdentifier().equals(productIdentifier)) {
                    productFromIdentifier = product;
                    break;
                }
            }
        }
        // Without a matching product there is no layout, so the result is only the unknown-product
        // text plus a newline.
        if (productFromIdentifier == null) {

            stringBuilder.append(context.getString(R.string.tickeos_unknown_product));
            stringBuilder.append("\n");

        } else {
            stringBuilder.append(productFromIdentifier.getTicketName()).append("\n");

            // Any exception while walking the layouts, for example from a null block or field
            // list, is logged, and the text built up to that point is returned.
            try {
                List<ProductForm> layoutBlocks = productFromIdentifier.getLayoutBlocks();
                for (ProductForm layoutBlock : layoutBlocks) {
                    for (FormField formField : layoutBlock.getFields()) {

                        boolean skipField;
                        // Exclusion is by exact field name; a null list excludes nothing.
                        if (excludedFields != null) {
                            skipField = false;
                            for (String excludedField : excludedFields) {
                                if (excludedField.equals(formField.getName())) {
                                    skipField = true;
                                    break;
                                }
                            }
                        } else {
                            skipField = false;
                        }
                        if (!skipField) {
                            String valueFromJson = readFieldValue(formField, jsonObject);

                            // Fields with no value in the cart product's JSON are left out
                            // entirely.
                            if (valueFromJson != null) {

                                if (formField.isSubproduct()) {
                                    // For subproduct fields, readFieldValue returned the JSON text
                                    // of a nested object, which is parsed back into a CartProduct
                                    // here.
                                    CartProduct subProduct = GsonProvider.getGson().fromJson(
                                            valueFromJson, CartProduct.class);
                                    String subString;
                                    subString = formatProductWithExclusions(context, subProduct, availableProducts,
                                            excludedFields);
                                    if (!subString.isEmpty()) {
                                        // No newline is added here because the nested text already
                                        // ends with one: it starts with a name line that ends in a
                                        // newline.
                                        stringBuilder.append(formField.getLabel());
                                        stringBuilder.append(": ").append(subString);
                                    }
                                } else {
                                    stringBuilder.append(formField.getLabel());
                                    stringBuilder.append(": ").append(valueFromJson).append("\n");
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                LogCat.stackTrace("l", ex);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Reads the cart JSON at [requestBlock][name]. Primitives go through resolveChoiceValue, and
     * objects are returned as their JSON text, which subproduct formatting parses again. Arrays
     * become their resolved primitive entries joined by ", ", so codes ["a","b"] with display
     * values A and B give "A, B". Missing keys, JSON null and other element kinds are logged and
     * give null, which makes the caller skip the field.
     */
    private static String readFieldValue(FormField formField, JsonObject jsonObject) {
        String formGroup = formField.getRequestBlock();
        String formName = formField.getName();

        if (jsonObject.has(formGroup) && jsonObject.getAsJsonObject(formGroup).has(formName)) {
            JsonElement valueElement = jsonObject.getAsJsonObject(formGroup).get(formName);
            if (valueElement.isJsonPrimitive()) {
                return resolveChoiceValue(formField, valueElement.getAsString());
            } else if (valueElement.isJsonObject()) {
                return valueElement.toString();
            } else if (valueElement.isJsonArray()) {
                JsonArray jsonArray = valueElement.getAsJsonArray();
                StringBuilder sb = new StringBuilder();
                for (int ii = 0; ii < jsonArray.size(); ii++) {
                    JsonElement arrayEl = jsonArray.get(ii);
                    if (arrayEl.isJsonPrimitive()) {
                        sb.append(resolveChoiceValue(formField, arrayEl.getAsString()));
                        // The separator depends on the index, so none is written after the final
                        // index.
                        if (ii < jsonArray.size() - 1) {
                            sb.append(", ");
                        }
                    }
                }
                return sb.toString();
            } else {
                LogCat.v("l", "getValueFromJson skipped for JsonElement with name=" + formName);
            }
        } else {
            LogCat.v("l", "getValueFromJson not found name=" + formName);
        }
        return null;
    }

    /**
     * Formats a date string from a date formatter to a desired pattern.
     */
    private static String formatDateValue(FormField field, String originalDateString) {
        try {
            // Input must match yyyy-MM-dd HH:mm:ss. A string that fails to parse throws
            // ParseException, which is logged, and the original string is then returned unchanged.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
            Date dateFromString = simpleDateFormat.parse(originalDateString);

            DateFormat targetDateFormat;
            // Reached through the "validation_date" name check, the source object may be null; the
            // complete date including time is then used.
            JsonObject sourceObject = field.getContent();
            if (sourceObject != null && sourceObject.has("ticket_role")) {
                String ticketRole = sourceObject.get("ticket_role").getAsString();
                // Only birthday fields drop the time part, so yyyy-MM-dd HH:mm:ss becomes
                // dd.MM.yyyy; any other role, or no role, keeps the time as dd.MM.yyyy HH:mm:ss.
                if (ticketRole.equals("customer_birthday")) {
                    targetDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
                } else {
                    // use complete date including time
                    targetDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY);
                }
            } else {
                // use complete date including time
                targetDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY);
            }

            if (dateFromString != null) {
                return targetDateFormat.format(dateFromString);
            }
        } catch (ParseException ex) {
            LogCat.stackTrace("l", ex);
        }

        return originalDateString;
    }
}
