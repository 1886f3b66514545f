/*
 * Base for the home-screen cards: a vertical LinearLayout with a card background, into which
 * subclasses inflate their layout. It also provides helpers for hiding a progress view, tracking
 * presses under trackingName and setting the caption, plus empty hooks that subclasses override.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.core.view.ViewCompat;

import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.ViewUtils;

import app.talnolor.CalendarDate;
import app.talnolor.EnabledListener;

public abstract class HomeModuleView extends LinearLayout implements EnabledListener {

    /**
     * Stays null until inflateLayout runs, so hideProgress before that fails with a
     * NullPointerException.
     */
    public View contentView = null;
    public CalendarDate lastReloadTime;

    public String trackingName;

    public HomeModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        // This is called from the constructor, so an override runs before the subclass's own
        // fields are initialized.
        setBackgroundResource(getBackgroundResId());
    }

    public final void inflateLayout(@LayoutRes int layoutId) {
        // With attachToRoot true, inflate returns the root, so contentView ends up being this view
        // and not the layout's top element.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public final void hideProgress() {
        // try to hide progress bar
        View progress = contentView.findViewById(R.id.home_module_progress);
        ViewUtils.setVisible(progress, false);
    }

    public final void trackPressed() {
        // If setModuleTrackingName was never called, trackingName is null when sent.
        Webbug.trackEvent("homescreen-module-pressed", new Webbug.Param("type", trackingName));
    }

    // caption
    public void setCaption(CharSequence title) {
        TextView caption = findViewById(R.id.home_module_caption_text);

        // A missing caption view or a null title leaves the caption unchanged and does not mark it
        // as a heading.
        if (caption != null && title != null) {
            caption.setText(title);
            ViewCompat.setAccessibilityHeading(caption, true);
        }
    }

    public void setModuleTrackingName(String moduleTrackingName) {
        this.trackingName = moduleTrackingName;
    }

    @Override
    @MainThread
    public void onEnabledChanged(boolean isEnabled) {
    }

    public void onShown() {
    }

    @DrawableRes
    public int getBackgroundResId() {
        return R.drawable.haf_background_card_home;
    }
}
