/*
 * Shows a product as a summary row: the field label plus a price text built from the field's JSON
 * content. All rendering happens in createViewHolder, while collectValue, bindViewHolder and
 * loadValue are empty, so this row adds no value to the collected form data. getDescription turns
 * the content's "parameter" array into one line per entry. updateViewHolder applies a status
 * message and then the enabled or disabled look. The constructor registers the row as its own
 * long-click listener, which here declines the press and is replaced by subclasses.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.CurrencyFormatter;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.KeyValuePair;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.FieldViewHolder;
import de.rendavia.mticket.view.viewholder.PlainViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductSummaryViewType extends ViewType implements View.OnLongClickListener {

    public ProductSummaryViewType(FieldView fieldView) {
        super(fieldView);
        // Registering here makes onLongClick the handler for every instance, including subclasses
        // that override it.
        getRootView().setOnLongClickListener(this);
    }

    @Override
    public FieldViewHolder createViewHolder(LayoutInflater inflater, FormField formField) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_summary, getFieldView(), false);
        FieldViewHolder viewHolder = new PlainViewHolder(rootView);
        viewHolder.setLabelText(formField.getLabel());
        // With no content, only the label is shown and no price text is set.
        if (formField.getContent() != null) {
            JsonElement priceElement = formField.getContent().get("price");
            JsonElement quantityElement = formField.getContent().get("quantity");
            JsonElement totalPriceElement = formField.getContent().get("price_total");
            JsonElement currencyElement = formField.getContent().get("currency");
            // A missing key or a non-primitive value such as JsonNull or an object leaves price,
            // currency and total null and quantity at 1.
            BigDecimal unitPrice = priceElement instanceof JsonPrimitive ? priceElement.getAsBigDecimal() : null;
            String currency = currencyElement instanceof JsonPrimitive ? currencyElement.getAsString() : null;
            int quantity = quantityElement instanceof JsonPrimitive ? quantityElement.getAsInt() : 1;
            BigDecimal total = totalPriceElement instanceof JsonPrimitive ? totalPriceElement.getAsBigDecimal() : null;
            // An explicit price_total wins. Without it the total is derived, e.g. price 2.50 and
            // quantity 3 give 7.50.
            if (total == null && unitPrice != null) {
                total = unitPrice.multiply(new BigDecimal(quantity));
            }
            // Without a currency nothing is shown, even when a total exists.
            if (total != null && currency != null) {
                String input = CurrencyFormatter.formatCurrency(total, currency);
                CharSequence format = input;
                // The breakdown line is added only for more than one unit with a positive unit
                // price, e.g. the total followed by "(3 x " and the formatted 2.50 and ")".
                if (quantity > 1 && unitPrice != null && unitPrice.signum() > 0) {
                    String input2 = CurrencyFormatter.formatCurrency(unitPrice, currency);
                    // The length is taken before concatenation so the spans split exactly at the
                    // end of the total: the total is enlarged by 1.18 and everything after it,
                    // including the newline, gets the description color.
                    int totalLength = format.length();
                    SpannableString price = new SpannableString(format + "\n(" + quantity + " x " + input2 + ")");
                    price.setSpan(new RelativeSizeSpan(1.18f), 0, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int productSummaryDescriptionColor = EosViewUtils.getColorFromAttr(getContext(), R.attr.tickeos_text_color_description);
                    price.setSpan(new ForegroundColorSpan(productSummaryDescriptionColor),
                            totalLength, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    format = price;
                }
                viewHolder.setAdditionalInfoText(format);
            }
        }
        return viewHolder;
    }

    @Override
    public void collectValue(JsonObject object, boolean readOnly, boolean readValidateProductfields) {
    }

    @Override
    public void bindViewHolder(final ViewHolder viewHolder) {
    }

    @Override
    public void loadValue() {
    }

    @Override
    public String getDescription() {
        String description2 = null;
        JsonObject jsonObject = getFieldView().getModel().getContent();
        // Returns null when there is no content or no "parameter" key.
        if (jsonObject != null && jsonObject.has("parameter")) {
            Type type = new TypeToken<ArrayList<KeyValuePair>>() {
            }.getType();
            List<KeyValuePair> keyValuePairs = GsonProvider.getGson().fromJson(jsonObject.get("parameter"), type);
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            // Entries are joined with newlines and no trailing one, e.g. keys a and b with values
            // 1 and 2 give "a: 1\nb: 2". A key flagged not graphic drops the "key: " prefix, and a
            // value so flagged is left out.
            for (KeyValuePair keyValuePair : keyValuePairs) {
                if (!first) {
                    builder.append("\n");
                }
                if (!keyValuePair.isKeyNotGraphic()) {
                    builder.append(keyValuePair.getKey()).append(": ");
                }
                if (!keyValuePair.isValueNotGraphic()) {
                    builder.append(keyValuePair.getValue());
                }
                first = false;
            }
            description2 = builder.toString();
        }
        return description2;
    }

    @Override
    public void updateViewHolder(ViewHolder viewHolder, String message, int status) {
        // status 1 shows the message as value, status 2 shows it as error
        if (status == 1) {
            viewHolder.setAdditionalInfoText(message);
            viewHolder.setValueTextColor(EosViewUtils.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            viewHolder.setErrorText(null);
            viewHolder.setErrorVisibility(View.GONE);
        } else if (status == 2) {
            viewHolder.getErrorView().setTextColor(EosViewUtils.getColorFromAttr(getContext(), R.attr.tickeos_text_color_error));
            viewHolder.setErrorText(message);
            viewHolder.setErrorVisibility(View.VISIBLE);
        }
        // This runs after the status branch, so its value text color replaces the one set for
        // status 1. Any status other than 1 or 2 only refreshes the enabled state.
        if (enabled) {
            viewHolder.getContainer().setEnabled(true);
            viewHolder.setValueTextColor(EosViewUtils.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
        } else {
            viewHolder.getContainer().setEnabled(false);
            viewHolder.setValueTextColor(EosViewUtils.getColorFromAttr(getContext(), R.attr.tickeos_text_color_disabled));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
