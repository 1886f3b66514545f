/*
 * Stops the activity from launching a second copy of itself. While it is resumed, an intent aimed
 * at this same class goes to the running instance instead of starting a new one.
 */
package de.talnolor.main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.talnolor.MainActivity;

public class TalnolorApp extends MainActivity {
    @Override
    public final void startActivity(Intent intent, @Nullable Bundle options) {
        // A null intent, a paused activity or another target class falls through to the normal
        // launch at the end.
        if (intent != null && isResumed) {
            ComponentName componentName = intent.getComponent();
            if (componentName != null && this.getClass().getName().equals(componentName.getClassName())) {
                // Hand the intent to the running instance instead of starting this activity again.
                mIntentConsumed = false;
                setIntent(intent);
                // handleIntent runs at once only after startup is done; before that, the intent is
                // just stored with mIntentConsumed cleared.
                if (mStartupDone.get()) {
                    handleIntent();
                }
                return;
            }
        }
        super.startActivity(intent, options);
    }

}
