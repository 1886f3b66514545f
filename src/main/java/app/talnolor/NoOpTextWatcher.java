/*
 * TextWatcher whose three callbacks do nothing. Subclasses can override afterTextChanged and
 * beforeTextChanged, but onTextChanged is final.
 */
package app.talnolor;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class NoOpTextWatcher implements TextWatcher {
    public void afterTextChanged(@NonNull Editable editable) {
    }

    public void beforeTextChanged(@NonNull CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(@NonNull CharSequence charSequence, int i, int i2, int i3) {
    }
}
