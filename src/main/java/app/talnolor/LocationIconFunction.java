/*
 * Maps a smart location candidate to a drawable. It uses the location's own icon from
 * LocationResourceProvider, or the current-position drawable when the candidate has no location or
 * the provider returns no icon.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.arch.core.util.Function;
import androidx.core.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.history.SmartLocationCandidateImpl;
import de.talnolor.utils.LocationResourceProvider;

public final class LocationIconFunction<I, O> implements Function {
  public final Context context;

  public LocationIconFunction(Context context) {
    this.context = context;
  }

  @Override
  public final Object apply(Object candidate) {
    Drawable icon;
    Location location;

    // The input must be a SmartLocationCandidateImpl; any other type throws ClassCastException.
    location = ((SmartLocationCandidateImpl)candidate).getLocation();
    if (location == null) {
      icon = ContextCompat.getDrawable(context, R.drawable.haf_emoji_curr_pos);
    } else {
      icon = new LocationResourceProvider(context, location).getDrawable();
      if (icon == null) {
        icon = ContextCompat.getDrawable(context, R.drawable.haf_emoji_curr_pos);
      }
    }
    return icon;
  }
}
