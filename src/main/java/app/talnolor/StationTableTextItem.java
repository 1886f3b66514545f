/*
 * List item that carries one piece of text, shown with the station-table text layout.
 */
package app.talnolor;

import de.talnolor.android.stationtable.R;

public final class StationTableTextItem implements ListItem {
    public final CharSequence text;

    public StationTableTextItem(CharSequence text) {
        this.text = text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_text;
    }
}
