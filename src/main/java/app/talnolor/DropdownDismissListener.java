/*
 * When the dropdown is dismissed, sets the owner's l to true, stores the current time in its n and
 * calls its g with false.
 */
package app.talnolor;

import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final com.google.android.material.textfield.b owner;

    public DropdownDismissListener(com.google.android.material.textfield.b owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.l = true;
        owner.n = System.currentTimeMillis();
        owner.g(false);
    }
}
