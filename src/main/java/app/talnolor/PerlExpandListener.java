package app.talnolor;

import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.perl.PerlView;

/**
 * Adds or removes the extra perl views when the stop row expands or collapses.
 */
public final class PerlExpandListener implements ExpandView.ExpandListener {

    public final StopRowController controller;

    @Override
    public final void onExpandedChanged(boolean northing) {
        StopRowController innerClass = this.controller;
        // Does nothing when the state is unchanged or there is no container.
        if (northing != innerClass.expanded && innerClass.perlContainer != null) {
            innerClass.expanded = northing;
            // Walks from last to first and passes each index, so every view is inserted after the
            // anchor at its position.
            for (int abs = innerClass.perlViews.length - 1; abs >= 0; abs--) {
                PerlView perlView = innerClass.perlViews[abs];
                if (perlView != null) {
                    if (northing) {
                        innerClass.perlContainer.insertPerlAfter(perlView, innerClass.anchorPerl, innerClass.perlStyle, abs);
                    } else {
                        innerClass.perlContainer.deletePerl(perlView);
                    }
                }
            }
            // A single update is made after all views are inserted or deleted.
            innerClass.perlContainer.update();
        }
    }

    public PerlExpandListener(StopRowController stopRowController) {
        this.controller = stopRowController;
    }
}
