/*
 * Vertical layout holding an image view and a loading indicator, with an AsyncTask that downloads
 * a bitmap from a URL off the UI thread and shows it. The indicator is visible while the task
 * runs; afterwards the result is set and the callback's screen refreshes its image item. The
 * callback set through setImageLoadingCallback must be a JourneyDetailsImageCallback before a task
 * finishes, since onPostExecute casts it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.talnolor.android.R;

import lib.core.ui.details.JourneyDetailsImageCallback;
import de.talnolor.utils.ViewUtils;

import java.io.InputStream;
import java.net.URL;

public class JourneyDetailsImageView extends LinearLayout {

    /**
     * The callback to call process after the data are loaded.
     */
    public ImageLoadingCallback imageLoadingCallback;

    /**
     * The actual image view to show the loaded picture within.
     */
    public ImageView imageView;

    /**
     * The loading view which has only a loading indicator.
     */
    public RelativeLayout loadingView;

    public JourneyDetailsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        inflate(getContext(), R.layout.haf_view_journey_details_image, this);

        imageView = (ImageView) findViewById(R.id.img_journey_details);

        loadingView = (RelativeLayout) findViewById(R.id.loadingIndicator);
    }

    public void setImageLoadingCallback(ImageLoadingCallback imageLoadingCallback) {
        this.imageLoadingCallback = imageLoadingCallback;
    }

    public static interface ImageLoadingCallback {

    }

    public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        public Bitmap doInBackground(String... params) {
            String uri = params[0];
            // Images wider than 4096 px are scaled down keeping their aspect ratio: an 8192 x 6000
            // image gives ratio 0.5 and becomes 4096 x 3000.
            int maxWidth = 4096;

            Bitmap bitmap = null;

            try(InputStream in = new URL(uri).openStream()){
                bitmap = BitmapFactory.decodeStream(in);
                if (bitmap.getWidth() > maxWidth) {
                    double ratio =  maxWidth / (double) bitmap.getWidth();
                    bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, (int) (ratio * bitmap.getHeight()), true);
                }
            } catch (Exception e) {
                // Any failure while opening, decoding or scaling is only printed; if decoding
                // yields null, getWidth throws and null is returned, while a failed scale returns
                // the unscaled bitmap.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPreExecute() {
            loadingView.setVisibility(VISIBLE);
        }

        @Override
        public void onPostExecute(Bitmap imageResult) {
            // Runs on the UI thread; both outcomes refresh the image item, and only a loaded
            // bitmap also makes the screen's image container visible.
            loadingView.setVisibility(GONE);
            imageView.setImageBitmap(imageResult);

            if(imageResult == null) {
                JourneyDetailsImageCallback callback = (JourneyDetailsImageCallback) imageLoadingCallback;
                callback.screen.content.refresh(callback.screen.imageItem);
            } else {
                JourneyDetailsImageCallback callback = (JourneyDetailsImageCallback) imageLoadingCallback;
                callback.screen.content.refresh(callback.screen.imageItem);
                ViewUtils.setVisible(callback.screen.imageContainer, true);
            }
        }
    }

}
