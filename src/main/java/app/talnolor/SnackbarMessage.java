package app.talnolor;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Consumer;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.spf.R;

/**
 * What a screen shows in a snackbar after a history item was deleted: the message, an undo action
 * running the given consumer, and the callback told when the snackbar is dismissed.
 */
public final class SnackbarMessage {
    @StringRes
    public final int text = R.string.haf_undo_delete_option;
    public final int duration = Snackbar.LENGTH_LONG;
    @StringRes
    public final int actionText = R.string.haf_undo;
    public final View.OnClickListener actionListener;
    @Nullable
    public final Snackbar.Callback callback;

    public SnackbarMessage(Consumer<Void> action, @Nullable Snackbar.Callback callback) {
        this.actionListener = v -> action.accept(null);
        this.callback = callback;
    }
}
