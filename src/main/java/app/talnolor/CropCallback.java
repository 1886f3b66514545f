/*
 * Passes crop outcomes to a CropImageActivity: a cropped Uri goes to the activity's p method,
 * while a cancel sets result code 0, Activity.RESULT_CANCELED, and finishes it.
 */
package app.talnolor;

import android.app.Activity;
import android.net.Uri;

import com.canhub.cropper.CropImageActivity;

public final class CropCallback implements CropResultHandler.Listener {
    
    public final CropImageActivity activity;
    
    public CropCallback(CropImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCropped(Uri uri) {
        activity.p(uri);
    }
    
    @Override
    public final void onCancelled() {
        Activity host = activity;
        host.setResult(0);
        host.finish();
    }
    
}
