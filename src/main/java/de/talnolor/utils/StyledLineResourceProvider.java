/*
 * Supplies the drawing resources for one line segment of a journey or connection section: the
 * product resources inherited from ProductResourceProvider plus a ProductLine that carries line
 * style, icons and colors. In each icon and color getter, whether that style is highlighted
 * decides if the product's own resources win over the style's values. The static factories pick
 * which style to use (detail or overview), and forChange builds a walk-keyed provider with the
 * change line style.
 */
package de.talnolor.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;

import app.talnolor.ConnectionSection;
import app.talnolor.LineStyleIconSource;
import app.talnolor.ProductLine;

public class StyledLineResourceProvider extends ProductResourceProvider {

    /**
     * Set once in the constructors; every getter below asks it isHighlighted() to choose between
     * product values and style values.
     */
    @NonNull
    public final ProductLine styleSource;

    public static StyledLineResourceProvider forChange(@NonNull Context context) {
        return new StyledLineResourceProvider(context);
    }

    public static StyledLineResourceProvider forDetails(@NonNull Context context, Journey journey) {
        return new StyledLineResourceProvider(context, journey, journey.getDetailStyle());
    }

    public static StyledLineResourceProvider forDetails(@NonNull Context context, ConnectionSection section) {
        return new StyledLineResourceProvider(context, section, section.getDetailStyle());
    }

    public static StyledLineResourceProvider forOverview(@NonNull Context context, ConnectionSection section) {
        return new StyledLineResourceProvider(context, section, section.getOverviewStyle());
    }

    /**
     * Used by forChange: the base product resources come from the walk product key string
     * resource, and the style comes from the change line style.
     */
    public StyledLineResourceProvider(@NonNull Context context) {
        super(context, context.getResources().getString(R.string.haf_prodkey_walk));
        styleSource = new LineStyleIconSource(null, StyleUtils.getChangeLineStyle());
    }

    public StyledLineResourceProvider(@NonNull Context context, Journey journey, @NonNull ProductLine styleSource) {
        super(context, journey);
        this.styleSource = styleSource;
    }

    public StyledLineResourceProvider(@NonNull Context context, ConnectionSection section, @NonNull ProductLine styleSource) {
        super(context, section);
        this.styleSource = styleSource;
    }

    /**
     * When the style is highlighted the start icon uses this provider's own product resources;
     * otherwise a new provider is built from the style's icon.
     */
    public ProductResourceProvider getStartIconResources() {
        return styleSource.isHighlighted() ? this : new ProductResourceProvider(context, styleSource.getIcon());
    }

    /**
     * Same rule as the start icon, but the unhighlighted case uses the style's secondary icon.
     */
    public ProductResourceProvider getEndIconResources() {
        return styleSource.isHighlighted() ? this : new ProductResourceProvider(context, styleSource.getSecondaryIcon());
    }

    public TalnolorDataTypes.LineStyle getLineStyle() {
        return  styleSource.getLineStyle();
    }

    public int getLineBackgroundColor() {
        // Highlighted: the product background color, or the foreground color when the background
        // equals -1 (background -1 and foreground 5 gives 5). Not highlighted: the style's own
        // background color.
        return  styleSource.isHighlighted() ? getBackgroundColor() == -1 ? getForegroundColor() : getBackgroundColor() : styleSource.getBackgroundColor();
    }

    public int getLineBorderColor() {
        // Highlighted styles take the product's border color, others take the style's border
        // color.
        return  styleSource.isHighlighted() ? getBorderColor() : styleSource.getBorderColor();
    }
}
