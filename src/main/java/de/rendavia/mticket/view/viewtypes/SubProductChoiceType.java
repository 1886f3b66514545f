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
import de.rendavia.mticket.model.price.PriceInfo;
import de.rendavia.mticket.model.price.ProductPriceInfo;
import de.rendavia.mticket.model.product.FieldDefinition;
import de.rendavia.mticket.model.product.Product;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.peer.product.ProductPeer;
import de.rendavia.mticket.view.BlockListController;
import de.rendavia.mticket.view.FieldEvent;
import de.rendavia.mticket.view.FieldEventListener;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.LifecycleController;
import de.rendavia.mticket.view.ProductViewController;
import de.rendavia.mticket.view.viewholder.DefaultViewHolder;
import de.rendavia.mticket.view.viewholder.FieldViewHolder;
import de.rendavia.mticket.view.viewtypes.content.ChoiceItem;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Single-choice field whose choices are sub-products; selecting one builds a nested
 * ProductViewController whose fields render inside this field's container.
 */
public class SubProductChoiceType extends ViewTypeDialogSingleChoice implements ViewTypeCallbacks, ManifestObservable, FieldEventListener {
	private BlockListController blockListController;
	private ViewGroup subProductContainer;
	private ProductViewController subProductController;
	private CopyOnWriteArraySet<ManifestListener> manifestListeners = new CopyOnWriteArraySet<ManifestListener>();
	private FieldView.ChoiceListener choiceListener;
	private boolean active = false;
	private ChoiceItem selectedChoice;
	private List<ChoiceItem> choices2;
	private List<Product> subProducts;

	public SubProductChoiceType(final FieldView fieldView) {
		super(fieldView);
	}

