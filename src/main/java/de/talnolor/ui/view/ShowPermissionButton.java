/*
 * SettingsButton subclass built from a context only, with a zero default mode constant.
 */
package de.talnolor.ui.view;

import android.content.Context;

public class ShowPermissionButton extends SettingsButton {

    public static final int DEFAULT_MODE = 0;

    public ShowPermissionButton(Context context) {
        super(context);
    }
}
