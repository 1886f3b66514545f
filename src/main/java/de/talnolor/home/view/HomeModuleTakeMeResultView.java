/*
 * Shows take-me-there results on the pages of a home-screen pager, three result views per page.
 * Location fixes arrive through onLocationResult, which keeps currentLocation and reverse-geocodes
 * a departure label when the fix moved far enough or a refresh is forced. updateResults then
 * reloads or refreshes only the current page's views, and page selection and refresh call it too.
 * It reads and writes resultHelper.lastLocation, so the helper, the pager, locationLoader and
 * locationText must be set before fixes arrive.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.takemethere.view.TakeMeThereResultView;

import app.core.config.AppConfig;
import app.core.config.TabType;
import app.talnolor.CalendarDate;
import app.core.data.StopTimes;
import app.core.data.takemethere.TakeMeThereResult;
import app.core.home.module.ClearableModule;
import app.core.home.module.LocationResultListener;
import app.core.home.module.ReloadableModule;
import app.core.home.takemethere.TakeMeThereResultHelper;
import app.core.positioning.PositionResult;
import app.core.positioning.geocoding.ReverseGeocoder;
import app.core.positioning.geocoding.ReverseGeocodingCallback;
import app.core.ui.takemethere.view.ResultViewUpdater;
import app.core.util.GeoUtils;

public class HomeModuleTakeMeResultView extends HomeModulePagerView implements ClearableModule, LocationResultListener, ReloadableModule, ViewPager.OnPageChangeListener {

    public static int locationRefreshDeviation = AppConfig.instance.properties.getInt("HOME_MODUL_TAKEMETHERE_REUSLT_LOCATION_REFRESH_DEVIATION", 0);
    public TakeMeThereResultHelper resultHelper;
    public PositionResult currentLocation;
    public TextView locationText;
    public ReverseGeocoder locationLoader;
    public TabType tabType;

    public HomeModuleTakeMeResultView(Context context) {
        super(context);
    }

    @Override
    public void clearResults() {
        if (resultHelper != null) {
            resultHelper.clear();
        }
    }

    @Override
    public void refresh() {
        updateResults(false);
    }

    @Override
    public void onLocationResult(PositionResult location, LocationResultListener.Result result, boolean forceRefresh) {
        if (result == LocationResultListener.Result.FOUND) {
            boolean locationChanged = true;
            // A first fix (currentLocation null) always counts as changed; a later fix counts as
            // changed only at locationRefreshDeviation or more from the stored one.
            if (currentLocation != null && GeoUtils.distance(currentLocation.getGeoPoint(), location.getGeoPoint()) < locationRefreshDeviation) {
                locationChanged = false;
            }
            // The position is kept even when it did not count as changed, so the next comparison
            // measures from the newest fix rather than the last geocoded one.
            currentLocation = location; // just update current position
            if (forceRefresh || locationChanged) {
                lastUpdate = new CalendarDate();
                // locationLoader is used without a null check, so it must be set before a found
                // fix arrives.
                locationLoader.resolve(location.getGeoPoint(), 98, new ReverseGeocodingCallback(locationText) {
                    @Override
                    public void onLocationResolved(@NonNull Object target, @NonNull Location location) {
                        final TextView locationView = (TextView) target;
                        String locationText = locationView.getContext().getString(R.string.haf_departure_short) + " " + location.getName();
                        locationView.setVisibility(VISIBLE);
                        locationView.setText(locationText);
                    }
                });
            }

            // This runs for every found fix, moved or not; updateResults makes its own change test
            // against resultHelper.lastLocation.
            updateResults(forceRefresh);
        } else {
            // Dropping the fix makes the next found fix count as changed; the label text is posted
            // so it is set on the view's UI thread.
            currentLocation = null;
            post(new Runnable() {
                @Override
                public void run() {
                    if (locationText != null) {
                        locationText.setText(de.talnolor.common.R.string.haf_location_unknown);
                    }

                }
            });

        }
    }

    @Override
    public void onPageScrolled(int i, float v, int j) {

    }

    @Override
    public void onPageSelected(int i) {
        updatePageIndicator();
        updateResults(false);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Returns without work until resultHelper and the pager exist.
     */
    public final void updateResults(boolean forceRefresh) {
        if (resultHelper == null) {
            return;
        }

        if (viewPager == null) {
            return;
        }

        int pageIndex = viewPager.getCurrentItem();

        Location location = null;
        if (currentLocation != null) {
            // The fix becomes a nameless Location; without a fix it stays null and load receives
            // null.
            location = new Location("", currentLocation.getCoordinate(), currentLocation.getAccuracy());
        }

        CalendarDate now = new CalendarDate();
        // The time is cut to whole minutes, e.g. 754123456 ms becomes 754080000.
        now.setTimeInMillis(now.getTimeInMillis() / 60000L * 60000L);
        // each page shows three results
        int index = pageIndex * 3;
        // Page 2 covers indices 6 to 8; the loop also stops at the end of the results, so a last
        // page may hold fewer.
        int lastIndex = index + 2;
        Location lastLocation = resultHelper.lastLocation;
        // The location counts as changed when nothing was stored or the new fix is at least the
        // helper's deviation away; losing the fix while one is stored counts as unchanged.
        boolean locationChanged = !(lastLocation != null
                && (location == null || GeoUtils.distance(lastLocation.getPoint(), location.getPoint()) < TakeMeThereResultHelper.locationRefreshDeviation));
        // Stored before the loop, so the next call compares against this location.
        resultHelper.lastLocation = location;
        for (; index <= lastIndex && index < resultHelper.results.size(); index++) {
            TakeMeThereResultView view = resultHelper.resultViews.get(index);
            if (view != null) {
                TakeMeThereResult result = view.result;
                boolean reloaded;
                // A cached result is kept unless a refresh is forced, the location moved, or its
                // departure has passed.
                if (result.hasResult() && !forceRefresh && !locationChanged) {
                    if (result.hasResult()) {
                        StopTimes departure = result.connection.getDepartureStop();
                        // The real-time departure is preferred; -1 marks none, and the scheduled
                        // time is used instead.
                        int departureTime = departure.getRealtimeDepartureTime() > -1 ? departure.getRealtimeDepartureTime() : departure.getDepartureTime();
                        CalendarDate departureDate = new CalendarDate(result.connection.getDate().getDayNumber(), departureTime);
                        if (now.getTimestamp() > departureDate.getTimestamp()) {
                            view.result.load(resultHelper.container.getContext(), view, location);
                            reloaded = true;
                        } else {
                            reloaded = false;
                        }
                    } else {
                        reloaded = false;
                    }
                } else {
                    view.result.load(resultHelper.container.getContext(), view, location);
                    reloaded = true;
                }
                // Results that were not reloaded get a ResultViewUpdater posted to their view's
                // thread.
                if (!reloaded) {
                    view.post(new ResultViewUpdater(view));
                }
            }
        }
    }
}
