package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.Journey;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StyledLineResourceProvider;

/**
 * The ride between two stop rows of the kids journey details: the line in the journey's colour,
 * its product icon and signet and its direction.
 */
public final class ProductItem extends LineStyleProvider {
    @NonNull
    public final Journey product;
    @NonNull
    public final ProductResourceProvider icon;

    public ProductItem(@NonNull Journey product, @NonNull StyledLineResourceProvider resourceProvider) {
        super(resourceProvider);
        this.product = product;
        this.icon = resourceProvider;
    }

    @Override
    public PerlView.MarkerStyle getMarkerSize() {
        return PerlView.MarkerStyle.SMALL;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
