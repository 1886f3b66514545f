/*
 * Shows one LocationEvent as a clickable row with its name, a date-and-location line and an image.
 * setEvent fills the texts and picks the image: an online image when the event has a URL,
 * otherwise a local drawable named after the event's own icon or, failing that, the icon of its
 * group in the event group configuration.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import de.talnolor.android.R;
import de.talnolor.data.request.events.EventGroup;
import de.talnolor.data.request.events.EventGroupConfiguration;
import de.talnolor.ui.view.OnlineImageView;

import app.talnolor.OnlineAppConfiguration;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.GraphicUtils;
import app.talnolor.LocationEvent;

public class EventView extends RelativeLayout {

    public TextView nameText, locationText;
    public OnlineImageView eventImage;

    public LocationEvent event;

    public EventView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_event, this, true);
        this.nameText = this.findViewById(R.id.name);
        this.locationText = this.findViewById(de.talnolor.common.R.id.location_name);
        this.eventImage = this.findViewById(de.talnolor.common.R.id.online_image);
        setClickable(true);
    }

    public void setEllipsizeLines(boolean enable) {
        // Both texts switch between single-line and multi-line together.
        nameText.setSingleLine(enable);
        locationText.setSingleLine(enable);
    }

    public void setEvent(LocationEvent event) {
        this.event = event;
        nameText.setText(event.getName());
        // The date is formatted by StringUtils.getNiceDate and placed with the location name into
        // the format string.
        locationText.setText(getResources().getString(de.talnolor.common.R.string.haf_event_text_location, StringUtils.getNiceDate(getContext(), event.getDate()),
                event.getLocation().getName()));
        if (event.getImageUrl() != null) {
            eventImage.setResizeBitmap(true);
            eventImage.setImageUrl(event.getImageUrl());
        } else {
            Context context = getContext();
            LiveData<EventGroupConfiguration> config = OnlineAppConfiguration.INSTANCE.loadEventGroups(context);
            Transformations.map(config, EventGroupConfiguration::getEventGroups);
            String iconId = event.getIconName();
            if (TextUtils.isEmpty(iconId)) {
                EventGroup g = null;
                String eventGroupId = event.getGroupId();
                // Only the value the LiveData holds at this moment is searched; when it holds
                // nothing, no group is found and no group icon is used.
                if (eventGroupId != null && config.getValue() != null) {
                    for (EventGroup grp : config.getValue().getEventGroups()) {
                        // The first group with a matching id is taken.
                        if (grp.getId().equals(eventGroupId)) {
                            g = grp;
                            break;
                        }
                    }
                }
                if (g != null)
                    iconId = g.getIcon();
            }
            Drawable drawable = null;
            if (!TextUtils.isEmpty(iconId))
                drawable = GraphicUtils.getDrawableByName(context, "haf_" + iconId);
            // When no icon name was found, the drawable passed here is null.
            eventImage.setImageDrawable(drawable);
        }
    }

}
