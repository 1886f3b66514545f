/*
 * Loading overlay that inflates its own layout into itself and lets callers replace the message
 * text. When the layout has no text view, setText does nothing instead of failing.
 */
package de.talnolor.planner.request.waehlscheibe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.R;

public class LoadingOverlay extends FrameLayout {
    public LoadingOverlay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_overlay_loading, this, true);
    }

    public void setText(@NonNull String text) {
        TextView textView = (TextView) findViewById(de.talnolor.common.R.id.overlay_loading_text);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
