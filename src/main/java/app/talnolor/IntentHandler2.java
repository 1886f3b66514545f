/*
 * Declares one callback that receives a non-null Intent to handle.
 */
package app.talnolor;

import android.content.Intent;

import androidx.annotation.NonNull;

public interface IntentHandler2 {

    void handleIntent(@NonNull Intent intent);

}
