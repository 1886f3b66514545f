package app.talnolor;

import android.content.Intent;

/**
 * Receives an activity result that its host activity hands on (the payment result of
 * GooglePayService, through GooglePayListener).
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
