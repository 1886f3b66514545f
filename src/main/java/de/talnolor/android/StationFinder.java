package de.talnolor.android;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.text.TextUtils;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ParcelUtilsKt;
import de.talnolor.widget.services.LegacyWidgetWorker;

import app.talnolor.CalendarDate;
import app.talnolor.LocationSearchConfig;
import app.talnolor.LocationSearchFragment;
import app.talnolor.LocationSearchUtils;
import app.talnolor.StationBoardQuery;
import app.talnolor.DepartureWidgets;

/**
 * Variant of the main activity that lets another part of the app pick a stop (the ticket shop's
 * StationPickerActivity starts it with ACTION_GET_STOP): the location search for stations, and the
 * picked stop as result (station.id, station.name, station.geo.x/y in millionths of a degree).
 * It is also the departures widget's configure step (ACTION_APPWIDGET_CONFIGURE): the picked station
 * becomes the widget's station board.
 */
public class StationFinder extends TalnolorApp {

    static final String ACTION_GET_STOP = "de.talnolor.android.ACTION_GET_STOP";
    private static final String RESULT_KEY = "StationFinder.stop";

    @Override
    public final boolean handleIntent() {
        Intent intent = getIntent();
        if (intent == null || !(ACTION_GET_STOP.equals(intent.getAction())
                || AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(intent.getAction()))) {
            return false;
        }
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        LocationSearchConfig config = new LocationSearchConfig();
        config.isStationOnly = true;
        config.allowCurrentPosition = intent.getBooleanExtra("filter.currentPos", false);
        String hint = intent.getStringExtra("showhint");
        if (!TextUtils.isEmpty(hint)) {
            config.hint = hint;
        }
        String title = intent.getStringExtra("showtitle");
        AppUtils.runOnUiThreadAndWait(() -> {
            FragmentResultManager.INSTANCE.registerListener(RESULT_KEY, this, (key, bundle) -> {
                Location stop = ParcelUtilsKt.getLocation(bundle, "LocationSearch.ResultLocation");
                if (stop != null) {
                    setResult(RESULT_OK, appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID ? setUpWidget(appWidgetId, stop) : toResult(stop));
                }
                finish();
            });
            LocationSearchFragment screen = new LocationSearchFragment();
            LocationSearchUtils.INSTANCE.setupLocationSearch(screen, config, RESULT_KEY, 0);
            if (!TextUtils.isEmpty(title)) {
                screen.setTitle(title);
            }
            // The search opens over the app's default stack, which the main activity would
            // otherwise show over it once startup is done.
            if (talnolorViewNavigation.getCurrentStack() == null && getDefaultAction() != null) {
                getDefaultAction().execute(this, talnolorViewNavigation);
            }
            talnolorViewNavigation.showView(screen, 7);
        });
        return true;
    }

    /** Stores the stop's departures as the widget's request and has the widget show them. */
    private Intent setUpWidget(int appWidgetId, Location stop) {
        DepartureWidgets.store(this, appWidgetId, new StationBoardQuery(stop, new CalendarDate(), true));
        LegacyWidgetWorker.enqueue(this, appWidgetId, true);
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }

    /** The stop as the picker's caller reads it (StationLocation). */
    static Intent toResult(Location stop) {
        Intent result = new Intent();
        result.putExtra("station.id", stop.getStationNumber());
        result.putExtra("station.name", stop.getName());
        GeoPoint point = stop.getGeoPoint();
        if (point != null) {
            result.putExtra("station.geo.x", point.getLongitudeE6());
            result.putExtra("station.geo.y", point.getLatitudeE6());
        }
        return result;
    }
}
