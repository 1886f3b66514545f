/*
 * Counts down to a fixed end time in epoch milliseconds, recomputing the remaining time only when
 * refresh() is called.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;

import de.rendavia.mticket.model.ticket.CountdownSecurityMethod;

/**
 * This class displays a text and a Timer counting down based on the given end timestamp.
 */
public class CountdownView extends BaseTimerView {

    private long endTime;
    /**
     * -1 until the first refresh(); it goes negative once the end time has passed.
     */
    private long remaining = -1;

    public CountdownView(Context context, CountdownSecurityMethod countdownSecurityMethod, long endTimestamp) {
        super(context, countdownSecurityMethod);
        endTime=endTimestamp;
    }

    public CountdownView(Context context, CountdownSecurityMethod countdownSecurityMethod, long endTimestamp, TicketOverlay parent) {
        super(context, countdownSecurityMethod, parent);
        endTime=endTimestamp;
    }

    @Override
    public String getDisplayText() {
        return format(getCurrentText(), remaining);
    }

    @Override
    public void refresh() {
        remaining = endTime-System.currentTimeMillis();
    }

    @Override
    public long getRemainingMillis() {
        return remaining;
    }

    @Override
    public boolean isFinished() {
        // Reads the clock directly instead of remaining, so it can report finished before
        // refresh() has updated the text.
        return endTime <= System.currentTimeMillis();
    }
}
