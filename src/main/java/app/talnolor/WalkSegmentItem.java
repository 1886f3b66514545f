/*
 * Result-list item for a walking section that leads to the section's arrival stop. The arrival
 * location name serves as both title and detail, and the subtitle shows the walking duration.
 */
package app.talnolor;

import android.content.Context;
import android.text.Html;

import androidx.annotation.NonNull;

import de.talnolor.spf.R;
import de.talnolor.utils.LocationResourceProvider;

public final class WalkSegmentItem extends ResultListItem {

	public WalkSegmentItem(@NonNull Context context, @NonNull IvGisObject gis, @NonNull LocationResourceProvider iconProvider, @NonNull ContextHolder contextHolder) {
		icon = iconProvider.getDrawable();
		description = contextHolder.context.getText(R.string.haf_kids_navigate_walk_to);
		title = gis.getArrivalStop().getLocation().getName();
		detail = gis.getArrivalStop().getLocation().getName();

		int gisDuration = gis.getDuration();
		// A duration of -1 is shown as 0, so the formatted subtitle never carries -1; the result
		// is then parsed as HTML.
		if(gisDuration == -1) {
			gisDuration = 0;
		}
		subtitle = Html.fromHtml(contextHolder.context.getString(R.string.haf_kids_navigate_additional_duration, gisDuration));

		load(context, gis, contextHolder.context.getText(R.string.haf_kids_navigate_walk_details));
	}

}
