/*
 * Serves as one observer class for three different values of a LocationView, chosen by type. Type
 * 0 only refreshes the favorite distance and ignores the value. Type 1 shows a Drawable as the
 * icon. Any other type shows a CharSequence as a one-line subtitle.
 */
package app.talnolor;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.ViewUtils;

public final class LocationViewObserver2 implements Observer {
    public final int type;
    public final LocationView view;

    public LocationViewObserver2(LocationView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast of obj depends on type, so an observer must be registered with the value type
        // that matches its type number.
        switch (this.type) {
            case 0:
                this.view.updateFavoriteDistance();
                return;
            case 1:
                LocationView locationView = this.view;
                Drawable drawable = (Drawable) obj;
                ImageView imageView = locationView.iconView;
                // A missing image view or null drawable leaves the image alone, but the visibility
                // line below still runs.
                if (!(imageView == null || drawable == null)) {
                    imageView.setImageDrawable(drawable);
                }
                // The icon view is hidden whenever the drawable is null.
                ViewUtils.setVisible(locationView.iconView, drawable != null);
                return;
            default:

                LocationView locationView2 = this.view;
                CharSequence charSequence = (CharSequence) obj;
                // Text is dropped when the view model hides subtitles, so the subtitle view is
                // hidden even if text arrived.
                CharSequence subtitleString = locationView2.viewModel.isSubtitleVisible() ? charSequence : null;
                ViewUtils.setTextAndVisibility(locationView2.subtitleView, subtitleString);
                TextView textView = locationView2.subtitleView;
                // The subtitle is always limited to one line, whatever text it shows.
                textView.setMaxLines(1);
                return;
        }
    }
}
