package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.view.Gravity;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.CountupSecurityMethod;
import de.rendavia.mticket.model.ticket.TicketEntry;

/**
 * This class is responsible for the timer implementation
 * it can be configured with a static start timestamp or with a validity period in seconds
 * if the security method is mirrored, this validity period is preferred over the given static start
 */
public class TicketTimerView extends BaseTimerView {

    private long remaining = -1;
    private long validityMillis = -1;
    private long startTime;

    public TicketTimerView(Context context, CountupSecurityMethod countupSecurityMethod, int validitySeconds, long startTimestamp, TicketOverlay parent) {
        super(context, countupSecurityMethod, parent);
        if(countupSecurityMethod.isMirrored()) {
            // In mirrored mode the display shows the fixed validity period instead of the elapsed
            // time, and it blinks fast.
            validityMillis=validitySeconds*1000L;
            setFastBlink(true);
        }
        startTime=startTimestamp;
    }

    public TicketTimerView(Context context, CountupSecurityMethod countupSecurityMethod, TicketEntry ticket, BaseTicketMeta ticketMeta) {
        super(context, countupSecurityMethod);
        if(countupSecurityMethod.isMirrored()) {
            validityMillis=ticket.getContent().getHeader().getWarnTime()*1000L;
            setFastBlink(true);
        }
        int secondsValidity = ticket.getContent().getHeader().getWarnTime();
        startTime = ticketMeta.getTicketState(getContext(), secondsValidity).getBegin().getTime();
    }

    @Override
    public String getDisplayText() {
        return format(getCurrentText(), remaining);
    }

    @Override
    public void refresh() {
        // Mirrored mode always shows the full validity; otherwise the value counts up as the time
        // elapsed since startTime.
        if(validityMillis > -1) {
            remaining = validityMillis;
        } else {
            remaining = System.currentTimeMillis()- startTime;
        }
    }

    public void centerText() {
        // Only mirrored timers are centred.
        if(validityMillis > -1) {
            setGravity(Gravity.CENTER);
        }
    }

    @Override
    public boolean isFinished() {
        //countup never finishes by itself
        return false;
    }

    @Override
    public long getRemainingMillis() {
        return remaining;
    }
}
