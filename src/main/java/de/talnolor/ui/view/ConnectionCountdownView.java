/*
 * Plain view that only forwards a context to its superclass and adds nothing.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.view.View;

public class ConnectionCountdownView extends View
{
    public ConnectionCountdownView(Context context) {
        super(context);
    }
}
