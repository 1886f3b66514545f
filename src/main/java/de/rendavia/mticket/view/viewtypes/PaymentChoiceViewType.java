/*
 * Shows the chosen payment method as a row and opens the payment list screen when the row is
 * bound. The choice arrives as JSON in updateValue, is parsed into a PaymentMethod and is drawn by
 * updatePaymentView into the holder made in createViewHolder. Only the method's id is sent in the
 * request, under the field name "id", and the field is excluded from favourites.
 */
package de.rendavia.mticket.view.viewtypes;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.cache.DrawableCache;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.PaymentViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

public class PaymentChoiceViewType extends TextViewType {
    /**
     * Set by createViewHolder. updatePaymentView writes into it without a null check, so the
     * holder must exist before loadValue or updateValue draw.
     */
    private PaymentViewHolder paymentHolder;
    /**
     * Null means no method is chosen; it is replaced only by a parse in updateValue that does not
     * throw.
     */
    private PaymentMethod paymentChoice;

    public PaymentChoiceViewType(FieldView parent) {
        super(parent);
    }

    private void updatePaymentView() {

        if (paymentChoice != null) {
            paymentHolder.setName(paymentChoice.getName());

            // set payment logo, if loading the logo fails, set default logo
            Drawable logo = null;
            // The logo is tried in three steps: a bundled resource named by this identifier, then
            // a cached image for the logo URL, then the unknown-payment drawable. isGraphic skips
            // a step whose string is empty or whitespace only.
            String logoResourceIdentifier = paymentChoice.getLogoResourceIdentifier();

            if (logoResourceIdentifier != null && TextUtils.isGraphic(logoResourceIdentifier)) {
                logo = TickeosLibraryInternal.loadDrawable(getContext(), logoResourceIdentifier);
            }

            if (logo == null && paymentChoice.getLogoUrl() != null && TextUtils.isGraphic(paymentChoice.getLogoUrl())) {
                logo = DrawableCache.getInstance().getDrawable(paymentChoice.getLogoUrl());
            }

            if (logo == null) {
                logo = getContext().getResources().getDrawable(R.drawable.payment_logo_unknown);
            }

            paymentHolder.setLogo(logo);

            // Stored methods show their own hint text; any other method shows the
            // tickeos_payment_change string.
            if (paymentChoice.isStored()) {
                paymentHolder.setHint(paymentChoice.getHintText());
            } else {
                paymentHolder.setHint(getContext().getString(R.string.tickeos_payment_change));
            }
        } else {
            // With no choice, only the name and the logo are reset; the hint keeps its previous
            // text.
            paymentHolder.setName(getContext().getString(R.string.tickeos_no_payment_selected));
            paymentHolder.setLogo(getContext().getResources().getDrawable(R.drawable.payment_logo_unknown));
        }

    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, FormField block) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_payment_choice, getFieldView(), false);

        paymentHolder = new PaymentViewHolder(root);

        return paymentHolder;
    }

    @Override
    public void loadValue() {
        updatePaymentView();
    }

    @Override
    public void updateValue(String value) {
        try {
            paymentChoice = GsonProvider.getGson().fromJson(value, PaymentMethod.class);
            updatePaymentView();
        } catch (JsonSyntaxException e) {
            LogCat.w("ViewTypePaymentChoice", JsonSyntaxException.class.getName() + e.getMessage());
        }
    }

    @Override
    public boolean isSaveToFavourites() {
        return false;
    }

    @Override
    public ViewHolder getViewHolder() {
        return paymentHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        // Whatever view holds focus in the hosting activity loses it before the payment list
        // fragment is opened.
        View focusedView = getFieldView().getBlock().getClient().getActivity().getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }
        this.openFragment(new PaymentListFragment(false), "PaymentListFragment");
    }


    @Override
    public void collectValue(JsonObject target, boolean checkValidation, boolean skipHidden) {
        // Nothing is written into the request while no method is chosen.
        if (paymentChoice != null) {
            putStringValue(target, paymentChoice.getId());
        }
    }

    @Override
    public String getFieldName() {
        return "id";
    }
}
