/*
 * Abstract element in a doubly linked parent/child chain. It exposes marker colour and size, the
 * styles of the upper and lower line, and a row view type.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

public abstract class PerlElement implements PerlStyleProvider {
    public PerlElement parent;
    public PerlElement child;

    public abstract int getMarkerColor();

    public abstract TalnolorDataTypes.LineStyle getLowerLineStyle();

    public abstract int getUpperLineColor();

    public abstract int getLowerLineColor();

    /**
     * Links both directions: it sets parent, then makes the parent point back here. The recursive
     * call returns at once because parent already matches on re-entry, and attaching again to the
     * same parent does nothing.
     */
    public final void attachTo(@NonNull PerlElement perlElement) {
        if (this.parent != perlElement) {
            this.parent = perlElement;
            if (perlElement.child != this) {
                perlElement.child = this;
                attachTo(perlElement);
            }
        }
    }

    public abstract PerlView.MarkerStyle getMarkerSize();

    public abstract TalnolorDataTypes.LineStyle getUpperLineStyle();

    /**
     * The row layout of the element in a journey list (KidsJourneyAdapter: 0 start, 1/2 stop, 3 journey, 4/5 walk and change).
     */
    public abstract int getViewType();
}
