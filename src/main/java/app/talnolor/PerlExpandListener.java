/*
 * Keeps a stop row's extra perl views in step with its expand state: expanding inserts each
 * non-null perl after the anchor perl, collapsing deletes them, and the container is updated once
 * at the end.
 */
package app.talnolor;

import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.perl.PerlView;

public final class PerlExpandListener implements ExpandView.ExpandListener {

    public final StopRowController controller;

    @Override
    public final void onExpandedChanged(boolean expanded) {
        // Nothing happens when the state is unchanged or there is no container, so repeated calls
        // with the same value do not insert perls twice.
        if (expanded != controller.expanded && controller.perlContainer != null) {
            controller.expanded = expanded;
            // Iterates from the last index down, passing each index on to insertPerlAfter.
            for (int i = controller.perlViews.length - 1; i >= 0; i--) {
                PerlView perlView = controller.perlViews[i];
                if (perlView != null) {
                    if (expanded) {
                        controller.perlContainer.insertPerlAfter(perlView, controller.anchorPerl, controller.perlStyle, i);
                    } else {
                        controller.perlContainer.deletePerl(perlView);
                    }
                }
            }
            controller.perlContainer.update();
        }
    }

    public PerlExpandListener(StopRowController stopRowController) {
        this.controller = stopRowController;
    }
}
