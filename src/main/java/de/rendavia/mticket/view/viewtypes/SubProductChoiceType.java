/*
 * A single-choice field whose choices are the sub-products listed under "subproduct_list" in the
 * field model's content, resolved through ProductTable. Every selection goes through
 * applyPriceMessage(Choice), whether it comes from the dialog, from a JSON value, from a
 * SubProductCorrection or from the first choice on load. That method tears down the previous
 * sub-product's views, builds the new product's layout blocks into a container and creates a
 * ProductFieldHandler over those fields. That handler then supplies the field handler, the JSON
 * value and the summary values. It is resumed or paused according to the active flag set by
 * startLoading and stopLoading. Manifest listeners and the optional choice listener are told about
 * each newly built product, and field events from the sub-product are passed on to the parent.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.manifest.ManifestListener;
import de.rendavia.mticket.model.manifest.ManifestObservable;
import de.rendavia.mticket.model.price.PriceCorrection;
import de.rendavia.mticket.model.price.SubProductCorrection;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.view.BlockListController;
import de.rendavia.mticket.view.FieldEvent;
import de.rendavia.mticket.view.FieldEventListener;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.ProductFieldHandler;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;
import de.rendavia.mticket.view.viewholder.FieldViewHolder;
import de.rendavia.mticket.view.viewtypes.content.Choice;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class SubProductChoiceType extends ViewTypeDialogSingleChoice implements ViewHolderProvider, ManifestObservable, FieldEventListener {
	private BlockListController blockListController;
	private ViewGroup subProductContainer;
	private ProductFieldHandler subProductController;
	/**
	 * Copy-on-write set: a listener already present is not added twice, and dispatch iterates a
	 * snapshot, so listeners may be added during onManifestChanged.
	 */
	private CopyOnWriteArraySet<ManifestListener> manifestListeners = new CopyOnWriteArraySet<ManifestListener>();
	private FieldView.ValueListener choiceListener;
	/**
	 * True between startLoading and stopLoading; decides whether a newly built controller is
	 * resumed and whether resetDialog pauses the old one.
	 */
	private boolean active = false;
	/**
	 * Choice reported by perform() after the last applyPriceMessage; applying an equal choice
	 * again skips the rebuild.
	 */
	private Choice selectedChoice;
	private List<Choice> subProductChoices;
	private List<BaseProduct> subProducts;

	public SubProductChoiceType(final FieldView fieldView) {
		super(fieldView);
	}

	@Override
	public FieldViewHolder createViewHolder(final LayoutInflater inflater, final FormField product) {
		// subProductContainer and blockListController are created here, and resetDialog and
		// applyPriceMessage use them without null checks, so this must run before any selection.
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_default, getFieldView(), false);
		TextInputViewHolder viewHolder = new TextInputViewHolder(root);

		viewHolder.setLabelText(product.getLabel());
		subProductContainer = (ViewGroup)
				inflater.inflate(R.layout.tickeos_layoutfield_subproduct, viewHolder.getContainer(), false);
		subProductContainer.setVisibility(View.GONE);
		blockListController = new BlockListController(getNavigator(), subProductContainer, true);
		viewHolder.getContainer().addView(subProductContainer);

		return viewHolder;
	}

	@Override
	public void loadValue() {
		// With an empty field value the superclass loads it. Otherwise the first choice is
		// applied, and a single choice disables the field through super.setEnabled, which leaves
		// the sub-product fields' enabled state as it is.
		if (getFieldView().isEmptyValue()) {
			super.loadValue();
		} else {
			List<Choice> choices = getChoices();
			if (!choices.isEmpty()){
				applyPriceMessage(choices.get(0));
				if (getChoices().size() == 1) {
					super.setEnabled(false);
				}
			} else {
				LogCat.w("ViewTypeDialogChoiceSubProduct", "initValue: Field has no choices");
			}
		}
	}

	@Override
	public void onResume() {
		if (subProductController != null) {
			subProductController.resume();
		}
	}

	@Override
	public void stopLoading() {
		// Cleared before pausing, so selections made while stopped build a controller without
		// resuming it.
		active = false;
		if (subProductController != null) {
			subProductController.pause();
		}
		super.stopLoading();
	}

	@Override
	public void startLoading(){
		super.startLoading();
		active = true;
		if (subProductController != null) {
			subProductController.resume();
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch(which) {
			// The neutral button is ignored.
			case DialogInterface.BUTTON_NEUTRAL:
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				// The negative button drops the sub-product and clears the value, then reports
				// null to the choice listener.
				resetDialog(true);
				if (choiceListener != null) {
					choiceListener.onValueChanged(null);
				}
				dialog.dismiss();
				break;

			default:
				// Any other value is a list position. A choice carrying a field opens the input
				// dialog, any other choice is applied directly, and out-of-range positions only
				// log an error.
				if (which >= 0 && which < getChoices().size()) {
					Choice item = getChoices().get(which);
					if (item != null && item.hasField()) {
						showInputDialog(item);
					} else {
						applyPriceMessage(item);
					}
				} else {
					LogCat.e("ViewTypeDialogChoiceSubProduct",
							"onClick: invalid button: which=" + which);
				}
				break;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Passes the enabled state on to every sub-product field before applying it to this field.
		if (blockListController != null) {
			for (FieldView viewType : blockListController.getFields()) {
				viewType.getViewType().setEnabled(enabled);
			}
		}
		super.setEnabled(enabled);
	}

	private void resetDialog(boolean clearValue) {
		if (subProductController != null) {
			// The controller is paused only while active, then reset and dropped, so the next
			// selection creates a new one.
			if (active) {
				subProductController.pause();
			}
			subProductController.reset();
		}
		subProductContainer.removeAllViews();
		subProductContainer.setVisibility(View.GONE);
		if (blockListController != null) {
			blockListController.clearViews();
		}
		subProductController = null;

		// applyPriceMessage passes false because it applies a new choice right after the reset.
		if (clearValue) {
			applyPriceMessage((Choice) null);
		}
	}

	@Override
	public void updateValue(final String value) {
		JsonObject content;
		try {
			// Text that fails to parse is logged and ignored. Otherwise the "identifier" member is
			// matched to a choice through its String.valueOf form, the same form loadChoices uses
			// for keys, and the whole content then fills the fields of the controller that choice
			// built.
			content = new JsonParser().parse(value).getAsJsonObject();
		} catch (JsonParseException e) {
			LogCat.stackTrace("ViewTypeDialogChoiceSubProduct", "setValue", e);
			return;
		}
		ProductIdentifier prodIdentJson = GsonProvider.getGson().fromJson(content.get("identifier"), ProductIdentifier.class);
		if (prodIdentJson != null) {
			String identifier = String.valueOf(prodIdentJson);
			Choice choice = findChoice(identifier);
			if (choice != null) {
				applyPriceMessage(choice);
				if (subProductController != null) {
					subProductController.fillFields(content);
				}
			} else {
				LogCat.e("ViewTypeDialogChoiceSubProduct",
						"setValue: choice not found: prodIdentJson=" + identifier);
			}
		} else {
			LogCat.e("ViewTypeDialogChoiceSubProduct", "setValue: value == null!");
		}
	}

	@Override
	public FieldHandler getFieldHandler() {
		return subProductController;
	}

	@Override
	public List<Choice> loadChoices() {
		// Sub-products are parsed only once. If "subproduct_list" is absent, subProducts stays
		// null, so this call returns an empty list and the next call looks again.
		if (subProducts == null) {
			JsonElement subproductList = getFieldView().getModel().getContent().get("subproduct_list");
			JsonArray subproducts = subproductList != null ? subproductList.getAsJsonArray() : null;
			if (subproducts != null) {
				subProducts = new ArrayList<BaseProduct>();
				Iterator<JsonElement> it = subproducts.iterator();
				while (it.hasNext()) {
					JsonObject subproductObject = it.next().getAsJsonObject();
					// Each array element is an object whose entry values each describe a product
					// identifier; identifiers that ProductTable cannot find are skipped.
					for (Map.Entry<String, JsonElement> entry : subproductObject.entrySet()) {
						JsonObject json = entry.getValue().getAsJsonObject();
						ProductIdentifier prodIdentJson = GsonProvider.getGson().fromJson(json, ProductIdentifier.class);
						BaseProduct weakProduct = ProductTable.findProductByIdentifier(getContext(), prodIdentJson);
						if (weakProduct != null) {
							subProducts.add(weakProduct);
						}
					}
				}
			}
		}
		if (subProducts == null) {
			return new ArrayList<Choice>();
		} else if (subProductChoices == null) {
			subProductChoices = new ArrayList<Choice>();
			for (BaseProduct product : subProducts) {
				// The key is the identifier's String.valueOf form and the label is the ticket
				// name; updateValue and applyPriceMessage(PriceCorrection) look choices up by this
				// key.
				subProductChoices.add(new Choice(String.valueOf(product.getProductIdentifier()), product.getTicketName()));
			}
		}
		return subProductChoices;
	}

	@Override
	public String getDefaultString() {
		// An "empty_label" in the content takes precedence; otherwise a required field gets the
		// default resource string and an optional one gets null.
		if (getProduct().getContent().has("empty_label")) {
			return getProduct().getContent().get("empty_label").getAsString();
		} else if (getFieldView().isRequired()) {
			return getContext().getResources().getString(R.string.choice_default_value);
		} else {
			return null;
		}
	}

	public void setChoiceListener(FieldView.ValueListener choiceListener) {
		this.choiceListener = choiceListener;
		// With a non-empty value and at least one choice, the first choice's key is wrapped as
		// {"identifier": ...} and passed through updateValue.
		if(!getFieldView().isEmptyValue() && !getChoices().isEmpty()) {
			JsonObject jObject = new JsonObject();
			ProductIdentifier prodIdentJson = GsonProvider.getGson().fromJson(
					getChoices().get(0).getKey(), ProductIdentifier.class);
			jObject.add("identifier", GsonProvider.getGson().toJsonTree(prodIdentJson));
			updateValue(jObject.toString());
		}
	}

	@Override
	public void applyPriceMessage(final Choice choice) {
		// A rebuild happens only for a non-null choice that differs from selectedChoice. Otherwise
		// the call goes straight to the superclass, so null or a repeated choice leaves the
		// current sub-product in place.
		if (choice != null && !choice.equals(selectedChoice)) {
			ProductIdentifier prodIdentJson = GsonProvider.getGson().fromJson(
					choice.getKey(), ProductIdentifier.class);

			BaseProduct product = ProductTable.findProductByIdentifier(getContext(), prodIdentJson);

			resetDialog(false);

			blockListController.addBlocks(product.getLayoutBlocks());
			subProductController = new ProductFieldHandler(getContext(), blockListController.getFields(), product, getFieldView().getListeners());
			subProductController.setActive(true);
			subProductController.addListener(this);
			// The container is shown only if the product's layout blocks yielded at least one
			// field.
			int visibility = !blockListController.getFields().isEmpty() ? View.VISIBLE : View.GONE;
			subProductContainer.setVisibility(visibility);
			// Resumed at once only while loading; otherwise startLoading resumes it later.
			if (active) {
				subProductController.resume();
			}
			getFieldView().requestLayout();
			for (ManifestListener listener : manifestListeners) {
				listener.onManifestChanged(product);
			}
			if (choiceListener != null) {
				choiceListener.onValueChanged(product);
			}
		}
		super.applyPriceMessage(choice);
		// selectedChoice is read from perform() after the superclass has applied the choice.
		selectedChoice = perform();
	}

	@Override
	public void collectValue(final JsonObject object, boolean useInputValue, boolean force) {
		// Without a sub-product nothing is written. Otherwise the sub-product's fields are
		// collected into a nested object that becomes this field's request value.
		if (subProductController != null) {
			JsonObject subs = new JsonObject();
			subProductController.applyJson(subs, useInputValue, force);
			putRequestValue(object, subs);
		}
	}

	@Override
	public void putValueInto(Map<String, String> out, final boolean fillEmpty) {
		// Sub-product summary values are added after this field's own values, so on equal keys the
		// sub-product's value wins.
		super.putValueInto(out, fillEmpty);
		if (subProductController != null) {
			out.putAll(subProductController.buildSummary(fillEmpty).getProductValues());
		}
	}

	@Override
	public boolean addManifestListener(final ManifestListener listener) {
		// Returns false for null or for a listener that is already registered.
		return listener != null && manifestListeners.add(listener);
	}

	@Override
	public void applyPriceMessage(final PriceCorrection update) {
		// Only a SubProductCorrection changes the selection, by looking up its corrected value as
		// a choice key. Any correction with a graphic message also sets the helper text.
		if (update instanceof SubProductCorrection) {
			SubProductCorrection priceUpdate = (SubProductCorrection)update;
			Choice choice = findChoice(String.valueOf(priceUpdate.getCorrectedValue()));
			applyPriceMessage(choice);
		}
		if (update.hasGraphicMessage()) {
			setHelperText((CharSequence) update.getMessage());
		}
	}

	@Override
	public void onFieldEvent(final FieldEvent event) {
		// Events from the sub-product controller are forwarded to the parent, if there is one.
		if (getParent() != null) {
			getParent().notifyListeners(event);
		}
	}
}
