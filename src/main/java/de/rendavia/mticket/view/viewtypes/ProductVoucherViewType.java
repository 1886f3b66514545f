/*
 * Represents a voucher entry within a product form. Binding the field does not fill the holder. It
 * opens ProductVoucherFragment with the form's client as target, and collectValue later adds the
 * field's current value to the request as a voucher code. Only the label is shown in the holder
 * itself.
 */
package de.rendavia.mticket.view.viewtypes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

public class ProductVoucherViewType extends ViewType {

    public ProductVoucherViewType(FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, FormField formField) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_default, getFieldView(), false);
        ViewHolder inputHolder = new TextInputViewHolder(layout);
        inputHolder.setLabelText(formField.getLabel());
        return inputHolder;
    }

    @Override
    public void collectValue(JsonObject jsonParent, boolean excludeNull, boolean includeDisabled) {
        // A null or empty value adds nothing, not even the voucher array.
        if (getValue() == null || getValue().length() <= 0) {
            return;
        }
        // The product's request block name is the JSON key under which all voucher objects are
        // gathered.
        String block = getProduct().getRequestBlock();

        // Any existing entry under that key must be a JSON array, or this cast throws.
        JsonArray vouchers = (JsonArray) jsonParent.get(block);

        // The array is created on first use only, so later calls append to it. Example: value
        // "ABC" with block "vouchers" gives {"vouchers":[{"code":"ABC"}]}.
        if (vouchers == null) {
            vouchers = new JsonArray();
            jsonParent.add(block, vouchers);
        }

        JsonObject voucher = new JsonObject();
        voucher.addProperty("code", getValue());

        vouchers.add(voucher);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        // Clears whatever view in the activity holds focus before the voucher screen is shown.
        final Activity activity = getFieldView().getBlock().getClient().getActivity();
        final View view = activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        String origin = "direct";
        ProductVoucherFragment productVoucherFragment = new ProductVoucherFragment();
        productVoucherFragment.initArguments().putString("origin", origin);
        // The client fragment becomes the target, with request code 10, so the voucher fragment
        // reports back to it.
        productVoucherFragment.setTargetFragment(getFieldView().getBlock().getClient(), 10);
        getFieldView().getBlock().getClient().getEosFragmentManager().showFragment(productVoucherFragment, null, 0, null, true, "ProductVoucherFragment", -1);
    }
}
