package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StyledLineResourceProvider;

/**
 * A walk (a section of its own) or a change between two rides in the kids journey details.
 */
public final class WalkItem extends LineStyleProvider {
    public final boolean isWalk;
    @NonNull
    public final ProductResourceProvider icon;

    public WalkItem(boolean isWalk, @NonNull StyledLineResourceProvider resourceProvider) {
        super(resourceProvider);
        this.isWalk = isWalk;
        this.icon = resourceProvider;
    }

    @Override
    public PerlView.MarkerStyle getMarkerSize() {
        return PerlView.MarkerStyle.SMALL;
    }

    @Override
    public int getViewType() {
        return isWalk ? 4 : 5;
    }
}
