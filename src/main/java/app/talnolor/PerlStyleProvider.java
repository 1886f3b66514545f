package app.talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

/**
 * How one row of a journey line (a PerlView) is drawn: the line above its marker, the marker, the
 * line below it.
 */
public interface PerlStyleProvider {

    int getUpperLineColor();

    TalnolorDataTypes.LineStyle getUpperLineStyle();

    int getMarkerColor();

    PerlView.MarkerStyle getMarkerSize();

    int getLowerLineColor();

    TalnolorDataTypes.LineStyle getLowerLineStyle();

    /**
     * Kind of the marker: 1 a departure, 2 an arrival, 0 none.
     */
    default int getMarkerType() {
        return 0;
    }
}
