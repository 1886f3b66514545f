/*
 * Coordinates the field views of a form: it indexes each field by request block and name, then
 * routes JSON values, validation errors, price corrections and activity results to the matching
 * field. Fields whose view type is a ViewHolderProvider carry a nested FieldHandler for a
 * sub-product, and lookups, value propagation, manifest collection and type searches recurse into
 * those. Errors that no field absorbs collect in a list until showErrors displays them in one
 * dialog, reports them to the active tracker and clears the list. pause, resume, reset, saveState
 * and restoreState forward to every field's view type.
 */
package de.rendavia.mticket.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.manifest.ProgressFilter;
import de.rendavia.mticket.model.manifest.ProgressListener;
import de.rendavia.mticket.model.price.PriceCorrection;
import de.rendavia.mticket.model.price.PriceErrorSource;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.viewtypes.ViewHolderProvider;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FieldHandler {

	/**
	 * Cart-wide field names: when fillFields finds one of these keys missing from a block, or null
	 * there, it forwards the value to every sub-product handler instead of logging it.
	 */
	private static final ArrayList<String> cartFieldNames = new ArrayList<>();
	static {
		cartFieldNames.add("location");
		cartFieldNames.add("via");
		cartFieldNames.add("destination");
		cartFieldNames.add("quantity");
	}

	static {
		Map<String, List<String>> personalizationOrdering = new HashMap<>();
		ArrayList<String> ref = new ArrayList<String>();
		ref.add("personalization_switch");
		personalizationOrdering.put("fields", ref);
		Map<String, List<String>> validationOrdering = new HashMap<>();
		ref = new ArrayList<String>();
		ref.add("validation_date");
		validationOrdering.put("fields", ref);
	}

	public final List<ProductBlockView> blocks;
	/**
	 * Maps request block name to field name to field view, in insertion order; fields without a
	 * model or request block never appear here.
	 */
	private final Map<String, Map<String, FieldView>> blockMaps = new LinkedHashMap<>();
	public final List<FieldView> fields;
	public final Context context;
	private boolean active;

	/**
	 * List of unhandled errors
	 */
	private ArrayList<UnhandledError> errors = new ArrayList<>();

	/**
	 * List of registered listeners
	 */
	private ArrayList<FieldEventListener> listeners = new ArrayList<>();

	/**
	 * Managed fields
	 *
	 * @param blocks blocks whose fields are managed, or null
	 * @param fields fields to be managed if blocks is null
	 */
	public FieldHandler(final Context ctx, final List<ProductBlockView> blocks, final List<FieldView> fields) {
		context = ctx;
		// With blocks given, the fields argument is ignored and the list is rebuilt from the
		// blocks in order; otherwise blocks stays empty, so validate and indexOfField see no
		// blocks.
		if (blocks != null) {
			this.blocks = blocks;
			this.fields = new ArrayList<>();
			for (ProductBlockView block : blocks) {
				for (FieldView f : block.getFieldViews()) {
					this.fields.add(f);
					mapFieldTypes(f);
					f.getViewType().setParent(this);
				}
			}
		} else {
			this.blocks = new ArrayList<>();
			this.fields = fields;
			for (FieldView f : fields) {
				mapFieldTypes(f);
				f.getViewType().setParent(this);
			}
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void saveState(Bundle data) {
		for (FieldView fv : fields) {
			fv.getViewType().onSaveState(data);
		}
	}

	/**
	 * Guards resume so that startLoading runs once per pause; pause always stops loading and
	 * clears the flag.
	 */
	private boolean started = false;

	public void pause() {
		// notify observers
		for (FieldView fv : fields) {
			fv.getViewType().stopLoading();
		}
		started = false;
	}

	public void resume() {
		if (!started) {
			// notify fields (restart loading)
			for (FieldView fv : fields) {
				fv.getViewType().startLoading();
			}
			started = true;
		}
	}

	/**
	 * Values are reloaded first; resume then restarts loading only if the handler is paused, so a
	 * reset while running does not call startLoading again.
	 */
	public void reset() {
		for (FieldView fv : fields) {
			fv.getViewType().loadValue();
		}
		resume();
	}

	/**
	 * Every error is routed before showErrors runs, so all unhandled ones appear together in one
	 * dialog.
	 */
	public void handleErrors(List<ValidationError> validationErrors) {
		for (ValidationError error : validationErrors) {
			setError(error);
		}
		showErrors();
	}

	/**
	 * A missing block yields a fresh empty map, so callers can iterate without a null check, but
	 * anything put into that map is not kept.
	 */
	public Map<String, FieldView> getBlockMap(String block) {
		Map<String, FieldView> result = blockMaps.get(block);
		return (result != null) ? result : new LinkedHashMap<String, FieldView>();
	}

	public void removeListener(FieldEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * @return the fields of the "fields" block
	 */
	public Map<String, FieldView> getFields() {
		return getBlockMap("fields");
	}

	/**
	 * Fills the fields from a JSON object keyed by block name and field name.
	 */
	public void fillFields(JsonObject json) {
		// The JSON maps block name to an object of field name to value, e.g.
		// {"fields":{"quantity":2}}; unknown blocks and non-object blocks are only logged.
		Iterator<Map.Entry<String, JsonElement>> blockIterator = json.entrySet().iterator();
		while (blockIterator.hasNext()) {
			Map.Entry<String, JsonElement> entry = blockIterator.next();
			String blockName = entry.getKey();
			JsonElement blockElement = entry.getValue();
			Map<String, FieldView> block = blockMaps.get(blockName);

			if (block != null) {
				if (blockElement.isJsonObject()) {
					// field-map
					JsonObject blockObject = blockElement.getAsJsonObject();
					Iterator<Map.Entry<String, JsonElement>> fieldIterator = blockObject.entrySet().iterator();
					while (fieldIterator.hasNext()) {
						// field [key=name (identifier), value=value]
						Map.Entry<String, JsonElement> field = fieldIterator.next();
						FieldView v = block.get(field.getKey());
						// A JSON null for a known field skips the update and falls through to the
						// branches below, the same as a name missing from the block.
						if (v != null && !field.getValue().isJsonNull()) {
							JsonElement blockValue = field.getValue();

							// Primitives are passed as their text, so 2 becomes "2" and a JSON
							// string loses its quotes; arrays and objects are passed as serialized
							// JSON.
							if (blockValue.isJsonPrimitive()) {
								v.getViewType().updateValue(blockValue.getAsString());
							} else {
								v.getViewType().updateValue(blockValue.toString());
							}
						} else if (cartFieldNames
								.contains(field.getKey())) {
							// pass the value on to the subproducts
							for (FieldView sp : getBlockMap("subproducts").values()) {
								FieldHandler sfh = nestedHandler(sp.getViewType()
										);
								if (sfh != null) {
									// Rewraps the single value as {blockName:{key:value}} so each
									// sub-product handler fills its own block of the same name,
									// recursing as deep as the nesting goes.
									JsonObject wrap = new JsonObject();
									JsonObject payload = new JsonObject();
									payload.add(field.getKey(),
											field.getValue());
									wrap.add(blockName, payload);
									sfh.fillFields(wrap);
								}
							}
						} else {
							LogCat.w("FieldHandler", "fillFields: couldn't find \"" + field.getKey() + "\" in fields");
						}
					}
				} else {
					LogCat.e("FieldHandler", "fillFields: expected object: " + blockElement);
				}
			} else {
				LogCat.i("FieldHandler", "fillFields: ignoring missing block: " + blockName);
			}
		}
	}

	/**
	 * Returns the first field, in field order, whose view type reports errors, or null when none
	 * do.
	 */
	public FieldView findFocusedField() {
		for (FieldView f : fields) {
			ViewType vt = f.getViewType();
			if (vt.hasErrors()) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Counts the blocks before the one holding the field; if none matches, the result equals
	 * blocks.size(), and with no blocks it is 0.
	 */
	public int indexOfField(FieldView field) {
		int index = 0;
		for (ProductBlockView b : blocks) {
			if (field.getBlock().equals(b)) {
				break;
			} else {
				index++;
			}
		}
		return index;
	}

	public ProductBlockView getBlock(int index) {
		return blocks.get(index);
	}

	/**
	 * internal mapping method
	 */
	private void mapFieldTypes(FieldView field) {
		if (field.getModel() != null) {
			if (field.getModel().getRequestBlock() != null) {
				String blockName = field.getModel().getRequestBlock();
				Map<String, FieldView> block = blockMaps.get(blockName);
				if (block == null) {
					block = new LinkedHashMap<>();
					blockMaps.put(blockName, block);
				}
				// A duplicate name is logged, and the later field then replaces the earlier one.
				if (block.containsKey(field.getModel().getName())) {
					LogCat.e("FieldHandler", "mapFieldTypes() blockMap for block=" + blockName + " contains already a field with the name=" + field.getModel().getName());
				}
				block.put(field.getModel().getName(), field);
			}
		}
	}

	private FieldView findFieldInBlock(PriceErrorSource source) {
		if (blockMaps.containsKey(source.getFieldRequestBlock())) {
			Map<String, FieldView> fields = blockMaps.get(source.getFieldRequestBlock());
			if (fields != null) {
				return fields.get(source.getFieldName());
			}
		}
		return null;
	}

	/**
	 * A product handler searches its own block maps only when the source names its own product;
	 * otherwise it searches sub-product handlers depth first and returns the first hit. Any other
	 * handler ignores the identifier and searches its own maps.
	 */
	public FieldView findField(PriceErrorSource source) {
		// step #1: find CartProduct (by identifier)
		final ProductIdentifier id = source.getProductIdentifier();
		if (this instanceof ProductFieldHandler) {
			ProductFieldHandler pfh = (ProductFieldHandler) this;

			// we're the product
			if (pfh.getProduct().equals(id)) {
				// field will be contained in one of the maps
				return findFieldInBlock(source);
			} else {
				// check sub-products
				for (FieldView sp : getBlockMap("subproducts").values()) {
					FieldHandler sfh = nestedHandler(sp.getViewType());
					if (sfh != null) {
						FieldView f = sfh.findField(source);
						if (f != null) {
							return f;
						}
					}
				}
				// not found
				return null;
			}
		} else {
			return findFieldInBlock(source);
		}
	}

	/**
	 * Depth first: a field's own view type comes before the entries of any handler nested in it.
	 */
	public List<ProgressFilter> collectManifestEntries() {
		List<ProgressFilter> entries = new ArrayList<>();
		for (FieldView field : fields) {
			ViewType vt = field.getViewType();
			if (vt instanceof ProgressFilter) {
				entries.add((ProgressFilter) vt);
			}
			FieldHandler fh = nestedHandler(vt);
			if (fh != null) {
				entries.addAll(fh.collectManifestEntries());
			}
		}
		return entries;
	}

	/**
	 * A correction that maps to no field is only logged and is not added to the unhandled errors.
	 */
	public void handleCorrections(List<PriceCorrection> corrections) {
		for (PriceCorrection pc : corrections) {
			FieldView field = findField(pc);
			if (field != null) {
				field.getViewType().applyPriceMessage(pc);
			} else {
				LogCat.e("FieldHandler", "handleCorrections: unhandled correction: " + pc);
			}
		}
	}

	public void loadEntries() {
		for (FieldView field : fields) {
			field.getViewType().onResume();
		}
	}

	/**
	 * Errors that the field's view type returns as unhandled, and errors no field matches (queued
	 * with a null field), wait in errors until showErrors.
	 */
	public void setError(ValidationError error) {
		FieldView field = findField(error);
		if (field != null) {
			UnhandledError unhandledError = field.getViewType().onValueChanged(error);
			if (unhandledError != null) {
				errors.add(unhandledError);
			}
		} else {
			LogCat.w("FieldHandler", "setErrors: unhandeled error: " + error);
			UnhandledError unhandledError = new UnhandledError(null, error);
			errors.add(unhandledError);
		}
	}

	public void notifyListeners(FieldEvent e) {
		for (FieldEventListener l : listeners) {
			l.onFieldEvent(e);
		}
	}

	public void addListener(FieldEventListener listener) {
		listeners.add(listener);
	}

	/**
	 * The base handler has no product and throws; the code here calls it only on a
	 * ProductFieldHandler.
	 */
	public ProductIdentifier getProduct() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Walks blocks, not fields, and skips personalization-locked fields. With all false it returns
	 * true at the first field whose validateAndCollect returns true and skips showErrors, leaving
	 * collected errors queued. With all true it checks every field, shows queued errors and
	 * returns whether any field returned true.
	 */
	public boolean validate(boolean all) {
		boolean result = false;
		for (ProductBlockView block : blocks) {
			for (FieldView field : block.getFieldViews()) {
				if (!field.isPersonalizationLocked() && field.getViewType().validateAndCollect(all, errors)) {
					if (all) {
						result = true;
					} else {
						return true;
					}
				}
			}
		}

		showErrors();
		return result;
	}

	/**
	 * Writes the values of the fields into the given JSON object.
	 */
	public void applyJson(JsonObject jo, boolean overwrite, boolean filtered) {
		for (FieldView f : fields) {
			ViewType vt = f.getViewType();
			// Locked fields are never written; without overwrite, fields with errors are left out
			// too, and filtered keeps only fields marked for saving to favourites.
			if (f.isPersonalizationLocked() || ((!overwrite) && vt.hasErrors())) {
				continue;
			}
			if (filtered && !vt.isSaveToFavourites()) {
				continue;
			}
			vt.collectValue(jo, overwrite, filtered);
		}
	}

	/**
	 * Updates the fields of one block by JSON key; null values and unknown keys are skipped, and
	 * lockedOnly limits updates to locked view types.
	 */
	public void applyJsonBlock(JsonObject jo, String block, boolean lockedOnly) {
		Map<String, FieldView> blockMap = getBlockMap(block);
		for (Map.Entry<String, JsonElement> e : jo.entrySet()) {
			JsonElement value = e.getValue();
			if (!value.isJsonNull()) {
				FieldView field = blockMap.get(e.getKey());
				if (field != null) {
					ViewType viewType = field.getViewType();
					if (lockedOnly && !viewType.isLocked()) {
						continue;
					}
					field.getViewType().updateValue(value.isJsonPrimitive() ? value.getAsString() : value.toString());
				}
			}
		}
	}

	public void applyCustomerData(JsonObject jo) {
		for (Map.Entry<String, JsonElement> e : jo.entrySet()) {
			JsonElement value = e.getValue();
			String key = e.getKey();
			// Keys are matched against field roles with a customer_ prefix, so "email" updates
			// fields whose role is "customer_email", nested ones included.
			key = (key != null) ? "customer_" + key : null;
			if (!value.isJsonNull()) {
				setCustomerValue(value, key);
			}
		}
	}

	/**
	 * Updates every matching field rather than the first, and reports whether any matched;
	 * applyCustomerData ignores that result.
	 */
	private boolean setCustomerValue(JsonElement value, String propName) {
		boolean result = false;
		for (FieldView field : fields) {
			if (propName.equals(field.getModel().getRole())) {
				field.getViewType().updateValue(value.getAsString());
				result = true;
			}
			FieldHandler fh = nestedHandler(field.getViewType());
			if (fh != null) {
				result |= fh.setCustomerValue(value, propName);
			}
		}
		return result;
	}

	public List<ProgressListener> collectManifestLists() {
		List<ProgressListener> entries = new ArrayList<>();
		for (FieldView field : fields) {
			ViewType vt = field.getViewType();
			if (vt instanceof ProgressListener) {
				entries.add((ProgressListener) vt);
			}
			FieldHandler fh = nestedHandler(vt);
			if (fh != null) {
				entries.addAll(fh.collectManifestLists());
			}
		}
		return entries;
	}

	public <T extends ViewType> List<T> findFieldsOfType(Class<T> cls) {
		List<T> result = new ArrayList<>();
		for (FieldView field : fields) {
			ViewType vt = field.getViewType();
			Class<? extends ViewType> vtc = vt.getClass();
			// The unchecked cast holds because isAssignableFrom confirmed that the view type's
			// class is cls or a subtype.
			if (cls.isAssignableFrom(vtc)) {
				result.add((T) vt);
			}
			FieldHandler fh = nestedHandler(vt);
			if (fh != null) {
				result.addAll(fh.findFieldsOfType(cls));
			}
		}
		return result;
	}

	/**
	 * Handle onActivityResult event by passing it to the field named in the result data.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results whose intent carries a PriceErrorSource under BaseFragment.ARG_FIELD are
		// routed; all others are dropped.
		if (data != null) {
			PriceErrorSource pes = data.getParcelableExtra(BaseFragment.ARG_FIELD);
			if (pes != null) {
				dispatchActivityResult(pes, requestCode, resultCode, data);
			}
		}
	}

	public void dispatchActivityResult(PriceErrorSource pes, int requestCode, int resultCode, Intent data) {
		FieldView field = findField(pes);
		if (field != null) {
			field.onActivityResult(requestCode, resultCode, data);
		} else {
			LogCat.e("FieldHandler", "onActivityResult: field not found: " + pes);
			if (this instanceof ProductFieldHandler) {
				getProduct().describe();
			}
		}
	}

	public void restoreState(Bundle state) {
		// A null bundle restores nothing.
		if (state != null) {
			for (FieldView fv : fields) {
				fv.getViewType().onRestoreState(state);
			}
		}
	}

	public void addFieldListener(FieldView.FieldListener listener) {
		for (FieldView field : fields) {
			field.addListener(listener);
		}
	}

	/**
	 * Displays warnings and errors to the user.
	 */
	public void showErrors() {
		// The joined text goes to both the dialog and the active tracker under the event "global";
		// the list is then cleared in every case, so each error is shown once.
		if (errors.size() > 0) {
			ErrorDialogs.createBuilder(context)
					.setMessage(UnhandledError.joinErrors(errors))
					.show();
			TrackerRegistry.getTracker().trackErrorEvent("global", UnhandledError.joinErrors(errors));
		}
		errors.clear();
	}

	public boolean isActive() {
		return active;
	}

	/** The field handler nested in a view type (the fields of a sub-product), or null. */
	private static FieldHandler nestedHandler(ViewType vt) {
		// Every recursive walk in this class descends through this lookup.
		return vt instanceof ViewHolderProvider ? ((ViewHolderProvider) vt).getFieldHandler() : null;
	}
}
