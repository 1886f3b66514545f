/*
 * Fills a payment method row with a logo, a name and an optional hint, on top of the shared field
 * views found by the base class. Label, value and additional info getters return null, so the base
 * class setters for those views do nothing.
 */
package de.rendavia.mticket.view.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rendavia.mticket.buyticket.payment.PaymentLogoView;
import de.tickeos.mobile.android.R;

/**
 * ViewHolder for a payment method with logo, name and hint.
 */
public class PaymentViewHolder extends FieldViewHolder {
    private final PaymentLogoView logoView;
    private final TextView name;
    private final TextView hint;

    public PaymentViewHolder(ViewGroup container) {
        super(container);
        logoView = (PaymentLogoView) container.findViewById(R.id.payment_logo);
        name = (TextView) container.findViewById(R.id.tv_payment_name);
        hint = (TextView) container.findViewById(R.id.tv_payment_hint);
    }

    public void setLogo(Drawable logo) {
        logoView.setLogoDrawable(logo);
    }

    public void setHint(CharSequence hintText) {
        // Hidden when the text has no visible character: null, "" and "   " all hide the hint,
        // while " a " shows it. The old text stays set while hidden.
        if (hintText == null || !TextUtils.isGraphic(hintText)) {
            hint.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.VISIBLE);
            hint.setText(hintText);
        }
    }

    public void setName(CharSequence name) {
        this.name.setText(name);
    }

    @Override
    public TextView getAdditionalInfoView() {
        return null;
    }

    @Override
    public TextView getLabelView() {
        return null;
    }

    @Override
    public TextView getValueView() {
        return null;
    }
}
