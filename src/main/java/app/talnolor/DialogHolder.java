/*
 * Mutable box for one AlertDialog reference, null until assigned.
 */
package app.talnolor;

import androidx.appcompat.app.AlertDialog;

public final class DialogHolder {
    public AlertDialog dialog = null;
}
