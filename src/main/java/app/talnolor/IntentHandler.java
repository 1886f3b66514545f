package app.talnolor;

import android.content.Context;
import android.content.Intent;

/**
 * Verarbeitet einen Intent im gegebenen Kontext.
 */
public interface IntentHandler {

    /**
     * Handles the given intent using the supplied context.
     */
    void handle(Context context, Intent in);


}
