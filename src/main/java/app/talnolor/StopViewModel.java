/*
 * Perl-chart element for a stop at one end of a ConnectionSection. With departure true it shows
 * the section's last stop; otherwise it shows the first stop. It has no line style or color of its
 * own: each line value is borrowed from the child below or the parent above, with NONE or 0 at the
 * ends of the chain. The marker is always BIG and takes the lower line's color for a departure,
 * otherwise the upper line's color.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.perl.PerlView;

public abstract class StopViewModel extends PerlElement {
    public final boolean arrival;
    public final boolean departure;
    @NonNull
    public final ConnectionSection item;
    @NonNull
    public final ConnectionTextFormatter model;

    public StopViewModel(@NonNull ConnectionSection item, boolean departure, boolean arrival, @NonNull ConnectionTextFormatter model) {
        this.item = item;
        this.departure = departure;
        this.arrival = arrival;
        this.model = model;
    }

    @Override
    public final TalnolorDataTypes.LineStyle getLowerLineStyle() {
        return this.child != null ? this.child.getUpperLineStyle() : TalnolorDataTypes.LineStyle.NONE;
    }

    @Override
    public final TalnolorDataTypes.LineStyle getUpperLineStyle() {
        return this.parent != null ? this.parent.getLowerLineStyle() : TalnolorDataTypes.LineStyle.NONE;
    }

    @Override
    public final int getLowerLineColor() {
        return this.child != null ? this.child.getUpperLineColor() : 0;
    }

    @Override
    public final int getUpperLineColor() {
        return this.parent != null ? this.parent.getLowerLineColor() : 0;
    }

    @Override
    public final PerlView.MarkerStyle getMarkerSize() {
        return PerlView.MarkerStyle.BIG;
    }

    @Override
    public final int getMarkerColor() {
        return this.departure ? getLowerLineColor() : getUpperLineColor();
    }

    @Override
    public int getMarkerType() {
        // Marker type is 1 for a departure and 2 otherwise; this method is not final, so
        // subclasses may change it.
        return this.departure ? 1 : 2;
    }

    public final Stop getStop() {
        return this.departure ? this.item.getLastStop() : this.item.getFirstStop();
    }

    public final boolean isCancelled() {
        // Only an ExtendedJourney item can report cancelled; every other section returns false.
        return (this.item instanceof ExtendedJourney) && ((ExtendedJourney) this.item).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }
}
