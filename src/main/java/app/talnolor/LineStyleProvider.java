/*
 * Base for line elements whose upper line, lower line and marker all get their look from one
 * StyledLineResourceProvider. The marker and both segments use the provider's background color,
 * and both segments use its line style.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.StyledLineResourceProvider;

public abstract class LineStyleProvider extends PerlElement {
    /**
     * Nothing is cached, so replacing this field changes what every getter returns on the next
     * call.
     */
    @NonNull
    public StyledLineResourceProvider resourceProvider;

    public LineStyleProvider(@NonNull StyledLineResourceProvider styledLineResourceProvider) {
        this.resourceProvider = styledLineResourceProvider;
    }

    @Override
    public final int getUpperLineColor() {
        return this.resourceProvider.getLineBackgroundColor();
    }

    @Override
    public final TalnolorDataTypes.LineStyle getUpperLineStyle() {
        return this.resourceProvider.getLineStyle();
    }

    @Override
    public final int getMarkerColor() {
        return this.resourceProvider.getLineBackgroundColor();
    }

    @Override
    public final int getLowerLineColor() {
        return this.resourceProvider.getLineBackgroundColor();
    }

    @Override
    public final TalnolorDataTypes.LineStyle getLowerLineStyle() {
        return this.resourceProvider.getLineStyle();
    }
}
