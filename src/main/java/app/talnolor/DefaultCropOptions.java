package app.talnolor;

import com.canhub.cropper.CropException;
import com.canhub.cropper.CropImageView;

/**
 * Shared default crop settings with empty arrays and zero values.
 */
public final class DefaultCropOptions extends CropImageView.CropResult {
   public static final DefaultCropOptions INSTANCE = new DefaultCropOptions();

   public DefaultCropOptions() {
      super(null, null, null, null, new CropException.Cancellation(), new float[0], null, null, 0, 0);
   }
}
