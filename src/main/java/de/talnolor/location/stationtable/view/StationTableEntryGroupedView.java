/*
 * Displays one station board entry from a StationBoardItemInfo view model: a line signet,
 * direction, via station, platform, product icon, time and an optional list of messages.
 * setEntries or setViewModel store the data and call bindViewModel, which fills each view present
 * in the inflated layout and then composes a spoken content description for the whole entry. The
 * time text is built after layout because it depends on the measured width. Subclasses can swap
 * the view model and the message adapter through createViewModel and createMessageAdapter.
 */
package de.talnolor.location.stationtable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.JourneyDescriptions;
import app.talnolor.JourneyDetails;
import app.talnolor.MessageListAdapter;
import app.talnolor.MessageMappingRegistry;
import app.talnolor.CalendarDate;
import app.talnolor.StationBoardItemInfo;

import java.util.ArrayList;
import java.util.List;

public class StationTableEntryGroupedView extends LinearLayout{

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is available
     * here, and a subclass override of createViewModel supplies the model.
     */
    public StationBoardItemInfo viewModel = createViewModel();
    public ProductSignetView productSignet;
    public TextView arrowView;
    public TextView directionView;
    public TextView viaView;
    public TextView platformView;
    public ImageView productIcon;
    public TextView timeView;
    public CustomListView upperMessageList;
    /**
     * Cached so that repeated binds for the same stop reuse it; its listItem is compared with the
     * selected journey's stop.
     */
    public MessageListAdapter messageAdapter;

