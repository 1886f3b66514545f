/*
 * Invisible bridge activity that starts the station finder for a stop near the current position.
 * When a result comes back OK, it hands the result to TickeosLibrary wrapped as a StationLocation.
 * It finishes on any result, so a cancel also closes it.
 */
package app.talnolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.rendavia.mticket.TickeosLibrary;

public final class StationPickerActivity extends Activity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            TickeosLibrary.setLocationResult(this, new StationLocation(data));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has its request running, so starting the finder again would
        // open a second one.
        if (savedInstanceState != null) {
            return;
        }
        Intent i = new Intent("de.talnolor.android.ACTION_GET_STOP");
        i.setClassName(this, "de.talnolor.android.StationFinder");
        i.putExtra("showtitle", "");
        i.putExtra("showhint", "");
        i.putExtra("filter.currentPos", true);
        startActivityForResult(i, 0);
    }
}
