package de.talnolor.tariff.xbook.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import de.talnolor.android.R;
import de.talnolor.booking.service.OrderItemOfferDto;
import de.talnolor.booking.ui.BookingStatusView;

import app.core.booking.model.BookingStatus;
import app.core.booking.model.Order;
import app.talnolor.BaseBookingStatusPresenter;
import app.talnolor.TaxiBookingStatusPresenter;
import app.talnolor.CalendarDate;
import de.talnolor.utils.CurrencyUtilsKt;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.extension.DateFormatType;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Represents information for a specific booking in a user friendly way.
 */
public class BookingEntryView extends FrameLayout {

    /**
     * The index selects the view in ViewLookup: 0 is date, 1 is price, 2 is provider.
     */
    public final Lazy priceView = LazyKt.lazy(new ViewLookup(1, this));
    public final Lazy dateView = LazyKt.lazy(new ViewLookup(0, this));
    public final Lazy providerView = LazyKt.lazy(new ViewLookup(2, this));
    public final Lazy providerIconView = LazyKt.lazy(new Function0<ImageView>() {
        @Override
        public ImageView invoke() {
            return BookingEntryView.this.findViewById(R.id.icon_booking_provider);
        }
    });
    public final Lazy statusView = LazyKt.lazy(new Function0<BookingStatusView>() {
        @Override
        public BookingStatusView invoke() {
            return BookingEntryView.this.findViewById(R.id.view_booking_status);
        }
    });

    public Order order;

    /**
     * A public constructor used within Java and XML views.
     *
     * @param context The context of this view.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public BookingEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A public constructor used within Java and XML views.
     *
     * @param context  The context of this view.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view.
     */
    public BookingEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view always fills the parent's width and wraps its height, replacing any XML layout
        // params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflateLayout();
    }

    /**
     * Subclasses override this to inflate a different layout; it is called from the constructor
     * before subclass fields are initialized.
     */
    public View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.haf_view_booking_entry, this, true);
    }

    /**
     * Clears price and date, shows the given message and the error status.
     *
     * @param messageResId The message to be shown.
     */
    public final void setError(@StringRes int messageResId) {
        TextView priceView = (TextView) this.priceView.getValue();
        if (priceView != null) {
            priceView.setText("");
        }
        TextView dateView = (TextView) this.dateView.getValue();
        if (dateView != null) {
            dateView.setText("");
        }
        TextView providerView = (TextView) this.providerView.getValue();
        if (providerView != null) {
            providerView.setText(messageResId);
        }
        // The ERROR status is bound using the current order's provider.
        setStatus(BookingStatus.ERROR);
    }

    /**
     * Sets the current order that shall be reflected by the content of this view.
     */
    public final void setOrder(Order order) {
        // The order is stored before the null check, so setStatus sees a null order after
        // setOrder(null); the views keep their old content.
        this.order = order;

        if (order != null) {
            TextView priceView = (TextView) this.priceView.getValue();
            if (priceView != null) {
                // The price is truncated to an int and treated as the minor unit, so 12.99 becomes
                // 12.
                int total = (int) order.item.price;
                OrderItemOfferDto offer = order.getOffer();
                priceView.setText(formatPrice(total, offer != null ? offer.currency : null));
            }

            TextView dateView = (TextView) this.dateView.getValue();
            if (dateView != null) {
                String date = null;
                String dateString = order.item.date;
                if (dateString != null) {
                    CalendarDate parsedDate = CalendarDate.Parser.parse(dateString);
                    String text = StringUtils.getNiceDate(getContext(), parsedDate, true, DateFormatType.NORMAL);
                    String time = StringUtils.getNiceTime(getContext(), parsedDate);
                    // The format string combines the formatted date and time into a single string.
                    date = getContext().getString(de.talnolor.common.R.string.haf_xbook_booking_datetime, text, time);
                }
                dateView.setText(date != null ? date : "");
            }

            // Shows the localized booking provider, if available
            Resources resources = getResources();
            // The provider name builds a resource key; for example, provider "taxi" looks up
            // haf_xbook_provider_taxi.
            String providerStringId = "haf_xbook_provider_" + order.getProvider();
            String packageName = getContext().getPackageName();
            //noinspection AndroidLintDiscouragedApi
            int providerResId = resources.getIdentifier(providerStringId, "string", packageName);
            // getIdentifier returns 0 when the key is missing, so the provider text is then left
            // unchanged.
            @StringRes Integer stringResId = providerResId > 0 ? providerResId : null;
            if (stringResId != null) {
                TextView providerView = (TextView) this.providerView.getValue();
                if (providerView != null) {
                    providerView.setText(stringResId);
                }
            }

            // Shows the icon of the booking provider
            ImageView providerIconView = (ImageView) this.providerIconView.getValue();
            if (providerIconView != null) {
                // The icon is resolved from a "prod_" key built from the provider.
                ProductResourceProvider providerIconTable = new ProductResourceProvider(getContext(), order.getProvider());
                int iconRes = providerIconTable.getDrawableResourceId();
                providerIconView.setImageResource(iconRes);
            }
        }
    }

    /**
     * Handles the visualization of this region based on the given booking status.
     *
     * @param status The current status of this booking entry.
     */
    public final void setStatus(@Nullable BookingStatus status) {
        BookingStatusView statusView = (BookingStatusView) this.statusView.getValue();
        if (statusView != null) {
            Order order = BookingEntryView.this.order;
            // The provider key "taxi_deutschland" selects the taxi binder; every other provider,
            // including none, gets the default binder.
            String provider = order != null ? order.getProvider() : null;
            (provider != null && provider.equals("taxi_deutschland")
                    ? new TaxiBookingStatusPresenter(statusView)
                    : new BaseBookingStatusPresenter(statusView))
                    .bind(status != null ? status.state : null, status != null ? status.label : null,
                          status != null ? status.detail : null);
        }
    }

    public String formatPrice(int priceInPence, String currencyCode) {
        return CurrencyUtilsKt.getCurrencyString(getContext(), priceInPence, currencyCode);
    }
}
