package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes the link to the external tariff content of a message (e.g. a ticket offer for a
 * connection): the text and icon key of its button and how to open it.
 */
public interface PresenterFactory {

    /**
     * The link for the tariff data of a message, or null when there is nothing to offer.
     */
    @Nullable
    Presenter createPresenter(@Nullable Object tariffData, @Nullable Connection connection);

    interface Presenter {

        String getText();

        /**
         * The key of the button's icon (drawable haf_&lt;key&gt;), or null for none.
         */
        @Nullable
        String getKey();

        /**
         * Opens the content; the mode tells where its button was shown (1 location content, 2 message).
         */
        void show(@NonNull Context context, int mode);
    }
}
