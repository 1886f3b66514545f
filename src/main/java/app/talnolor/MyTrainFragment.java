/*
 * Journey screen whose stop actions open a station board for the chosen stop at the stop's time,
 * on the journey's date when that date is known. Use as departure is read from configuration, and
 * use as arrival is always off.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Stop;
import de.talnolor.spf.R;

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
        // A negative stop time falls back to the current time of day.
        int i = AppConstants.getStopTime(stopinfo, flag);
        if (i < 0)
            i = calendardate.getTimeOfDay();
        CalendarDate journeyDate = journey.getAllStops().getDate();
        // When the journey has a date, that date replaces today and the chosen time of day is
        // kept.
        if (journeyDate != null)
            calendardate = journeyDate;

        return calendardate.withTime(i);
    }

    public final void showStopInfo(Stop stopinfo, boolean flag)
    {
        StationBoardQuery query = new StationBoardQuery(stopinfo.getLocation(), getTimeForStop(stopinfo, flag), flag);
        // The journey and reference stop are attached to the query only when this option is on.
        if (MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false))
        {
            query.journey = journey;
            query.referenceStop = stopinfo;
        }
        // The flag chooses the tab: true opens departures and false opens arrivals.
        StationTableFragment screen = FragmentUtils.createStationTableFragment(new StationTableArguments(null, flag ? StationTableTab.DEPARTURE : StationTableTab.ARRIVAL), query, false, TrmBannerTypes.toPrefix(getToolbarConfig().screenType));
        FragmentUtils.getNavigator(this).navigate(screen, 7);
    }

    @Override
    @NonNull
    public final JourneyDetailsAdapter.StopCallbacks createCallback()
    {
        return new MultiCallback(this, 25);
    }


}
