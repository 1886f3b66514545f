/*
 * Inflates a stop row layout into this grid and fills its child views from a StopRowBuilder. Both
 * wide setStop overloads wrap their arguments in a new StopRowBuilder and pass it to the
 * one-argument setStop, which does all the work. That method writes back into the builder: it may
 * clear upperLineSolid or lowerLineSolid, and it caches the formatted platform strings and the
 * accessibility description, so a builder passed in again keeps those values. The arrival and
 * departure columns show only when their line flag is still true after these changes.
 * showAboButton and setShowBottomDivider take effect on the next setStop call.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.StyledLineResourceProvider;
import de.talnolor.utils.ViewUtils;

import app.talnolor.MessageSourceAdapter;
import app.talnolor.MessageSource;
import app.talnolor.ProtocolUtils;
import app.talnolor.ResultItemBuilder;
import app.talnolor.StopRowBuilder;

import java.util.ArrayList;

/**
 * A view that draws a line on the left and a station name next to it and contains additional
 * components like platforms and messages.
 * <p>
 * Use setStop to update the view.
 */
public class StopLineView extends GridLayout {

    /**
     * Child views looked up once in the constructor from the inflated layout; the platform views
     * and lowerMessageList are null-checked at their first use.
     */
    public PerlView perlView;
    public StopTimeView arrivalTimeView;
    public StopTimeView departureTimeView;
    public TextViewWithIcons stopNameView;
    public TextView arrivalPlatformView;
    public TextView departurePlatformView;
    public TextView additionalStopView;
    public CustomListView lowerMessageList;
    public View aboButton;

    /**
     * Row data from the latest setStop call; setStop changes flags and cached strings on this
     * object.
     */
    public StopRowBuilder stopData;

    /**
     * Read only in setStop, which shows or hides aboButton from it, so setting it needs a later
     * setStop call to show.
     */
    public boolean showAboButton;
    public boolean showBottomDivider = false;

    /**
     * One of the values in ViewUtils.VIEW_VISIBILITY, chosen by the theme's
     * perlDividerStartVisibility index; setStop only checks whether it equals View.VISIBLE.
     */
    public int dividerStartVisibility;

    /**
     * Text colors taken from the freshly inflated layout, before any change, so setStop can
     * restore them when a reused row shows an unchanged platform after a changed one.
     */
    private ColorStateList arrivalPlatformDefaultColors;
    private ColorStateList departurePlatformDefaultColors;

    public StopLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Turns off GridLayout's automatic default margins, so child spacing comes only from the
        // inflated layout.
        setUseDefaultMargins(false);
        // Attaching to this grid adds the layout's children directly to it, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stop_line, this, true);

        perlView = findViewById(de.talnolor.spf.R.id.perl);
        arrivalTimeView = findViewById(de.talnolor.spf.R.id.stoptime_arrival);
        departureTimeView = findViewById(de.talnolor.spf.R.id.stoptime_departure);
        stopNameView = findViewById(de.talnolor.spf.R.id.text_stop_name);
        arrivalPlatformView = findViewById(de.talnolor.spf.R.id.text_platform_arrival);
        departurePlatformView = findViewById(de.talnolor.spf.R.id.text_platform_departure);
        additionalStopView = findViewById(de.talnolor.spf.R.id.text_stop_additional);
        lowerMessageList = findViewById(de.talnolor.spf.R.id.rt_lower_message_list);
        aboButton = findViewById(de.talnolor.spf.R.id.button_journey_location_abo);
        arrivalPlatformDefaultColors = arrivalPlatformView != null ? arrivalPlatformView.getTextColors() : null;
        departurePlatformDefaultColors = departurePlatformView != null ? departurePlatformView.getTextColors() : null;

        // The row is clickable unless the XML sets android:clickable to false; the array is
        // recycled in finally so a failing read does not leak it.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attributeSet, new int[]{android.R.attr.clickable}, 0, 0);
        try {
            setClickable(a.getBoolean(0, true));
        } finally {
            a.recycle();
        }

