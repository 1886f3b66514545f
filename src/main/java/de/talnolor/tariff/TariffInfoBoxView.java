/*
 * Inflates a vertical info box and, in setTariffInfoBox, fills its content view, price row, action
 * button and upper and lower message lists from one TariffInfoBox. The child views are looked up
 * once in the constructor, so setTariffInfoBox works on those cached references. Which parts are
 * shown depends on three flags: a non-negative price, external content, and non-empty fare sets.
 * The content view's description builder is extended with the price texts and the button text and
 * then set as this view's content description.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.TariffUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.ExpandedMessageDialogListener;
import app.talnolor.MessageListAdapter;
import app.talnolor.MessageMappingRegistry;
import app.talnolor.TariffInfoBox;
import app.talnolor.FareSet;
import app.talnolor.Price;

public class TariffInfoBoxView extends LinearLayout {

    public Button actionButton;
    public TextView priceView, pricePrefixView, priceSuffixView;
    public TariffInfoBoxContentView contentView;
    public FlexboxLayout priceFlexbox;
    public View priceDividerView;
    public ImageView multipleTariffImage;
    public CustomListView upperMessageList, lowerMessageList;

    /**
     * Inflates the layout into this view and caches its children. The ids come from the
     * de.talnolor.spf R class, while the layout comes from de.talnolor.android.R.
     */
    public TariffInfoBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_info_box, this);
        contentView = findViewById(de.talnolor.spf.R.id.tariff_info_content);
        priceView = findViewById(de.talnolor.spf.R.id.text_tariff_info_price);
        pricePrefixView = findViewById(de.talnolor.spf.R.id.text_tariff_info_price_prefix);
        priceSuffixView = findViewById(de.talnolor.spf.R.id.text_tariff_info_price_suffix);
        priceDividerView = findViewById(de.talnolor.spf.R.id.tariff_info_divider_price);
        priceFlexbox = findViewById(de.talnolor.spf.R.id.flexbox_tariffinfo_price);
        actionButton = findViewById(de.talnolor.spf.R.id.button_ticket_info_action);
        multipleTariffImage = findViewById(de.talnolor.spf.R.id.image_tariff_info_multiple_tariff);
        upperMessageList = findViewById(de.talnolor.spf.R.id.rt_upper_message_list);
        lowerMessageList = findViewById(de.talnolor.spf.R.id.rt_lower_message_list);
    }

    public void setTariffInfoBox(@NonNull TariffInfoBox tariffBox) {
        // The content view goes first because its contentDescription builder is reused below. The
        // price and action texts are appended after the content's own text.
        contentView.setTariffInfoBox(tariffBox, "TariffOverviewBoxInfo");

        StringBuilder contentDescription = contentView.contentDescription;

        // the box's price: its amount in its currency, with the texts before and after it
        Price boxPrice = tariffBox.getPrice();
        // A missing price or a negative amount leaves no price text. For example, amount -1 gives
        // null, so showPrice is false. Prefix and suffix are still read from any non-null Price.
        String price = boxPrice == null || boxPrice.amount < 0 ? null : TariffUtils.getCurrencyString(getContext(), boxPrice);
        String pricePrefix = boxPrice == null ? null : boxPrice.prefix;
        String priceSuffix = boxPrice == null ? null : boxPrice.suffix;
        boolean showPrice = !TextUtils.isEmpty(price);
        if (showPrice) {
            // set price text and the visibility of the price prefix and suffix
            priceView.setText(price);
            ViewUtils.setTextAndVisibility(pricePrefixView, pricePrefix);
            ViewUtils.setText(priceSuffixView, priceSuffix);
            // The suffix visibility follows the text actually set on the view, not priceSuffix
            // itself, and View.INVISIBLE is passed as the third argument.
            ViewUtils.setVisible(priceSuffixView, priceSuffixView.getText().length() > 0, View.INVISIBLE);

            // This space separates the content view's description from the price part.
            contentDescription.append(" ");

            // Prefix, amount and suffix are appended in that order. After each, TariffUtils picks
            // an end symbol based on the builder built so far.
            StringBuilder priceContentDesc = new StringBuilder();
            if (!TextUtils.isEmpty(pricePrefix)) {
                priceContentDesc.append(pricePrefix)
                        .append(TariffUtils.getContentDescEndSymbol(priceContentDesc));
            }
            if (!TextUtils.isEmpty(price)) {
                priceContentDesc.append(price)
                        .append(TariffUtils.getContentDescEndSymbol(priceContentDesc));
            }
            if (!TextUtils.isEmpty(priceSuffix)) {
                priceContentDesc.append(priceSuffix)
                        .append(TariffUtils.getContentDescEndSymbol(priceContentDesc));
            }
            contentDescription.append(priceContentDesc);
        }
        // Only the amount view is toggled here. The prefix and suffix views are set only inside
        // the branch above.
        ViewUtils.setVisible(priceView, showPrice);

        // the box's tariff is its external content; its tickets are the fares of its fare sets
        boolean showTariff = tariffBox.getExternalContent() != null;
        boolean hasTickets = tariffBox.getFareSetList() != null && tariffBox.getFareSetList().size() > 0;
        String actionText = null;

        if (showTariff) {
            actionText = tariffBox.getExternalContent().getText();

            if (actionText == null) {
                // Falls back to the default buy label when the external content carries no text.
                actionText = getContext().getString(de.talnolor.spf.R.string.haf_tariff_info_buy_default);
            }
        } else if (hasTickets) {
            // Sums the options over all fare sets, counting null sets as zero. For example, sets
            // with 1 and 2 options give 3, so the multiple-tariff image is shown.
            int tariffCount = 0;
            for (FareSet group : tariffBox.getFareSetList()) {
                tariffCount += group == null ? 0 : group.getOptions().size();
            }
            actionText = getContext().getResources().getString(de.talnolor.spf.R.string.haf_tariff_info_ticket_text);
            ViewUtils.setVisible(multipleTariffImage, tariffCount > 1);
        }
        ViewUtils.setText(actionButton, actionText);
        ViewUtils.setVisible(actionButton, showTariff || hasTickets);

        // The flexbox is hidden only when there is no price, no external content and no fare sets.
        // In that case the button is hidden again as well.
        boolean hideFlexbox = !showPrice && !showTariff && !hasTickets;

        if (hideFlexbox) {
            ViewUtils.setVisible(priceFlexbox, false);
            ViewUtils.setVisible(actionButton, false);
        } else {
            ViewUtils.setVisible(priceFlexbox, true);
            ViewUtils.setVisible(priceDividerView, true);
        }

        // Both lists use the same box as their message source. The registry categories for header
        // and footer decide which messages each list takes.
        MessageMappingRegistry messageMappingRegistry = MessageMappingRegistry.getInstance(getContext());

        upperMessageList.setAdapter(new MessageListAdapter<>(getContext(), messageMappingRegistry.get("TariffOverviewBoxHeader"), tariffBox));
        upperMessageList.setOnItemClickListener(new ExpandedMessageDialogListener(getContext()));

        lowerMessageList.setAdapter(new MessageListAdapter<>(getContext(), messageMappingRegistry.get("TariffOverviewBoxFooter"), tariffBox));
        lowerMessageList.setOnItemClickListener(new ExpandedMessageDialogListener(getContext()));

        // Each list is shown only when its adapter has at least one item.
        ViewUtils.setVisible(upperMessageList, upperMessageList.getAdapter().getCount() > 0);
        ViewUtils.setVisible(lowerMessageList, lowerMessageList.getAdapter().getCount() > 0);

        // The button text enters the description only if the button ended up visible and the text
        // is non-empty.
        if (ViewUtils.isVisible(actionButton) && !TextUtils.isEmpty(actionText)) {
            contentDescription.append(actionText).append(TariffUtils.getContentDescEndSymbol(contentDescription));
        }

        setContentDescription(contentDescription.toString());
    }
}
