/*
 * Builds the row model for one journey at a stop. The constructor fixes the product icon,
 * direction, platform and message adapter once, choosing departure or arrival fields by
 * isDeparture. refresh fills the four LiveData texts for times and descriptions, and it can be
 * called again later to update them without rebuilding the item.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;

/**
 * One journey of an ungrouped station board: its time at the stop, line, direction and platform.
 */
public final class StopEntryItem extends EntryItem {
    @NonNull
    public final Context context;
    @NonNull
    public final JourneyDetails product;
    public final boolean isDeparture;
    public final MutableLiveData<CharSequence> departureTime = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> arrivalTime = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> departureDescription = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> arrivalDescription = new MutableLiveData<>();
    /**
     * Both widths start at 0, and nothing in this class changes them.
     */
    public int minWidth = 0;
    public int lineNameMinWidth = 0;
    @Nullable
    public final Drawable productDrawable;
    public final boolean productImageVisible;
    @Nullable
    public final CharSequence direction;
    @Nullable
    public final CharSequence platform;
    public final boolean platformVisible;
    public final boolean platformChanged;
    @Nullable
    public final CharSequence anabStation = null;
    public final boolean anabStationVisible = false;
    public final boolean lowerMessagesVisible = false;
    public final boolean upperMessagesVisible;
    @Nullable
    public final CustomListAdapter lowerMessageAdapter = null;
    @Nullable
    public final CustomListAdapter upperMessageAdapter;

    public StopEntryItem(@NonNull Context context, @NonNull JourneyDetails journey, boolean isDeparture) {
        super(idOf(journey));
        this.context = context;
        this.product = journey;
        this.isDeparture = isDeparture;
        Stop stop = journey.getStop();
        productDrawable = new ProductResourceProvider(context, journey).getDrawable();
        productImageVisible = productDrawable != null;
        // Departures show where the journey goes; arrivals show where it came from.
        direction = isDeparture ? journey.getDestination() : journey.getOrigin();
        Platform stopPlatform = isDeparture ? stop.getDeparturePlatform() : stop.getArrivalPlatform();
        platform = stopPlatform != null ? stopPlatform.getDisplayName() : null;
        // An empty platform name counts as absent, so the platform stays hidden for both null and
        // empty text.
        platformVisible = platform != null && platform.length() > 0;
        platformChanged = isDeparture ? stop.hasDeparturePlatformChange() : stop.hasArrivalPlatformChange();
        upperMessagesVisible = journey.getMessageCount() > 0;
        // The message adapter is built only when the journey has messages; otherwise it stays null
        // and upperMessagesVisible is false.
        upperMessageAdapter = upperMessagesVisible ? new MessageListAdapter<>(context, null, journey) : null;
        // Called last so the LiveData already hold text when the constructor returns; refresh
        // reads product and direction, so both must be assigned before this call.
        refresh(false);
    }

    /** The time at the stop: the realtime one where the server gives it, else the planned one. */
    @Override
    public void refresh(boolean realtime) {
        Stop stop = product.getStop();
        // A negative realtime value means the server gave none, so the planned time is used; for
        // example, a realtime value of -1 with planned time t formats t.
        String departure = StringUtils.getStopTime(context, stop.getRtDepartureTime() >= 0 ? stop.getRtDepartureTime() : stop.getDepartureTime(), true);
        String arrival = StringUtils.getStopTime(context, stop.getRtArrivalTime() >= 0 ? stop.getRtArrivalTime() : stop.getArrivalTime(), true);
        departureTime.setValue(departure);
        arrivalTime.setValue(arrival);
        // Both departure and arrival texts are set regardless of isDeparture, each joining its
        // time with the journey name and direction, separated by spaces.
        departureDescription.setValue(departure + " " + product.getName() + " " + direction);
        arrivalDescription.setValue(arrival + " " + product.getName() + " " + direction);
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_entry_ungrouped;
    }
}
