package de.rendavia.mticket.view.dateslider.interval;

import de.rendavia.mticket.model.manifest.Semester;
import de.rendavia.mticket.view.dateslider.DateSlider;

import java.util.Calendar;
import java.util.List;

/** "semester": a semester of the slider's semester list, from its begin on. */
public class SemesterInterval extends DayInterval {

    public SemesterInterval(DateSlider slider) {
        super(slider);
    }

    /** Moves to the begin of the next (or previous) semester; stays when there is none. */
    @Override
    protected void step(Calendar calendar, int units) {
        List<Semester> semesters = slider.getSemesterPeriods();
        long now = calendar.getTimeInMillis();
        Semester target = null;
        for (Semester semester : semesters) {
            long begin = semester.getBeginMillis();
            if (units > 0 && begin > now && (target == null || begin < target.getBeginMillis())) {
                target = semester;
            } else if (units < 0 && begin < now && (target == null || begin > target.getBeginMillis())) {
                target = semester;
            }
        }
        if (target != null) {
            calendar.setTimeInMillis(target.getBeginMillis());
        } else {
            // Out of the range, so the move is refused.
            calendar.add(Calendar.YEAR, units > 0 ? 100 : -100);
        }
    }

    @Override
    public boolean hasRange() {
        return true;
    }
}
