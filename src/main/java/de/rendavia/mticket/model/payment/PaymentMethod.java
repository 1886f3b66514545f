/*
 * Describes one payment option: its identity, display texts, logos, colors, and flags for storing,
 * defaults, deleting, selecting and quick checkout, plus an optional fee summary, form, layout
 * blocks and init parameters. Most state is read through getters and has-checks that treat null or
 * blank values as absent. writeToParcel and the Parcel constructor form one fixed field sequence,
 * so adding, removing or reordering a field must change both in step, or every later read gets the
 * wrong value. hasAlwaysCondition and getLayoutBlocksFiltered work over the layout blocks; the
 * second hands them to ProductFilter.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.model.PaymentForm;
import de.rendavia.mticket.model.payment.app.InitParameters;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.modelutils.ComponentPredicates;
import de.rendavia.mticket.modelutils.ProductFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaymentMethod implements Parcelable {

	private String id;

	private String method;

	private String provider;

	private String name;

	private String logo_resource_identifier;

	private String logo_resource_identifier_quickcheckout;

	private String logo_url;

	private String hint_text;

	private List<ProductForm> layout_blocks;

	private boolean has_additional_step = false;

	private List<String> needed_features;

	private boolean stored;

	private boolean storable;

	private boolean storable_standalone;

	private boolean customer_default = false;

	private boolean system_default = false;

	private String type;

	private boolean deletable;

	private boolean default_settable;

	private PaymentForm form;

	/**
	 * Defaults to true for objects built by the no-argument constructor; the Parcel constructor
	 * overwrites it with the last byte of the parcel.
	 */
	private boolean selectable = true;

	private boolean quick_checkout_supported;

	private String text_color;

	private PaymentSummary fee;

	private String hint_text_for_anonymous_quick_checkout;

	private InitParameters init_parameters;

	private String tint_color;

	public PaymentMethod() {
	}

	public String getHintText() {
		return hint_text;
	}

	/**
	 * Scans every field of every layout block and returns true at the first field that passes
	 * ComponentPredicates.isNotNever and whose changeable-if type is exactly "always". Null block
	 * or field lists count as empty, so a method without blocks gives false. Example: for blocks A
	 * with fields x and y and B with field z, where only z matches, the scan checks x, y, then z
	 * and returns true.
	 */
	public boolean hasAlwaysCondition() {
		List<ProductForm> blocks = layout_blocks;
		if (blocks == null) {
			blocks = Collections.emptyList();
		}
		for (ProductForm form : blocks) {
			List<FormField> fields = form.getFields();
			if (fields == null) {
				fields = Collections.emptyList();
			}
			for (FormField field : fields) {
				// Calling equals on the literal keeps a field whose type is null from throwing;
				// such a field simply fails the test.
				if (ComponentPredicates.isNotNever(field) && "always".equals(field.getChangeableIfType())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasAdditionalStep() {
		return has_additional_step;
	}

	public String getId() {
		return id;
	}

	public String getLogoResourceIdentifier() {
		return logo_resource_identifier;
	}

	public String getLogoResourceIdentifierQuickcheckout() {
		return logo_resource_identifier_quickcheckout;
	}

	public String getLogoUrl() {
		return logo_url;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean hasTextColor() {
		return text_color != null && TextUtils.isGraphic(text_color);
	}

	public boolean hasTintColor() {
		return tint_color != null && TextUtils.isGraphic(tint_color);
	}

	public boolean isCustomerDefault() {
		return customer_default;
	}

	public boolean isDefaultSettable() {
		return default_settable;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public boolean isQuickCheckoutSupported() {
		return quick_checkout_supported;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public boolean isStorableStandalone() {
		return storable_standalone;
	}

	public boolean isStored() {
		return stored;
	}

	public boolean isSystemDefault() {
		return system_default;
	}

	/**
	 * The text covers only part of the state; colors, fee, form, init parameters, logo URL and
	 * several flags are left out.
	 */
	@Override
	public String toString() {
		return new StringBuilder("Payment [id=").append(id)
				.append(", method=").append(method)
				.append(", provider=").append(provider)
				.append(", name=").append(name)
				.append(", logo_resource_identifier=").append(logo_resource_identifier)
				.append(", hint_text=").append(hint_text)
				.append(", layout_blocks=").append(layout_blocks)
				.append(", has_additional_step=").append(has_additional_step)
				.append(", stored=").append(stored)
				.append(", storable=").append(storable)
				.append(", storable_standalone=").append(storable_standalone)
				.append(", customer_default=").append(customer_default)
				.append(", system_default=").append(system_default)
				.append(", type=").append(type)
				.append("]").toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(method);
		dest.writeString(provider);
		dest.writeString(name);
		dest.writeString(logo_resource_identifier);
		dest.writeString(logo_resource_identifier_quickcheckout);
		dest.writeString(logo_url);
		// Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
		// byte as true.
		dest.writeByte((byte) (quick_checkout_supported ? 0x01 : 0x00));
		dest.writeString(hint_text);
		// A null fee is written as a null entry and reads back as null, which is what hasFee
		// tests.
		dest.writeParcelable(fee, flags);

		// A presence byte comes before the list so that null comes back as null rather than as an
		// empty list: 0 means nothing follows, 1 means a list follows.
		if (layout_blocks == null) {
			dest.writeByte((byte) 0x00);
		} else {
			dest.writeByte((byte) 0x01);
			dest.writeList(layout_blocks);
		}

		// writeValue records the value's type along with it, so readValue can rebuild the form, or
		// null, without a separate flag.
		dest.writeValue(form);

		dest.writeByte((byte) (has_additional_step ? 0x01 : 0x00));

		if (needed_features == null) {
			dest.writeByte((byte) 0x00);
		} else {
			dest.writeByte((byte) 0x01);
			dest.writeList(needed_features);
		}

		dest.writeByte((byte) (stored ? 0x01 : 0x00));
		dest.writeByte((byte) (storable ? 0x01 : 0x00));
		dest.writeByte((byte) (storable_standalone ? 0x01 : 0x00));
		dest.writeByte((byte) (customer_default ? 0x01 : 0x00));
		dest.writeByte((byte) (system_default ? 0x01 : 0x00));

		dest.writeString(type);
		dest.writeByte((byte) (deletable ? 0x01 : 0x00));
		dest.writeByte((byte) (default_settable ? 0x01 : 0x00));
		dest.writeString(hint_text_for_anonymous_quick_checkout);

		dest.writeString(tint_color);
		dest.writeString(text_color);

		dest.writeParcelable(init_parameters, flags);

		// selectable is written last and must also be read last.
		dest.writeByte((byte) (selectable ? 0x01 : 0x00));

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; each read consumes the next
	 * value, so one mismatch shifts every field after it.
	 */
	public PaymentMethod(Parcel in) {
		id = in.readString();
		method = in.readString();
		provider = in.readString();
		name = in.readString();
		logo_resource_identifier = in.readString();
		logo_resource_identifier_quickcheckout = in.readString();
		logo_url = in.readString();
		quick_checkout_supported = in.readByte() != 0x00;
		hint_text = in.readString();
		fee = in.readParcelable(PaymentSummary.class.getClassLoader());

		// Only the byte 1 means a list follows; any other value leaves layout_blocks null.
		if (in.readByte() == 0x01) {
			layout_blocks = new ArrayList<>();
			in.readList(layout_blocks, ProductForm.class.getClassLoader());
		} else {
			layout_blocks = null;
		}

		form = (PaymentForm) in.readValue(PaymentForm.class.getClassLoader());

		has_additional_step = in.readByte() != 0x00;

		if (in.readByte() == 0x01) {
			needed_features = new ArrayList<>();
			in.readList(needed_features, String.class.getClassLoader());
		} else {
			needed_features = null;
		}

		stored = in.readByte() != 0x00;
		storable = in.readByte() != 0x00;
		storable_standalone = in.readByte() != 0x00;
		customer_default = in.readByte() != 0x00;
		system_default = in.readByte() != 0x00;

		type = in.readString();
		deletable = in.readByte() != 0x00;
		default_settable = in.readByte() != 0x00;

		hint_text_for_anonymous_quick_checkout = in.readString();

		tint_color = in.readString();
		text_color = in.readString();

		init_parameters = in.readParcelable(InitParameters.class.getClassLoader());

		selectable = in.readByte() != 0x00;
	}

	public PaymentForm getForm() {
		return form;
	}

	public static final Parcelable.Creator<PaymentMethod> CREATOR = new Parcelable.Creator<PaymentMethod>() {
		@Override
		public PaymentMethod createFromParcel(Parcel in) {
			return new PaymentMethod(in);
		}

		@Override
		public PaymentMethod[] newArray(int size) {
			return new PaymentMethod[size];
		}
	};

	public PaymentSummary getFee() {
		return fee;
	}

	public boolean hasFee() {
		return fee != null;
	}

	public boolean hasHintText() {
		return hint_text != null && TextUtils.isGraphic(hint_text);
	}

	public boolean hasHintTextForAnonymousQuickCheckout() {
		return hint_text_for_anonymous_quick_checkout != null && TextUtils
				.isGraphic(hint_text_for_anonymous_quick_checkout);
	}

	public boolean hasForm() {
		return form != null;
	}

	public boolean hasLayoutBlocks() {
		return !CollectionUtils.allEmpty(layout_blocks);
	}

	public String getTextColor() {
		return text_color;
	}

	public String getTintColor() {
		return tint_color;
	}

	public String getType() {
		return type;
	}

	public List<ProductForm> getLayoutBlocks() {
		return layout_blocks;
	}

	public List<String> getNeededFeatures() {
		return needed_features;
	}

	/**
	 * With filter false, the stored list itself is returned, possibly null. With true, the blocks
	 * go through ProductFilter.filterComponents with a second argument of true, whereas
	 * PaymentSummary passes false for its own blocks.
	 */
	public List<ProductForm> getLayoutBlocksFiltered(boolean filter) {
		if (!filter) {
			return layout_blocks;
		}
		return ProductFilter.filterComponents(layout_blocks, true);
	}

	public InitParameters getInitParameters() {
		return init_parameters;
	}

	public String getHintTextForAnonymousQuickCheckout() {
		return hint_text_for_anonymous_quick_checkout;
	}

}
