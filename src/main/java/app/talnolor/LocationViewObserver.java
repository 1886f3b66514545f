/*
 * Applies LiveData values to a LocationView, with mode choosing how each value is used: 0 sets the
 * view model, 1 sets the subtitle text, and any other mode sets the name text with the view
 * model's typeface and max lines.
 */
package app.talnolor;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.ViewUtils;

public final class LocationViewObserver implements Observer {

    public final LocationView myLocationView;
    public final int mode;

    public LocationViewObserver(LocationView v, int mode) {
        this.mode = mode;
        myLocationView = v;
    }

    @Override
    public final void onChanged(Object arg) {
        switch (mode) {
            case 0:
                myLocationView.setViewModel((LocationViewModel) arg);
                break;

            case 1:
                CharSequence newValue = (CharSequence) arg;
                // The new text is passed only while the view model reports sticky; otherwise null
                // is passed in its place.
                ViewUtils.setTextAndVisibility(myLocationView.subtitleView, myLocationView.viewModel.isSticky() ? newValue : null);
                myLocationView.subtitleView.setMaxLines(1);
                break;
            default:
                ViewUtils.setTextAndVisibility(myLocationView.nameView, (CharSequence) arg);
                myLocationView.nameView.setTypeface(myLocationView.viewModel.getTypeface());
                myLocationView.nameView.setMaxLines(myLocationView.viewModel.getMaxLines());
                break;
        }

    }
}
