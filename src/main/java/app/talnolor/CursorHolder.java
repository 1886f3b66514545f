/*
 * Mutable holder for one Cursor; both constructors leave it null, and the int argument is ignored.
 */
package app.talnolor;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;

    public CursorHolder() {
    }

    public CursorHolder(int i) {
    }
}
