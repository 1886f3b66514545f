/*
 * Renders one tariff as a list entry and builds a spoken content description alongside the visible
 * text. The constructors inflate the layout from getLayoutId, which subclasses override, and look
 * up each child view by id; views missing from that layout are null, and most fill steps skip
 * them. setTariffDefinition is the main entry point. It fills the title, description, icon and
 * details, then calls the overridable appendPriceDescription and appendDescription. After that it
 * sets up the message lists and puts the collected text on the content view.
 * setTariffClickListener calls isBuyable, which reads the tariff, so it requires a tariff to be
 * set first.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import de.talnolor.spf.R;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.TariffUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.AlternativesClickListener;
import app.talnolor.ConfigurableClickListener;
import app.talnolor.ContactClickListener;
import app.talnolor.MessageMappingRegistry;
import app.talnolor.TariffData;
import app.talnolor.ExtContent;
import app.talnolor.MessageListAdapter;
import app.talnolor.ExpandedMessageDialogListener;

/**
 * Layouts a tariff for the items tariff list.
 * <p>
 * Besides the tariff description it can be setup with some listeners
 * for the buy- and additional info button.
 */
public class TariffEntryView extends FrameLayout {

    /**
     * Callback that is handed, together with this view, to the click listener wrappers used below.
     */
    public interface TariffClickListener {
        void onTariffClick(@NonNull ExtContent tariff, String action);
    }

    /**
     * The current tariff; it is null until setTariffDefinition is called, or after it is called
     * with null.
     */
    public TariffData tariff;

    public TextView titleView;
    public TextView descriptionView;
    public TextView detailsView;
    public ImageView iconView;

    public CustomListView upperMessageList;
    public CustomListView lowerMessageList;
    public CustomListView iconizedMessageList;

    public TextView priceView;
    public TextView priceSuffixView;
    public TextView pricePrefixView;
    public Button buyButton;
    public View ticketBackgroundView;
    public Button additionalInfoButton;
    public View contentView;

    /**
     * Runs from the constructors, so an overriding getLayoutId executes before the subclass's own
     * fields are initialized. The content is inflated without attaching and then added as a child,
     * and that child later receives the content description.
     */
    public void initViews() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(contentView);

