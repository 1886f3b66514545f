package app.talnolor;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Stop;
import de.talnolor.spf.R;

/**
 * Journey screen for a single train; using a stop as arrival is never offered, using it as
 * departure only when configured.
 */
public class MyTrainFragment extends JourneyScreen
    implements StopActionHandler
{
    @Override
    public final boolean isUseAsDepartureEnabled()
    {
        return AppMainConfig.instance.getBoolean("MY_TRAIN_SHOW_USE_AS_DEPARTURE", false);
    }

    public static final int DEFAULT_TYPE = 0;


    public MyTrainFragment()
    {
        setTitle(R.string.haf_nav_title_mytrain);
    }

    @Override
    public final boolean isUseAsArrivalEnabled()
    {
        return false;
    }

    @NonNull
    public final CalendarDate getTimeForStop(Stop stopinfo, boolean flag)
    {
        CalendarDate calendardate = new CalendarDate();
        // A negative stop time means none is known, so the current time of day is used instead.
        int i = AppConstants.getStopTime(stopinfo, flag);
        if (i < 0)
            i = calendardate.getTimeOfDay();
        // Uses the journey's date when known and keeps only the computed time of day.
        CalendarDate journeyDate = journey.getAllStops().getDate();
        if (journeyDate != null)
            calendardate = journeyDate;

        return calendardate.withTime(i);
    }

    public final void showStopInfo(Stop stopinfo, boolean flag)
    {
        // The third argument selects departures or arrivals for the station board, matching the
        // one used for the stop time.
        StationBoardQuery query = new StationBoardQuery(stopinfo.getLocation(), getTimeForStop(stopinfo, flag), flag);
        // Feeder and fetcher display needs the journey and stop attached to the query.
        if (MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false))
        {
            query.journey = journey;
            query.referenceStop = stopinfo;
        }
        StationTableFragment screen = FragmentUtils.createStationTableFragment(new StationTableArguments(null, flag ? StationTableTab.DEPARTURE : StationTableTab.ARRIVAL), query, false, TrmBannerTypes.toPrefix(getToolbarConfig().screenType));
        FragmentUtils.getNavigator(this).navigate(screen, 7);
    }

    @Override
    @NonNull
    public final JourneyDetailsAdapter.StopCallbacks createCallback()
    {
        // (was MultiCallback 25) a stop's tap opens its actions in a menu at its row
        return (anchor, stop) -> {
            PopupMenu popupMenu = new PopupMenu(requireContext(), anchor);
            popupMenu.getMenuInflater().inflate(de.talnolor.android.R.menu.haf_mytrain_actions, popupMenu.getMenu());
            // When station-table calls are prevented, the departure and arrival entries are removed.
            // Otherwise the info entry is removed.
            if (MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false)) {
                popupMenu.getMenu().removeItem(R.id.menu_show_departure);
                popupMenu.getMenu().removeItem(R.id.menu_show_arrival);
            } else {
                popupMenu.getMenu().removeItem(R.id.menu_show_info);
            }
            // (the case also removed menu_take_location_as_start where the start location is fixed,
            // a setting the tree does not have)
            if (MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false)) {
                // A time of -1 means that side of the stop has no time. A stop with no departure has
                // no feeder. A stop that has one replaces the arrival entry with the feeder entry, and
                // the same holds for fetcher and departure.
                if (stop.getDepartureTime() == -1) {
                    popupMenu.getMenu().removeItem(R.id.menu_show_feeder);
                } else {
                    popupMenu.getMenu().removeItem(R.id.menu_show_arrival);
                }
                if (stop.getArrivalTime() == -1) {
                    popupMenu.getMenu().removeItem(R.id.menu_show_fetcher);
                } else {
                    popupMenu.getMenu().removeItem(R.id.menu_show_departure);
                }
            } else {
                popupMenu.getMenu().removeItem(R.id.menu_show_feeder);
                popupMenu.getMenu().removeItem(R.id.menu_show_fetcher);
            }
            popupMenu.setOnMenuItemClickListener(item -> onStopMenuItemClick(item, stop));
            popupMenu.show();
        };
    }


}