        // Read from the context's theme, not from attributeSet, so the value applies to every row
        // under that theme; index 2 is used when the theme does not set it.
        a = getContext().obtainStyledAttributes(new int[]{de.talnolor.spf.R.attr.perlDividerStartVisibility});
        final int idx = a.getInteger(0, 2);
        // The integer is used as an array index, so a theme value outside
        // ViewUtils.VIEW_VISIBILITY throws here.
        dividerStartVisibility = ViewUtils.VIEW_VISIBILITY[idx];
        a.recycle();
    }

    /**
     * should the bottom divider be shown or not.
     *
     * @param showBottomDivider true if it should be shown.
     */
    public void setShowBottomDivider(boolean showBottomDivider) {
        // Only stored; the bottom divider views change on the next setStop.
        this.showBottomDivider = showBottomDivider;
    }

    /**
     * call to set the view's data.
     */
    public final void setStop(@NonNull Stop stop, @NonNull StyledLineResourceProvider lineResourceProvider,
                              boolean upperLineSolid, boolean lowerLineSolid, boolean showDetourArrow,
                              @Nullable RealtimeFormatter timeFormatter, boolean isEndStop,
                              MessageSourceAdapter<? extends MessageSource> locationDetails,
                              @Nullable CustomListView.OnItemClickListener locationDetailsItemClickListener,
                              final ResultItemBuilder<? extends MessageSource> infoData) {
        // Same as the longer overload with isHighlighted set to false.
        setStop(stop, lineResourceProvider, upperLineSolid, lowerLineSolid, showDetourArrow, timeFormatter, isEndStop, false, locationDetails, locationDetailsItemClickListener, infoData);
    }

    /**
     * call to set the view's data.
     */
    public final void setStop(@NonNull Stop stop, @NonNull StyledLineResourceProvider lineResourceProvider,
                              boolean upperLineSolid, boolean lowerLineSolid, boolean showDetourArrow,
                              @Nullable RealtimeFormatter timeFormatter, boolean isEndStop, boolean isHighlighted,
                              MessageSourceAdapter<? extends MessageSource> locationDetails,
                              @Nullable CustomListView.OnItemClickListener locationDetailsItemClickListener,
                              final ResultItemBuilder<? extends MessageSource> infoData) {
        // A new StopRowBuilder is built on each call, so values cached in a previous builder, such
        // as platform text and content description, do not carry over.
        setStop(new StopRowBuilder(getContext(), stop, lineResourceProvider, upperLineSolid, lowerLineSolid, showDetourArrow, isHighlighted, locationDetails,
                locationDetailsItemClickListener, infoData, timeFormatter));
    }

    /**
     * call to set the view's data. slightly more abstract than the other overload.
     */
    public final void setStop(@NonNull StopRowBuilder stopData) {

        this.stopData = stopData;

        // When the layout has a message list, it shows stopData.dataSource and sends item clicks
        // to stopData.clickListener.
        if (lowerMessageList != null) {
            lowerMessageList.setAdapter(stopData.dataSource);
            lowerMessageList.setOnItemClickListener(stopData.clickListener);
        }

        // Called before the flags below change, so any use it makes of upperLineSolid and
        // lowerLineSolid sees the values the builder held on entry.
        stopData.applyLineStyle(perlView);

        // A hidden arrival time clears upperLineSolid, which then hides the arrival time view and
        // the arrival platform and changes what the content description says about arrival.
        if (this.stopData.stop.isArrivalHideTime()) {
            this.stopData.upperLineSolid = false;
        }
        if (this.stopData.stop.isDepartureHideTime()) {
            this.stopData.lowerLineSolid = false;
        }

        // With this flag on, a stop whose planned times, realtime times and cancel states match
        // for arrival and departure shows one time: lowerLineSolid is cleared, so only the arrival
        // column stays. Example: arrival and departure both planned at the same minute with no
        // realtime change and both flags true, so the departure column is hidden.
        boolean myConfigBeautifyVias = MainConfig.instance.getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false);
        if (myConfigBeautifyVias) {
            Stop sameTimeStop = this.stopData.stop;
            if (sameTimeStop.getArrivalTime() == sameTimeStop.getDepartureTime()
                    && sameTimeStop.getRtArrivalTime() == sameTimeStop.getRtDepartureTime()
                    && sameTimeStop.isArrivalCanceled() == sameTimeStop.isDepartureCanceled()
                    && this.stopData.upperLineSolid && this.stopData.lowerLineSolid) {
                this.stopData.lowerLineSolid = false;
            }
        }

        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.divider_bottom), showBottomDivider);
        // The start part of the divider shows only when the bottom divider is on and the theme
        // value is View.VISIBLE; any other theme value hides it.
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.divider_bottom_start), showBottomDivider && dividerStartVisibility == View.VISIBLE);

        // From here the possibly cleared flags decide which time views show; each one gets the row
        // data only when visible, with false for the arrival view and true for the departure view.
        boolean isArrivalVisible = this.stopData.upperLineSolid;

        ViewUtils.setVisible(arrivalTimeView, isArrivalVisible);
        if (isArrivalVisible)
            arrivalTimeView.setStop(this.stopData, false);

        boolean isDepartureVisible = this.stopData.lowerLineSolid;
        ViewUtils.setVisible(departureTimeView, isDepartureVisible);
        if (isDepartureVisible)
            departureTimeView.setStop(this.stopData, true);

        stopNameView.setText(this.stopData.buildTitle());
        // Icons come from the row's result item builder when one was given; otherwise an empty
        // list is passed.
        stopNameView.setIconsByResIds((this.stopData.dataObserver != null) ? this.stopData.dataObserver.getIconResIds() : new ArrayList<>()
        );
        ViewUtils.setVisible(additionalStopView, stopData.stop.isAdditionalStop());

        // Platform text is formatted on the first setStop with this builder and reused on later
        // calls with the same builder.
        if (stopData.arrPlatform == null) {
            stopData.arrPlatform = StringUtils.formatPlatform(stopData.context, stopData.stop.getArrivalPlatform(),
                    de.talnolor.common.R.string.haf_descr_platform);
        }
        String platformLabel = stopData.arrPlatform;
        if (stopData.depPlatform == null) {
            stopData.depPlatform = StringUtils.formatPlatform(stopData.context, stopData.stop.getDeparturePlatform(),
                    de.talnolor.common.R.string.haf_descr_platform);
        }
        String departurePlatform = stopData.depPlatform;
        // The arrival platform shows only when the arrival column is visible, its text is not
        // empty, and it does not repeat a visible departure platform. Example: both format to the
        // same label and both columns show, so only the departure label appears; with the
        // departure column hidden the arrival label shows.
        boolean showArrPlatform = isArrivalVisible && !(departurePlatform.equals(platformLabel) && isDepartureVisible) && !"".equals(platformLabel);
        ViewUtils.setVisible(arrivalPlatformView, showArrPlatform);
        if (showArrPlatform) {
            arrivalPlatformView.setText(platformLabel);
            // The changed color is set for a changed platform, otherwise the default colors are
            // restored for a reused view.
            if (stopData.stop.hasArrivalPlatformChange()) {
                arrivalPlatformView.setTextColor(ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_platform_changed));
            } else {
                arrivalPlatformView.setTextColor(arrivalPlatformDefaultColors);
            }
        }

        // No duplicate check is needed here, since the arrival label already gives way to an
        // identical departure label.
        boolean showDepPlatform = isDepartureVisible && !"".equals(departurePlatform);
        ViewUtils.setVisible(departurePlatformView, showDepPlatform);
        if (showDepPlatform) {
            departurePlatformView.setText(departurePlatform);
            if (stopData.stop.hasDeparturePlatformChange()) {
                departurePlatformView.setTextColor(ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_platform_changed));
            } else {
                departurePlatformView.setTextColor(departurePlatformDefaultColors);
            }
        }

        ViewUtils.setVisible(aboButton, showAboButton);

        // the content description is built once and cached in the row data
        if (stopData.contentDescription == null) {
            // Uses the flags as adjusted above, so a cleared upperLineSolid or lowerLineSolid also
            // changes the matching part of the spoken text.
            Context context = stopData.context;
            Stop stop = stopData.stop;
            boolean arrival = stopData.upperLineSolid;
            boolean departure = stopData.lowerLineSolid;
            boolean highlighted = stopData.isHighlighted;
            Resources resources = context.getResources();
            RealtimeFormatter formatter = new RealtimeFormatter(context);
            boolean isStation = stop.getLocation().getType() == 1;
            String description = "";
            // isStation and highlighted pick the opening: a station gets the prefix block with its
            // name; a highlighted station then adds one arrival or start label with its time.
            if (isStation && !highlighted) {
                description = ProtocolUtils.builder("")
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_stop_prefix_block,
                        stop.getLocation().getName() + " ")).toString();
            }
            // These flags record whether a canceled note was already added, so later blocks do not
            // announce the same cancellation twice; a canceled departure is reported before a
            // canceled arrival.
            boolean departureCanceledShown;
            boolean arrivalCanceledShown;
            if (isStation && highlighted) {
                description = ProtocolUtils.builder(description)
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_stop_prefix_block,
                        stop.getLocation().getName() + " "))
                        .append(resources.getString(arrival ? de.talnolor.common.R.string.haf_arrival
                        : de.talnolor.common.R.string.haf_descr_conn_walk_start)).append(" ")
                        .append(formatter.getTimeDescription(arrival ? stop.getArrivalTime() : stop.getDepartureTime(),
                        arrival ? stop.getRtArrivalTime() : stop.getRtDepartureTime())).toString();
                if (stop.isDepartureCanceled()) {
                    description = ProtocolUtils.builderJoined(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                    departureCanceledShown = true;
                    arrivalCanceledShown = false;
                } else if (stop.isArrivalCanceled()) {
                    description = ProtocolUtils.builderJoined(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                    departureCanceledShown = false;
                    arrivalCanceledShown = true;
                } else {
                    departureCanceledShown = false;
                    arrivalCanceledShown = false;
                }
            } else {
                departureCanceledShown = false;
                arrivalCanceledShown = false;
            }
            // A highlighted non-station row opens with the plain name, a comma, then the same
            // label, time and canceled note as a highlighted station.
            if (!isStation && highlighted) {
                description = ProtocolUtils.builder(description).append(stop.getLocation().getName()).append(", ")
                        .append(resources.getString(arrival ? de.talnolor.common.R.string.haf_arrival
                        : de.talnolor.common.R.string.haf_descr_conn_walk_start)).append(" ")
                        .append(formatter.getTimeDescription(arrival ? stop.getArrivalTime() : stop.getDepartureTime(),
                        arrival ? stop.getRtArrivalTime() : stop.getRtDepartureTime())).toString();
                if (stop.isDepartureCanceled() && !departureCanceledShown) {
                    description = ProtocolUtils.builderJoined(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                    departureCanceledShown = true;
                } else if (stop.isArrivalCanceled() && !arrivalCanceledShown) {
                    description = ProtocolUtils.builderJoined(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                    arrivalCanceledShown = true;
                }
            }
            // Rows that are not highlighted describe arrival and departure separately, each with
            // its time block, a canceled note and its platform; highlighted rows skip both and
            // keep the single time added above.
            if (arrival && !highlighted) {
                description = ProtocolUtils.builderJoined(description, " ")
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_stop_arrival_time_block,
                        formatter.getTimeDescription(stop.getArrivalTime(), stop.getRtArrivalTime()))).append(" ").toString();
                if (stop.isArrivalCanceled() && !arrivalCanceledShown) {
                    description = ProtocolUtils.builderJoined(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                }
                // false asks for the arrival platform text; the departure block below passes true.
                String platformDescription = StringUtils.getPlatformDescription(context, stop, false);
                if (!TextUtils.isEmpty(platformDescription)) {
                    description = description + " " + platformDescription + " ";
                    // Each part announces only its own platform change.
                    if (stop.hasArrivalPlatformChange()) {
                        description = ProtocolUtils.builder(description)
                                .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed))
                                .toString();
                    }
                }
            }
            // Runs after the arrival block, so a row with both flags set speaks arrival first,
            // then departure.
            if (departure && !highlighted) {
                description = ProtocolUtils.builderJoined(description, " ")
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_start_time_block,
                        formatter.getTimeDescription(stop.getDepartureTime(), stop.getRtDepartureTime()))).append(" ")
                        .toString();
                if (stop.isDepartureCanceled() && !departureCanceledShown) {
                    description = ProtocolUtils.builderJoined(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                }
                String platformDescription = StringUtils.getPlatformDescription(context, stop, true);
                if (!TextUtils.isEmpty(platformDescription)) {
                    description = description + " " + platformDescription + " ";
                    if (stop.hasDeparturePlatformChange()) {
                        description = ProtocolUtils.builder(description)
                                .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed))
                                .toString();
                    }
                }
            }
            // The builder is stored in stopData before the appends below, so the info text and
            // location details also end up in the cached description.
            SpannableStringBuilder builder = stopData.contentDescription = new SpannableStringBuilder(description).append("\n");
            ResultItemBuilder infoData = stopData.dataObserver;
            if (infoData != null) {
                builder.append(infoData.getDescription()).append("\n");
            }
            MessageSourceAdapter locationDetails = stopData.dataSource;
            if (locationDetails != null) {
                // Appended after the info description, so the message list text always comes last.
                stopData.contentDescription.append(locationDetails.getDescriptionText());
            }
        }
        // Applied on every call, from the cache when this builder already has a description.
        setContentDescription(stopData.contentDescription);
    }
}