        titleView = findViewById(R.id.text_tariff_name);
        descriptionView = findViewById(R.id.text_tariff_description);
        detailsView = findViewById(R.id.text_tariff_details);
        iconView = findViewById(R.id.image_tariff_info_icon);
        priceView = findViewById(R.id.text_tariff_price);
        priceSuffixView = findViewById(R.id.text_tariff_price_suffix);
        pricePrefixView = findViewById(R.id.text_tariff_price_prefix);
        buyButton = findViewById(R.id.button_tariff_buy);
        ticketBackgroundView = findViewById(de.talnolor.android.R.id.image_ticket_background);
        additionalInfoButton = findViewById(R.id.button_tariff_additional_info);
        upperMessageList = findViewById(R.id.rt_upper_message_list);
        lowerMessageList = findViewById(R.id.rt_lower_message_list);
        iconizedMessageList = findViewById(R.id.rt_iconized_message_list);
    }

    public TariffEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Listener for additional info button clicks.
     */
    public void setAdditionalInfoClickListener(@NonNull TariffClickListener tariffClickListener) {
        if (additionalInfoButton != null) {
            additionalInfoButton.setOnClickListener(new AlternativesClickListener(2, this, tariffClickListener));
        }
    }

    /**
     * Listener for buy button clicks.
     */
    public void setTariffClickListener(@NonNull TariffClickListener tariffClickListener) {
        // The buy button gets the listener whenever it exists; the ticket background gets one only
        // when the tariff is buyable, meaning it has buy text and is purchasable.
        if (buyButton != null) {
            buyButton.setOnClickListener(new ConfigurableClickListener(5, this, tariffClickListener));
        }

        if (isBuyable()) {
            if (ticketBackgroundView != null) {
                ticketBackgroundView.setOnClickListener(new ContactClickListener(7, this, tariffClickListener));
            }
        }
    }

    public static final int DEFAULT_STYLE = 0;

    public TariffEntryView(Context context) {
        super(context);
        initViews();
    }

    @LayoutRes
    public int getLayoutId() {
        return de.talnolor.android.R.layout.haf_view_tariff_entry;
    }

    public void appendDescription(StringBuilder stringBuilder) {
        if (buyButton != null) {
            // The button shows buyText only when the tariff is buyable, and only then is buyText
            // appended to the description with an end symbol chosen for the builder's current
            // content.
            ViewUtils.setTextAndVisible(buyButton, tariff.buyText, isBuyable());
            if (isBuyable()) {
                stringBuilder.append(tariff.buyText);
                stringBuilder.append(TariffUtils.getContentDescEndSymbol(stringBuilder));
            }
        }
    }

    /**
     * Each of the three lists gets a new adapter filtered against the tariff by its own mapping
     * key. The upper and lower lists must exist in the layout; they are hidden when their adapter
     * yields no items and open an expanded message dialog on item click. The iconized list is
     * optional and its visibility is not touched.
     */
    public final void setupMessageLists() {
        MessageMappingRegistry messageMappingRegistry = MessageMappingRegistry.getInstance(getContext());
        upperMessageList.setAdapter(
                new MessageListAdapter<>(getContext(),
                        messageMappingRegistry.get("TariffDetailsFareHeader"),
                        tariff));
        upperMessageList.setOnItemClickListener(new ExpandedMessageDialogListener(getContext()));
        ViewUtils.setVisible(upperMessageList, upperMessageList.getAdapter().getCount() > 0);

        lowerMessageList.setAdapter(
                new MessageListAdapter<>(getContext(),
                        messageMappingRegistry.get("TariffDetailsFareFooter"),
                        tariff));
        lowerMessageList.setOnItemClickListener(new ExpandedMessageDialogListener(getContext()));
        ViewUtils.setVisible(lowerMessageList, lowerMessageList.getAdapter().getCount() > 0);

        if (iconizedMessageList != null) {
            iconizedMessageList.setAdapter(
                    new MessageListAdapter<>(getContext(),
                            messageMappingRegistry.get("TariffDetailsFareInfo"),
                            tariff));
        }
    }

    public void appendPriceDescription(StringBuilder stringBuilder) {
        if (priceView != null) {
            // The spoken order is prefix, price, suffix; for example, prefix "from", price "2,90"
            // and suffix "per trip" are appended in that order, each followed by an end symbol.
            boolean pricePresent = !TextUtils.isEmpty(tariff.price);
            String suffix = tariff.priceSuffix;
            String prefix = tariff.pricePrefix;
            boolean prefixPresent = !TextUtils.isEmpty(prefix);
            boolean suffixPresent = !TextUtils.isEmpty(suffix);

            ViewUtils.setTextAndVisible(priceView, tariff.price, pricePresent);

            ViewUtils.setText(priceSuffixView, suffix);
            // An empty suffix or prefix makes its view INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            ViewUtils.setVisible(priceSuffixView, !TextUtils.isEmpty(suffix), View.INVISIBLE);

            ViewUtils.setText(pricePrefixView, prefix);
            ViewUtils.setVisible(pricePrefixView, !TextUtils.isEmpty(prefix), View.INVISIBLE);

            if (prefixPresent) {
                stringBuilder.append(prefix).append(TariffUtils.getContentDescEndSymbol(stringBuilder));
            }

            if (pricePresent) {
                stringBuilder.append(tariff.price).append(TariffUtils.getContentDescEndSymbol(stringBuilder));
            }

            if (suffixPresent) {
                stringBuilder.append(suffix).append(TariffUtils.getContentDescEndSymbol(stringBuilder));
            }
        }
    }

    public final boolean isBuyable() {
        // Requires a non-null tariff; both a non-empty buy label and a purchasable tariff are
        // needed.
        return !TextUtils.isEmpty(tariff.buyText) && tariff.isPurchasable();
    }

    public void setTariffDefinition(TariffData tariff, boolean showAlternatives) {
        // Stored first because the overridable append methods and setupMessageLists read it from
        // this field.
        this.tariff = tariff;

        if (tariff != null) {

            StringBuilder stringBuilder = new StringBuilder();

            if (titleView != null) {
                // The title is shown for any non-null name, even an empty one, whereas the other
                // texts need non-empty content.
                boolean isAvailable = tariff.name != null;
                ViewUtils.setTextAndVisible(titleView, tariff.name, isAvailable);
                if (isAvailable) {
                    stringBuilder.append(tariff.name).append(TariffUtils.getContentDescEndSymbol(stringBuilder));
                }
            }

            if (descriptionView != null) {
                boolean isAvailable = !TextUtils.isEmpty(tariff.description);
                ViewUtils.setTextAndVisible(descriptionView, tariff.description, isAvailable);
                if (isAvailable) {
                    stringBuilder.append(tariff.description).append(TariffUtils.getContentDescEndSymbol(stringBuilder));
                }
            }

            if (iconView != null) {
                String resName = tariff.iconName;

                if (resName != null) {
                    // A non-null name is prefixed, for example "bus" looks up haf_bus, and falls
                    // back to the generic tariff drawable when no match exists; a null name hides
                    // the icon.
                    resName = "haf_" + resName;
                    int resId = GraphicUtils.getIconResIdByName(getContext(), resName, de.talnolor.android.R.drawable.haf_tariff_generic);
                    iconView.setImageResource(resId);
                }

                boolean isAvailable = resName != null;
                ViewUtils.setVisible(iconView, isAvailable);
            }

            if (detailsView != null) {
                boolean isAvailable = !TextUtils.isEmpty(tariff.details);
                ViewUtils.setTextAndVisible(detailsView, tariff.details, isAvailable);
                if (isAvailable) {
                    stringBuilder.append(tariff.details).append(TariffUtils.getContentDescEndSymbol(stringBuilder));
                }
            }

            // Because of this call order, the price parts come before the buy text in the spoken
            // description.
            appendPriceDescription(stringBuilder);

            appendDescription(stringBuilder);

            // The info button appears only when alternatives are requested, the layout has the
            // button and the tariff carries additional info; its label comes from that info.
            boolean buttonVisible = showAlternatives;

            buttonVisible = buttonVisible && (additionalInfoButton != null);
            buttonVisible = buttonVisible && (tariff.additionalInfo != null);

            if (buttonVisible) {
                additionalInfoButton.setText(tariff.additionalInfo.label);
            }

            ViewUtils.setVisible(additionalInfoButton, buttonVisible);

            setupMessageLists();

            // The collected description goes on the inflated content view, not on this frame.
            contentView.setContentDescription(stringBuilder.toString());

        }
        else {
            // For a null tariff, texts, click listeners and adapters are reset. Unlike the fill
            // path, most views here are used without null checks, so the layout must provide them.
            titleView.setText(null);
            descriptionView.setText(null);
            detailsView.setText(null);
            priceView.setText(null);
            priceSuffixView.setText(null);
            pricePrefixView.setText(null);
            buyButton.setText(null);
            buyButton.setOnClickListener(null);
            ViewUtils.setVisible(buyButton, false);

            if (ticketBackgroundView != null) {
                ticketBackgroundView.setOnClickListener(null);
            }

            additionalInfoButton.setText(null);
            additionalInfoButton.setOnClickListener(null);
            ViewUtils.setVisible(additionalInfoButton, false);

            upperMessageList.setAdapter(null);
            lowerMessageList.setAdapter(null);

            if (iconizedMessageList != null) {
                iconizedMessageList.setAdapter(null);
            }
        }
    }
}
