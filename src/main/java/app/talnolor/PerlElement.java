package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

/**
 * Elements form a chain in which each element's parent has that element as its child.
 */
public abstract class PerlElement implements PerlStyleProvider {
    public PerlElement parent;
    public PerlElement child;

    public abstract int getColor();

    public abstract TalnolorDataTypes.LineStyle getLineStyle();

    public abstract int getOffset();

    public abstract int getWidth();

    /**
     * Links both directions, and the identity checks end the recursion after one more call.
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

    public abstract PerlView.Outline getOutline();

    public abstract TalnolorDataTypes.LineStyle getBorderStyle();
}
