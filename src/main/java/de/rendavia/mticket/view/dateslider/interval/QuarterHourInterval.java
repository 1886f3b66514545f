package de.rendavia.mticket.view.dateslider.interval;

import de.rendavia.mticket.view.dateslider.DateSlider;

/** "Zeitpunkt Viertel": a moment, chosen by the quarter of an hour. */
public class QuarterHourInterval extends MinuteInterval {

    public QuarterHourInterval(DateSlider slider) {
        super(slider);
    }

    @Override
    protected int getStepMinutes() {
        return 15;
    }
}
