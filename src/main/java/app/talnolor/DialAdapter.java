/*
 * Abstract BaseAdapter whose subclasses must also build a DialCenterView from a convert view and
 * support refresh.
 */
package app.talnolor;

import android.view.View;
import android.widget.BaseAdapter;

import de.talnolor.ui.view.DialCenterView;

public abstract class DialAdapter extends BaseAdapter {

    public abstract DialCenterView getDialCenterView(View convertView);

    public abstract void refresh();
}
