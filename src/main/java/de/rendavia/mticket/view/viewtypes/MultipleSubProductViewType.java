/*
 * Embeds the form of another product inside this field. createViewHolder looks up that product
 * from the "identifier" entry of this field's product content, builds a FieldView for each of its
 * form fields and hands them to a ProductFieldHandler. Most other methods forward to that handler
 * or to the child views: pause and resume, filling values, collecting JSON, validation, errors and
 * price corrections. Field events from the handler are passed on to the parent. The handler exists
 * only after createViewHolder has run, and putValueInto, validateAndCollect, onValueChanged and
 * applyPriceMessage use it without a null check, so that order is required.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.ProductSummary;
import de.rendavia.mticket.model.price.PriceCorrection;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.view.FieldEvent;
import de.rendavia.mticket.view.FieldEventListener;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.ProductFieldHandler;
import de.rendavia.mticket.view.UnhandledError;
import de.rendavia.mticket.view.viewholder.EmptyViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultipleSubProductViewType extends ViewType implements ViewHolderProvider, FieldEventListener {
    /**
     * Identifier of the embedded product. It is parsed once from the product content and reused on
     * later createViewHolder calls.
     */
    private ProductIdentifier subProduct;
    /**
     * Created in createViewHolder and null until then; the lifecycle methods skip it while null.
     */
    private ProductFieldHandler subProductController;
    /**
     * Last raw JSON string given to updateValue. getValue returns it as is; it is not rebuilt from
     * the child fields.
     */
    private String jsonValue;

    /**
     * Child FieldViews that have an attached view, in form order; null before createViewHolder.
     */
    private ArrayList<FieldView> subViewTypes;

    public MultipleSubProductViewType(FieldView parent) {
        super(parent);
    }

    @Override
    public FieldHandler getFieldHandler() {
        return subProductController;
    }

    @Override
    public void onResume() {
        if (subProductController != null) {
            subProductController.resume();
        }
    }

    @Override
    public void stopLoading() {
        if (subProductController != null) {
            subProductController.pause();
        }
        super.stopLoading();
    }

    @Override
    public void startLoading() {
        super.startLoading();
        if (subProductController != null) {
            subProductController.resume();
        }
    }

    @Override
    public String getValue() {
        return jsonValue;
    }

    @Override
    public void putValueInto(Map<String, String> target, boolean includeHidden) {
        // Values come from the handler's summary, not from the child views directly, and
        // includeHidden is passed through to it.
        ProductSummary summary = subProductController.buildSummary(includeHidden);
        if (summary.getProductValues() != null) {
            target.putAll(summary.getProductValues());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (subViewTypes != null) {
            Iterator<FieldView> fieldIterator = subViewTypes.iterator();
            while (fieldIterator.hasNext()) {
                fieldIterator.next().getViewType().setEnabled(enabled);
            }
        }
        super.setEnabled(enabled);
    }

    @Override
    public void updateValue(String value) {
        jsonValue = value;
        // The literal {} counts as no value and is not parsed. Any other value must be a JSON
        // object, or getAsJsonObject throws. Values arriving before the handler exists are stored
        // but not filled into fields.
        if (!value.equals("{}")) {
            JsonElement parsedJson = new JsonParser().parse(value);
            JsonObject rootObject = parsedJson.getAsJsonObject();
            if (subProductController != null) {
                subProductController.fillFields(rootObject);
            }
        }
    }

    @Override
    public void collectValue(JsonObject target, boolean checkValidation, boolean skipHidden) {
        if (subProductController != null) {
            // The sub-fields write into a fresh object, which putRequestValue then adds to target
            // as this field's single value.
            JsonObject obj = new JsonObject();
            subProductController.applyJson(obj, checkValidation, skipHidden);
            putRequestValue(target, obj);
        }
    }

    @Override
    public boolean validateAndCollect(boolean checkValidation, List<UnhandledError> errors) {
        // Validation is delegated entirely to the handler; the errors list is not filled here.
        return subProductController.validate(checkValidation);
    }

    @Override
    public UnhandledError onValueChanged(ValidationError error) {
        subProductController.setError(error);
        // The error has already been given to the sub-handler, so null tells the caller that
        // nothing is left to handle.
        return null;
    }

    @Override
    public void updateViewHolder(ViewHolder viewHolder, String oldPriceGroup, int oldSelected) {
        // The same holder and the previous group and selection are forwarded unchanged to every
        // child's view type.
        if (subViewTypes != null) {
            Iterator<FieldView> fieldIterator = subViewTypes.iterator();
            while (fieldIterator.hasNext()) {
                fieldIterator.next().getViewType().updateViewHolder(viewHolder, oldPriceGroup, oldSelected);
            }
        }
    }

    @Override
    public void applyPriceMessage(PriceCorrection correction) {
        // The handler takes a list, so the single correction is wrapped in a one-element list.
        ArrayList<PriceCorrection> corrections = new ArrayList<PriceCorrection>();
        corrections.add(correction);
        subProductController.handleCorrections(corrections);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        // NOP
    }

    @Override
    public void reset() {
        // NOP
    }

    @Override
    public void onFieldEvent(FieldEvent evt) {
        // Events arrive here because createViewHolder registers this object with the handler; they
        // are re-sent through the parent FieldView to the outer form.
        if (getParent() != null) {
            getParent().notifyListeners(evt);
        }
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, FormField block) {
        // The identifier is parsed on first use; if it stays null, no layout is built and null is
        // returned.
        if (subProduct == null) {
            JsonElement identifier = getProduct().getContent().get("identifier");
            subProduct = GsonProvider.getGson().fromJson(identifier, ProductIdentifier.class);
        }
        if (subProduct != null) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tickeos_layoutfield_subproduct_multiple, getFieldView(), false);
            BaseProduct subProductBase = ProductTable.findProductByIdentifier(getContext(), subProduct);
            // The list is rebuilt on every call, so children from an earlier call are dropped.
            subViewTypes = new ArrayList<FieldView>();
            List<ProductForm> productForms = subProductBase.getLayoutBlocks();
            Iterator<ProductForm> pfIterator = productForms.iterator();
            while (pfIterator.hasNext()) {
                ProductForm pf = pfIterator.next();
                List<FormField> fields = pf.getFields();
                Iterator<FormField> ffIterator = fields.iterator();
                while (ffIterator.hasNext()) {
                    FormField field = ffIterator.next();
                    FieldView newField = new FieldView(getContext(), getNavigator(), field, getFieldView().getBlock());
                    // Only fields whose FieldView reports an attached view are added to the layout
                    // and given to the handler; the rest are discarded.
                    if (newField.isViewAttached()) {
                        layout.addView(newField);
                        subViewTypes.add(newField);
                    }
                }
            }
            // The handler receives the child views, the product and this field's listeners.
            // addListener(this) sends its events back through onFieldEvent.
            subProductController = new ProductFieldHandler(getContext(), subViewTypes, subProductBase, getFieldView().getListeners());
            subProductController.setActive(true);
            subProductController.addListener(this);
            // The children already sit inside the inflated layout, so an EmptyViewHolder just
            // wraps it.
            return new EmptyViewHolder(layout);
        }
        return null;
    }
}
