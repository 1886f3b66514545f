/*
 * Abstract View base that only passes its context on to View.
 */
package de.talnolor.maps.flyout;

import android.content.Context;
import android.view.View;

public abstract class MapFlyout extends View {
    public MapFlyout(Context context) {
        super(context);
    }
}
