/*
 * Builds a result list item for a walk to a station. The title is the arrival stop's name, the
 * description is a fixed walk-to-station text and the icon comes from the product resource
 * provider. The detail joins the journey's text with its departure time, and the subtitle shows
 * the walk's duration.
 */
package app.talnolor;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;

import de.talnolor.spf.R;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;

public final class KidsNavigateWalkInstruction extends ResultListItem {
  public KidsNavigateWalkInstruction(@NonNull Context context,
                                     @NonNull IvGisObject gis,
                                     @NonNull ExtendedJourney journey,
                                     @NonNull ProductResourceProvider productResourceProvider,
                                     @NonNull ContextHolder kidsNavigateConfig) {
    title = gis.getArrivalStop().getLocation().getName();
    description = kidsNavigateConfig.context.getText(R.string.haf_kids_navigate_walk_to_station);
    icon = productResourceProvider.getDrawable();

    // The journey text is appended first and the after-station text with the departure time after
    // it, so the detail reads in that order.
    SpannableStringBuilder fullDetailString = new SpannableStringBuilder();
    new JourneyTextBuilder(kidsNavigateConfig.context, journey).appendTo(fullDetailString);
    String stationEndText = kidsNavigateConfig.context.getString(
        R.string.haf_kids_navigate_afterstation_product_text,
        StringUtils.getStopTime(kidsNavigateConfig.context, journey.getDepartureStop().getDepartureTime(), true));
    fullDetailString.append(stationEndText);
    detail = fullDetailString;

    int duration = gis.getDuration();
    // A missing duration, given as -1, is shown as 0 minutes instead of being passed into the
    // text.
    if (duration == -1) {
      duration = 0;
    }
    // Html.fromHtml turns any markup in the formatted string into styled text.
    subtitle = Html.fromHtml(kidsNavigateConfig.context.getString(
        R.string.haf_kids_navigate_additional_duration, duration));

    // load receives the outer context, while every text above is read from
    // kidsNavigateConfig.context.
    load(context, gis, kidsNavigateConfig.context.getText(R.string.haf_kids_navigate_walk_details));
  }
}
