/*
 * Publishes whether valid tickets exist as LiveData, polling on the main thread while observers
 * are active. Activation posts the poll task. Each run queries the connector, keeps the result
 * true for a grace window after tickets were last found, updates the value only on change, and
 * reschedules itself after 30 seconds.
 */
package app.talnolor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.utils.DateTimeUtils;

public final class TicketValidityMonitor {
    public final Context context;
    public long lastCheckMillis;
    public final TicketEosConnector connector;
    public final Handler handler;
    public final Runnable pollTask;
    public final int validityWindowMillis;
    public final MutableLiveData<Boolean> validityData;

    public TicketValidityMonitor(Context context, int durationSeconds) {
        this.handler = new Handler(Looper.getMainLooper());
        this.validityData = new MutableLiveData<Boolean>() {
            @Override
            public final void onActive() {
                TicketValidityMonitor.this.handler.post(TicketValidityMonitor.this.pollTask);
            }
        };
        this.pollTask = new Runnable() {
            @Override
            public final void run() {
                if (TicketValidityMonitor.this.validityData.hasActiveObservers()) {
                    boolean hasValidTickets = false;
                    // Without a registered connector the result stays false.
                    if (TicketValidityMonitor.this.connector != null) {
                        if (TicketValidityMonitor.this.connector.getValidTicketsList(TicketValidityMonitor.this.context).isEmpty()) {
                            // Example: with durationSeconds 60 the window is 60000 ms. If tickets
                            // were last seen 45000 ms ago the result is still true; at 61000 ms it
                            // becomes false.
                            if (DateTimeUtils.getCurrentTimeMillis() - TicketValidityMonitor.this.lastCheckMillis < TicketValidityMonitor.this.validityWindowMillis) {
                                hasValidTickets = true;
                            }
                        } else {
                            TicketValidityMonitor.this.lastCheckMillis = DateTimeUtils.getCurrentTimeMillis();
                            hasValidTickets = true;
                        }
                    }
                    // Comparing first avoids notifying observers with an unchanged value; the
                    // initial null value is always replaced.
                    if (TicketValidityMonitor.this.validityData.getValue() == null || ((Boolean) TicketValidityMonitor.this.validityData.getValue()).booleanValue() != hasValidTickets) {
                        TicketValidityMonitor.this.validityData.setValue(Boolean.valueOf(hasValidTickets));
                    }
                    // Rescheduling sits inside the hasActiveObservers check, so polling stops once
                    // no observers remain and restarts only through onActive.
                    TicketValidityMonitor.this.handler.postDelayed(TicketValidityMonitor.this.pollTask, 30000L);
                }
            }
        };
        this.lastCheckMillis = 0;
        this.context = context;
        this.validityWindowMillis = durationSeconds * 1000;
        this.connector = (TicketEosConnector) ServiceLocator.get(TicketEosConnector.class);
    }
}
