/*
 * Shows a tariff with the simple entry layout, where a flag on the tariff can move the price onto
 * the buy button. The base constructor inflates the layout that getLayoutId returns. The base
 * setTariffDefinition calls appendPriceDescription before appendDescription. So in price-on-button
 * mode the separate price views are hidden first, and then the price is put on the button and into
 * the spoken description. A tariff that is not purchasable gets a disabled or hidden button and a
 * non-clickable entry.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.utils.AccessibilityUtils;
import de.talnolor.utils.TariffUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.TariffData;
import app.talnolor.ContactClickListener;

/**
 * TariffEntryView with a simple layout, which may show the price on the buy button.
 */
public class SimpleTariffEntryView extends TariffEntryView {

    public static final int SIMPLE_STYLE = 0;

    public SimpleTariffEntryView(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        // Called from the base constructor, so it must not read instance fields; those are not set
        // yet at that point.
        return R.layout.haf_view_tariff_entry_simple;
    }

    @Override
    public final void appendDescription(StringBuilder stringBuilder) {
        // Without price-on-button, the base buy-text handling applies, and a tariff that is not
        // purchasable also gets its button disabled.
        if (!tariff.priceOnButton) {
            super.appendDescription(stringBuilder);
            if (!tariff.isPurchasable()) {
                buyButton.setEnabled(false);
            }
        }
        else {
            if (tariff.price != null && !tariff.price.isEmpty() && tariff.isPurchasable()) {
                // The outer check already excluded null and empty prices, so this holds here; for
                // example, a price "3,50" becomes the button label and is appended to the
                // description with an end symbol.
                boolean isAvailable = !TextUtils.isEmpty(tariff.price);
                ViewUtils.setTextAndVisible(buyButton, tariff.price, isAvailable);
                if (isAvailable) {
                    stringBuilder.append(tariff.price);
                    stringBuilder.append(TariffUtils.getContentDescEndSymbol(stringBuilder));
                }
            }
            else {
                // A missing or empty price, or a tariff that is not purchasable, hides the button
                // and adds nothing to the description.
                ViewUtils.setVisible(buyButton, false);
            }
        }
    }

    @Override
    public final void appendPriceDescription(StringBuilder stringBuilder) {
        // The price, prefix and suffix views are hidden only when the price goes on the button;
        // otherwise the base fills them and appends them to the description.
        if (tariff.priceOnButton && tariff.isPurchasable()) {
            ViewUtils.setVisible(priceView, false);
            ViewUtils.setVisible(pricePrefixView, false);
            ViewUtils.setVisible(priceSuffixView, false);
        }
        else {
            super.appendPriceDescription(stringBuilder);
        }
    }

    @Override
    public void setTariffClickListener(@NonNull TariffClickListener tariffClickListener) {
        // A purchasable tariff makes the whole entry clickable rather than just the button; a null
        // tariff, as before setTariffDefinition, leaves the entry non-clickable.
        if (tariff != null && tariff.isPurchasable()) {
            setOnClickListener(new ContactClickListener(6, this, tariffClickListener));
        }
        else {
            setClickable(false);
        }
    }

    @Override
    public void setTariffDefinition(TariffData tariffData, boolean showAdditionalInfo) {
        super.setTariffDefinition(tariffData, showAdditionalInfo);

        if (tariffData != null && tariffData.isPurchasable()) {
            // With a screen reader active, a purchasable entry is made clickable as soon as its
            // tariff is set.
            if (AccessibilityUtils.isScreenReaderEnabled(getContext())) {
                setClickable(true);
            }
        }

        if (tariffData != null && tariffData.isPurchasable()) {
            // This config switch is off by default; when on, it puts a cart drawable at the right
            // end of the buy button with medium padding.
            if (MainConfig.instance.getBoolean("SIMPLE_TARIFF_LAYOUT_WITH_ICON", false)) {
                buyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_cart), null);
                int padding = getContext().getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_medium);
                buyButton.setCompoundDrawablePadding(padding);
            }
        }
    }
}