    public StationTableEntryGroupedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext())
                .inflate(R.layout.haf_view_stationtable_entry_grouped, this, true);

        productSignet = findViewById(R.id.text_line_name);
        arrowView = findViewById(R.id.text_arrow);
        directionView = findViewById(R.id.text_direction);
        viaView = findViewById(R.id.text_anabstation);
        platformView = findViewById(R.id.text_platform);
        productIcon = findViewById(R.id.image_product_icon);
        timeView = findViewById(R.id.text_time);
        upperMessageList = findViewById(R.id.rt_connection_upper_message_list);
    }

    @Nullable
    public MessageListAdapter createMessageAdapter(JourneyDetails journeyDetails) {
        MessageMappingRegistry regisrty = MessageMappingRegistry.getInstance(getContext());
        // Messages come from the registry's "StationBoardJourney" mapping, applied to the
        // journey's stop.
        return new MessageListAdapter<>(
                getContext(),
                regisrty.get("StationBoardJourney"),
                journeyDetails.getStop(),
                false
        );
    }

    public StationBoardItemInfo createViewModel() {
        return new StationBoardItemInfo(getContext());
    }

    @SuppressLint("RtlHardcoded")
    public final void bindViewModel() {
        // A null model leaves all views and the content description unchanged.
        if (viewModel == null) return;

        // Each view is optional in the layout, hence the null checks.
        if (platformView != null) {

            ViewUtils.setTextAndVisible(platformView, viewModel.getPlatformText(),
                    !TextUtils.isEmpty(viewModel.getPlatformText()));

            JourneyDetails platformJourney = viewModel.getSelectedJourney();
            boolean platformChanged;
            // Without a selected journey the platform is drawn in the normal text color.
            if (platformJourney == null) {
                platformChanged = false;
            } else {
                Stop stop = platformJourney.getStop();
                // Which platform change flag applies depends on whether the board shows departures
                // or arrivals.
                platformChanged = viewModel.departure ? stop.hasDeparturePlatformChange() : stop.hasArrivalPlatformChange();
            }
            platformView.setTextColor(ContextCompat.getColor(viewModel.context,
                    platformChanged ?
                            de.talnolor.common.R.color.haf_platform_changed : de.talnolor.common.R.color.haf_text_normal));
        }

        if (directionView != null) {
            directionView.setMaxLines(viewModel.getMaxLines());
            directionView.setEllipsize(viewModel.getEllipsize());
            JourneyDetails directionJourney = viewModel.getSelectedJourney();
            directionView.setText(directionJourney == null ? null
                    : StringUtils.getJourneyDirection(viewModel.context, directionJourney, viewModel.departure));
            // Right gravity is applied for right-to-left locales.
            if (AppUtils.isRtl(getContext())) {
                directionView.setGravity(Gravity.RIGHT);
            }
        }

        // Departure boards show a right arrow and arrival boards a left one.
        ViewUtils.setText(arrowView, viewModel.context.getString(viewModel.departure
                ? de.talnolor.common.R.string.haf_arrow_right : de.talnolor.common.R.string.haf_arrow_left));

        if (viaView != null) {
            // The via text is shown only when annotations are enabled through showDelayed.
            ViewUtils.setTextAndVisible(viaView, viewModel.getStationName(), viewModel.showDelayed);
        }

        if (productIcon != null) {
            JourneyDetails iconJourney = viewModel.getSelectedJourney();
            productIcon.setImageBitmap(iconJourney == null ? null
                    : new ProductResourceProvider(viewModel.context, iconJourney).getBitmap(viewModel.maxIconHeight));
        }

        JourneyDetails iconJourney = viewModel.getSelectedJourney();
        // The icon stays visible only when a bitmap could be produced for the selected journey.
        ViewUtils.setVisible(productIcon, (iconJourney == null ? null
                : new ProductResourceProvider(viewModel.context, iconJourney).getBitmap(viewModel.maxIconHeight)) != null);

        if (productSignet != null) {
            productSignet.setProductAndVisibility(viewModel.getSelectedJourney());
        }

        if (timeView != null) {
            // Setting the same layout params again requests a new layout, so the posted task below
            // runs with an up-to-date width.
            timeView.setLayoutParams(timeView.getLayoutParams());

            if (timeView != null) {
                // The time text depends on the available width, so build it after layout
                timeView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the text while the content width (width minus both paddings) is
                        // zero or less, e.g. before the view has been measured.
                        if (timeView.getWidth() - timeView.getPaddingRight() - timeView.getPaddingLeft() > 0) {
                            timeView.setText(viewModel.buildText(timeView.getPaint(), timeView.getWidth()));
                        }
                    }
                });
            }
        }

        // Must run before the description below, which reads the stationNameText set here.
        if (upperMessageList != null && viewModel.getSelectedJourney() != null) {
            JourneyDetails journeyDetails = viewModel.getSelectedJourney();
            // Only recreate the message adapter when the stop has changed
            if (messageAdapter == null
                    || messageAdapter.listItem != viewModel.getSelectedJourney().getStop()) {
                // The adapter is recreated only when the selected stop differs by reference from
                // the stop it was built for; in the compact subclass the factory returns null, so
                // it is recreated on every bind.
                messageAdapter = createMessageAdapter(journeyDetails);
                if (messageAdapter != null && messageAdapter.getItemCount() > 0) {
                    upperMessageList.setAdapter(messageAdapter);
                    upperMessageList.setVisibility(VISIBLE);
                    ViewUtils.setVisible(findViewById(R.id.rt_upper_message_list_divider), true);
                    // The messages' content description is kept in stationNameText so that the
                    // entry description below can append it.
                    viewModel.stationNameText = messageAdapter.getContentDescription();
                } else {
                    upperMessageList.setVisibility(GONE);
                    ViewUtils.setVisible(findViewById(R.id.rt_upper_message_list_divider), false);
                    viewModel.stationNameText = null;
                }
            }
        }

        StationBoardItemInfo info = viewModel;
        String minutesFormat = info.context.getString(de.talnolor.common.R.string.haf_format_stationlist_minuten);
        // Padding the spoken minute word with spaces lets it stand as a separate word once it
        // replaces the abbreviation.
        String minutesDescription = new StringBuilder(" ")
                .append(info.context.getString(de.talnolor.common.R.string.haf_descr_stationlist_minuten))
                .append(" ").toString();
        JourneyDetails journey = info.getSelectedJourney();
        SpannableStringBuilder description = null;
        if (journey != null) {
            Stop stop = journey.getStop();
            String productDescription = JourneyDescriptions.getProductDescription(info.context, journey.getStop().getLocation(), journey);
            String directionDescription = JourneyDescriptions.getDirectionDescription(info.context, journey, info.departure);
            String platformDescription = !TextUtils.isEmpty(info.getPlatformText())
                    ? StringUtils.getPlatformDescription(info.context, stop, info.departure) + " " : "";
            String boardType = info.context.getString(info.departure ? de.talnolor.common.R.string.haf_descr_stationlist_departures
                    : de.talnolor.common.R.string.haf_descr_stationlist_arrivals);
            // buildText is called without paint and width here, giving the time text without
            // fitting; replaceAll treats minutesFormat as a regular expression.
            String timeDescription = info.buildText(null, 0).toString().replaceAll(minutesFormat, minutesDescription);
            // The description combines product, direction, platform text with an optional platform
            // change note, station name, board type and spoken time.
            description = new SpannableStringBuilder(info.context.getResources()
                    .getString(de.talnolor.common.R.string.haf_descr_stationtable_product_entry, productDescription, directionDescription,
                            new StringBuilder(platformDescription).append(" ").append(
                                    (info.departure ? stop.hasDeparturePlatformChange() : stop.hasArrivalPlatformChange())
                                            ? info.context.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed) : "").append(" ").toString(),
                            info.getStationName(), boardType, timeDescription));
            // Either cancellation flag adds the cancelled note.
            if (stop.isDepartureCanceled() || stop.isArrivalCanceled()) {
                description.append(info.context.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled));
            }
            CharSequence messages = info.stationNameText;
            if (messages != null) {
                description.append(messages);
            }
            // The compact messaging note is appended once, and the flag is cleared so later binds
            // leave it out until it is set again.
            if (info.messagingCompact) {
                description.append(info.context.getString(de.talnolor.common.R.string.haf_descr_messaging_compact));
                info.messagingCompact = false;
            }
        }
        // With no selected journey the content description is set to null.
        setContentDescription(description);
    }

    public final void setEntries(List<JourneyDetails> journeys, boolean departure, boolean productFilterEnabled, int selectedIndex, CalendarDate date, boolean withAnnotations) {
        // The journeys are copied, so later changes to the caller's list do not affect the shown
        // entry.
        viewModel.journeys = new ArrayList<>(journeys);
        viewModel.departure = departure;
        viewModel.selectedIndex = selectedIndex;
        viewModel.day = date;
        viewModel.showDelayed = withAnnotations;

        bindViewModel();
    }

    public void setViewModel(StationBoardItemInfo viewModel) {
        this.viewModel = viewModel;
        bindViewModel();
    }

}
