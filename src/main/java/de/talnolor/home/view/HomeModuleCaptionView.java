/*
 * Builds the horizontal caption row of a home module from its layout resource and hides the
 * caption image unless the HOME_MODULE_CAPTION_SHOW_IMAGE setting is true, which defaults to
 * false.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import de.talnolor.android.R;

import app.talnolor.AppMainConfig;

/**
 * Caption of a home module. The caption image is only shown if enabled in the configuration.
 */
public class HomeModuleCaptionView extends LinearLayout {

    public HomeModuleCaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_home_module_caption, this, true);

        @Nullable ImageView imageView = findViewById(R.id.home_module_caption_image);
        // The layout editor preview (edit mode) skips the config lookup, so the image stays
        // visible there; a layout without the image id is left as it is.
        if (imageView != null && !isInEditMode() && !AppMainConfig.instance.getBoolean("HOME_MODULE_CAPTION_SHOW_IMAGE", false)) {
            imageView.setVisibility(GONE);
        }
    }


}
