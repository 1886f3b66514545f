/*
 * Rebuilds an ExpandView's children for its current state while holding the view's lock. Nothing
 * happens until a content source is set. Divider-tagged children are removed first. In collapsed
 * mode the top views, created once from the source, replace the bottom views. In expanded mode the
 * bottom views, created once from the source, replace the top views, and the chosen set is added
 * back with dividers.
 */
package app.talnolor;

import android.view.View;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;

public final class ExpandViewUpdater implements Runnable {
    public final ExpandView view;

    public ExpandViewUpdater(ExpandView view) {
        this.view = view;
    }

    @Override
    public void run() {
        synchronized (view) {
            if (view.contentSource == null) {
                return;
            }
            // Dividers are collected first and removed afterwards, because removing while walking
            // by index would shift the later children and skip some.
            ArrayList<View> dividerChildren = new ArrayList<>();
            for (int i = 0; i < view.getChildCount(); i++) {
                if ("divider".equals(view.getChildAt(i).getTag(R.id.tag_divider))) {
                    dividerChildren.add(view.getChildAt(i));
                }
            }
            for (View v : dividerChildren) {
                view.removeView(v);
            }
            if (!view.expanded) {
                // Views are built and given click listeners only once, then reused on later
                // toggles.
                if (view.topViews == null) {
                    view.topViews = view.contentSource.getChildViews();
                    view.applyClickListeners();
                }
                // The other set is removed before adding, so only one set is ever attached at a
                // time.
                if (view.bottomViews != null) {
                    for (View bottomView : view.bottomViews) {
                        view.removeView(bottomView);
                    }
                }
                view.addViewsWithDividers(view.topViews);
                return;
            }

            if (view.bottomViews == null) {
                view.bottomViews = view.contentSource.getViews(view);
                view.applyClickListeners();
            }
            if (view.topViews != null) {
                for (View topView : view.topViews) {
                    view.removeView(topView);
                }
            }
            view.addViewsWithDividers(view.bottomViews);
        }
    }
}
