/*
 * Supplies the texts of the shared connection header from one Connection: departure and arrival
 * times and stations, date, duration, change count and short price. setData stores the connection
 * and its end stops, narrowing them to the first and last ExtendedJourney sections when a config
 * flag is set, and then posts a ConnectionHeaderUpdater built with this view. The getters read
 * those stored fields, so they need setData to have run first.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.data.Stop;
import de.talnolor.spf.R;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.TariffUtils;

import app.talnolor.AppConfig;
import app.talnolor.AppMainConfig;
import app.talnolor.CalendarDate;
import app.talnolor.Connection;
import app.talnolor.ConnectionHeaderUpdater;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.ExtendedJourney;

/**
 * Connection header view for the ConnDetails view
 */
public class ConnectionDetailsHeaderView extends ConnectionHeaderView {

    /**
     * Start as the connection's own end stops; setData may replace them with stops of journey
     * sections.
     */
    public Stop departureStop, arrivalStop;
    public Connection connection;
    /**
     * Optional; when it has a product name, that name is shown instead of the departure station
     * name.
     */
    public ConnectionRequestParams viaInfo;


    public ConnectionDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final String targetDescription() {
        return getContext().getString(R.string.haf_descr_conn_arrival_time_station_block, targetLabel(), targetName());
    }

    @Override
    public final String targetLabel() {
        // Wraps the arrival stop's arrival time in a CalendarDate for the time formatter.
        return StringUtils.getNiceTime(getContext(), new CalendarDate(0, arrivalStop.getArrivalTime()));
    }

    @Override
    public final String targetName() {
        return arrivalStop.getLocation().getName();
    }

    @Override
    public final String dateText() {
        CalendarDate date = connection.getDate();

        // A connection without a date gives null date text.
        return date != null ? StringUtils.getNiceDate(getContext(), date) : null;
    }

    @Override
    public final String startDescription() {
        return getContext().getString(R.string.haf_descr_conn_start_time_station_block, startLabel(), startName());
    }

    @Override
    public final String startLabel() {
        return StringUtils.getNiceTime(getContext(), new CalendarDate(0, departureStop.getDepartureTime()));
    }

    @Override
    public final String startName() {
        // A product name from viaInfo takes precedence over the departure station's name.
        if (viaInfo != null && viaInfo.getProductName() != null)
            return viaInfo.getProductName();
        return departureStop.getLocation().getName();
    }

    @Override
    public final String durationText() {
        return getContext().getString(R.string.haf_duration_descr, StringUtils.formatDurationPdb(getContext(),
                connection.getDuration()));
    }

    @Override
    public final String priceText() {
        return TariffUtils.getShortPriceText(getContext(), connection.getTariff());
    }

    @Override
    public final OnClickListener favoriteClickListener() {
        // Returning null means the base constructor gives the favorite button no click listener.
        return null;
    }

    @Override
    public final Drawable favoriteIcon() {
        // Always the inactive favorite icon, whatever isFavorite returns.
        return ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_fav);
    }

    @Override
    public final String transfersText() {
        return getContext().getString(R.string.haf_changes_descr, String.valueOf(connection.getChangeCount()));
    }

    /**
     * The connection must be non-null, since its stops are read right away; viaInfo may be null.
     */
    public void setData(@Nullable ConnectionRequestParams viaInfo, Connection connection) {
        this.viaInfo = viaInfo;
        this.connection = connection;
        this.departureStop = connection.getDepartureStop();
        this.arrivalStop = connection.getArrivalStop();

        AppConfig appConfig = AppMainConfig.instance;
        // The flag defaults to false; when set, the forward loop takes the departure of the first
        // ExtendedJourney section and the backward loop the arrival of the last, so sections walk,
        // journey, journey, walk use sections 1 and 2. Without such sections the end stops stay.
        if (appConfig.getBoolean("SHOW_ONLY_STATIONS_IN_CONNDETAILS_HEADER", false)) {
            for (int i = 0; i < connection.getSectionCount(); i++) {
                if (connection.getSection(i) instanceof ExtendedJourney) {
                    departureStop = connection.getSection(i).getDepartureStop();
                    break;
                }
            }

            for (int i = connection.getSectionCount() - 1; i >= 0; i--) {
                if (connection.getSection(i) instanceof ExtendedJourney) {
                    arrivalStop = connection.getSection(i).getArrivalStop();
                    break;
                }
            }
        }

        // post runs the updater later on the UI thread, after all fields above are set.
        post(new ConnectionHeaderUpdater(this));
    }
}
