/*
 * LiveData observer that writes each changed value into a ComplexButton's summary. Kind 0 expects
 * a Location and shows its name; other kinds expect a String.
 */
package app.talnolor;

import androidx.lifecycle.Observer;

import de.talnolor.data.Location;
import de.talnolor.ui.view.ComplexButton;

public final class SummaryObserver implements Observer {
    public final int kind;
    public final ComplexButton button;

    public SummaryObserver(ComplexButton complexButton, int kind) {
        this.kind = kind;
        this.button = complexButton;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ComplexButton complexButton = this.button;
                Location location = (Location) obj;
                // A null Location leaves the summary unchanged, whereas the other kinds pass a
                // null String straight to setSummaryText.
                if (location != null) {
                    complexButton.setSummaryText(location.getName());
                    return;
                }
                return;
            case 1:
                this.button.setSummaryText((String) obj);
                return;
            default:
                this.button.setSummaryText((String) obj);
                return;
        }
    }
}
