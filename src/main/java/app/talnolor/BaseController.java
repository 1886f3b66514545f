package app.talnolor;

import android.view.View;

import de.talnolor.ui.view.CustomListView;

/**
 * A list adapter that builds the rows of a details screen (ScreenController): until its rows are
 * built, the list shows the placeholder view it creates.
 */
public abstract class BaseController extends CustomListAdapter {

    /** The view shown while the rows are not built yet. */
    public abstract View createPlaceholderView(CustomListView listView);

    @Override
    public View getEmptyView(CustomListView parent) {
        return createPlaceholderView(parent);
    }
}