	@Override
	public FieldViewHolder createViewHolder(final LayoutInflater inflater, final FieldDefinition product) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_default, getFieldView(), false);
		DefaultViewHolder viewHolder = new DefaultViewHolder(root);

		viewHolder.setLabel(product.getLabel());
		subProductContainer = (ViewGroup)
				inflater.inflate(R.layout.tickeos_layoutfield_subproduct, viewHolder.getContainer(), false);
		subProductContainer.setVisibility(View.GONE);
		blockListController = new BlockListController(getViewType(), subProductContainer, true);
		viewHolder.getContainer().addView(subProductContainer);

		return viewHolder;
	}

	@Override
	public void loadValue() {
		// A non-empty field value means the first choice is forced; with exactly one choice the
		// field is then disabled, so the user cannot change it.
		if (getFieldView().isEmptyValue()) {
			super.loadValue();
		} else {
			List<ChoiceItem> choices = getChoices();
			if (!choices.isEmpty()){
				selectChoice(choices.get(0));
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
			subProductController.onResume();
		}
	}

	@Override
	public void stopLoading() {
		// Cleared before stopping the nested controller so a later selectChoice does not start
		// loading on a stopped field.
		active = false;
		if (subProductController != null) {
			subProductController.stopLoading();
		}
		super.stopLoading();
	}

	@Override
	public void startLoading(){
		// The flag is set after super, so a sub-product selected from now on starts loading
		// immediately in selectChoice.
		super.startLoading();
		active = true;
		if (subProductController != null) {
			subProductController.startLoading();
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch(which) {
			case DialogInterface.BUTTON_NEUTRAL:
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				// The negative button clears the selection and notifies the listener with null,
				// meaning no product is chosen.
				resetDialog(true);
				if (choiceListener != null) {
					choiceListener.onProductSelected(null);
				}
				dialog.dismiss();
				break;

			default:
				// Out-of-range indices are only logged, never selected.
				if (which >= 0 && which < getChoices().size()) {
					ChoiceItem item = getChoices().get(which);
					if (item != null && item.hasSubChoices()) {
						expandChoice(item);
					} else {
						selectChoice(item);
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
		if (blockListController != null) {
			for (FieldView viewType : blockListController.getFieldViews()) {
				viewType.getViewType().setEnabled(enabled);
			}
		}
		super.setEnabled(enabled);
	}

	/**
	 * Tears down the nested controller and its views. With clearValue false the current value
	 * stays, which selectChoice relies on when swapping sub-products.
	 */
	private void resetDialog(boolean clearValue) {
		if (subProductController != null) {
			// stopLoading is only called when loading was started, mirroring startLoading in
			// selectChoice.
			if (active) {
				subProductController.stopLoading();
			}
			subProductController.onResume();
		}
		subProductContainer.removeAllViews();
		subProductContainer.setVisibility(View.GONE);
		if (blockListController != null) {
			blockListController.clear();
		}
		getFieldView().clearChildren();
		subProductController = null;

		if (clearValue) {
			selectChoice(null);
		}
	}

	@Override
	public void updateValue(final String value) {
		JsonObject content;
		try {
			// The value must be a JSON object with an "identifier"; parse failures are logged and
			// ignored.
			content = new JsonParser().parse(value).getAsJsonObject();
		} catch (JsonParseException e) {
			LogCat.stackTrace("ViewTypeDialogChoiceSubProduct", "setValue", e);
			return;
		}
		ProductIdentifier prodIdentJson = GsonProvider.getGson().fromJson(content.get("identifier"), ProductIdentifier.class);
		if (prodIdentJson != null) {
			String identifier = prodIdentJson.toJsonString();
			// Choices are keyed by the identifier's JSON string, so toJsonString must produce the
			// same form as String.valueOf in loadChoices.
			ChoiceItem choice = findChoice(identifier);
			if (choice != null) {
				selectChoice(choice);
				if (subProductController != null) {
					// Restored after selectChoice, because only then does the new nested
					// controller exist.
					subProductController.restoreValues(content);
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
	public LifecycleController getViewHolder() {
		return subProductController;
	}

	@Override
	public List<ChoiceItem> loadChoices() {
		// Sub-products are resolved once and cached; identifiers not found by ProductPeer are
		// skipped silently.
		if (subProducts == null) {
			JsonArray subproducts = getFieldView().getProduct().getContent().get("subproduct_list").getAsJsonArray();
			if (subproducts != null) {
				subProducts = new ArrayList<Product>();
				Iterator<JsonElement> it = subproducts.iterator();
				while (it.hasNext()) {
					JsonObject subproductObject = it.next().getAsJsonObject();
					// Every entry of each list object is read as one product identifier.
					for (Map.Entry<String, JsonElement> entry : subproductObject.entrySet()) {
						JsonObject json = entry.getValue().getAsJsonObject();
						ProductIdentifier prodIdentJson = GsonProvider.getGson().fromJson(json, ProductIdentifier.class);
						Product weakProduct = ProductPeer.findProduct(getContext(), prodIdentJson);
						if (weakProduct != null) {
							subProducts.add(weakProduct);
						}
					}
				}
			}
		}
		// Without a sub-product list, an empty list is returned each time and nothing is cached.
		if (subProducts == null) {
			return new ArrayList<ChoiceItem>();
		} else if (choices2 == null) {
			choices2 = new ArrayList<ChoiceItem>();
			for (Product product : subProducts) {
				choices2.add(new ChoiceItem(String.valueOf(product.getProductIdentifier()), product.getName(), null, 0));
			}
		}
		return choices2;
	}

	@Override
	public String getDefaultString() {
		if (getProduct().getContent().has("empty_label")) {
			return getProduct().getContent().get("empty_label").getAsString();
		} else if (getFieldView().isMandatory()) {
			return getContext().getResources().getString(R.string.choice_default_value);
		} else {
			return null;
		}
	}

	public void setChoiceListener(FieldView.ChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
		// A non-empty field value forces the first choice, so the listener hears about it
		// immediately.
		if(!getFieldView().isEmptyValue() && !getChoices().isEmpty()) {
			JsonObject jObject = new JsonObject();
			ProductIdentifier prodIdentJson = GsonProvider.getGson().fromJson(
					getChoices().get(0).getKey(), ProductIdentifier.class);
			jObject.add("identifier", GsonProvider.getGson().toJsonTree(prodIdentJson));
			updateValue(jObject.toString());
		}
	}

	@Override
	public void selectChoice(final ChoiceItem choice) {
		// Reselecting the same choice skips the rebuild, so nested field values survive. Null
		// skips it too; super then clears the selection.
		if (choice != null && !choice.equals(selectedChoice)) {
			ProductIdentifier prodIdentJson = GsonProvider.getGson().fromJson(
					choice.getKey(), ProductIdentifier.class);

			Product product = ProductPeer.findProduct(getContext(), prodIdentJson);

			// The old nested controller is torn down before the new blocks are set, so no fields
			// from two sub-products coexist.
			resetDialog(false);

			blockListController.setBlocks(product.getBlocks());
			subProductController = new ProductViewController(getContext(), blockListController.getFieldViews(), product, getFieldView().getController());
			subProductController.setNested(true);
			subProductController.setEventListener(this);
			// The container stays hidden if the sub-product has no visible fields.
			int visibility = blockListController.hasVisibleFields() ? View.VISIBLE : View.GONE;
			subProductContainer.setVisibility(visibility);
			if (active) {
				subProductController.startLoading();
			}
			getFieldView().notifyLayoutChanged();
			for (ManifestListener listener : manifestListeners) {
				listener.onManifestChanged(product.getManifest());
			}
			if (choiceListener != null) {
				choiceListener.onProductSelected(product);
			}
		}
		super.selectChoice(choice);
		selectedChoice = getChoice();
	}

	@Override
	public void collectValue(final JsonObject object, boolean useInputValue, boolean force) {
		if (subProductController != null) {
			// Nested values go into their own object, not flattened into the parent.
			JsonObject subs = new JsonObject();
			subProductController.collectValues(subs, useInputValue, force);
			putObjectValue(object, subs);
		}
	}

	@Override
	public void putValueInto(Map<String, String> out, final boolean fillEmpty) {
		super.putValueInto(out, fillEmpty);
		if (subProductController != null) {
			// Unlike collectValue, nested values are merged flat into the same map, overwriting
			// equal keys.
			out.putAll(subProductController.getValueBundle(fillEmpty).asMap());
		}
	}

	@Override
	public boolean addManifestListener(final ManifestListener listener) {
		// Null listeners are rejected; duplicates return false because the set keeps one copy.
		return listener != null && manifestListeners.add(listener);
	}

	@Override
	public void onPriceUpdate(final PriceInfo update) {
		if (update instanceof ProductPriceInfo) {
			ProductPriceInfo priceUpdate = (ProductPriceInfo)update;
			// A price update for a product switches the selection to that product; an unknown
			// identifier yields null and clears it.
			ChoiceItem choice = findChoice(String.valueOf(priceUpdate.getProductIdentifier()));
			selectChoice(choice);
		}
		if (update.hasMessage()) {
			setMessage((CharSequence) update.getMessage());
		}
	}

	@Override
	public void onFieldEvent(final FieldEvent event) {
		if (getFieldEventListener() != null) {
			getFieldEventListener().onFieldEvent(event);
		}
	}
}
