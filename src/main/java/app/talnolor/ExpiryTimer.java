/*
 * Runs one two-second countdown for MainActivity and, when it ends, clears the activity's
 * hasShownStartup flag and drops its exitToast reference.
 */
package app.talnolor;

import android.os.CountDownTimer;

public final class ExpiryTimer extends CountDownTimer {
    public final MainActivity owner;

    public ExpiryTimer(MainActivity mainActivity) {
        // The tick interval equals the 2000 ms duration, and ticks are ignored anyway.
        super(2000, 2000);
        owner = mainActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        owner.hasShownStartup = false;
        owner.exitToast = null;
    }
}
