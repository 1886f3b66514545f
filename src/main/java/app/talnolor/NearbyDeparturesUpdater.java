/*
 * Runnable that sets a nearby-departures home module's progress, filter bar, error text and pager
 * in one pass, then resets the page and redraws the list.
 */
package app.talnolor;

import android.view.View;

import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

/**
 * Updates the progress, filter, error and pager state of a nearby departures module view.
 */
public final class NearbyDeparturesUpdater implements Runnable
{
    public final HomeModuleNearbyDeparturesView view;
    public final boolean showProgress;
    public final boolean showJourneys;
    public final boolean showError;
    public final CharSequence errorText;

    public NearbyDeparturesUpdater(HomeModuleNearbyDeparturesView view, boolean showProgress,
            boolean showJourneys, boolean showError, CharSequence errorText)
    {
        this.view = view;
        this.showProgress = showProgress;
        this.showJourneys = showJourneys;
        this.showError = showError;
        this.errorText = errorText;
    }

    @Override
    public void run()
    {
        // Copies the captured values into locals before changing the view.
        HomeModuleNearbyDeparturesView view = this.view;
        boolean showProgress = this.showProgress;
        boolean showJourneys = this.showJourneys;
        boolean showError = this.showError;
        CharSequence errorText = this.errorText;
        if (showProgress) {
            ViewUtils.setVisible(view.contentView.findViewById(R.id.home_module_progress), true);
        } else {
            view.hideProgress();
        }
        // The filter bar shows only when journeys are shown, the class-wide showFilter flag is on
        // and the bar exists; otherwise an existing bar is hidden.
        if (showJourneys && HomeModuleNearbyDeparturesView.showFilter && view.filterBar != null) {
            view.filterBar.setVisibility(View.VISIBLE);
        } else if (view.filterBar != null) {
            view.filterBar.setVisibility(View.GONE);
        }

        if (!showError) {
            if (view.errorText != null) {
                view.errorText.setVisibility(View.VISIBLE);
                view.errorText.setText(errorText);
            }
            view.setPagerVisible(false);
        } else {
            if (view.errorText != null) {
                view.errorText.setVisibility(View.GONE);
            }
            view.setPagerVisible(true);
        }
        // The page is reset after the pager's visibility is set, and before the right-to-left jump
        // below, which would otherwise be undone.
        view.resetPage(true);
        if (AppUtils.isRtl(view.getContext())) {
            // In right-to-left layouts the pager starts at the last item, e.g. 5 items → item 4.
            view.pager.setCurrentItem(view.departuresModel.getItemCount() - 1);
        }

        // Notifies the adapter last, so it redraws against the final page and visibility.
        view.departuresModel.notifyDataSetChanged();
    }
}
