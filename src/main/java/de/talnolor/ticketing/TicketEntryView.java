/*
 * A horizontal row view for one ticket entry. The constructor inflates a layout into itself and
 * looks up an image view and two text views, which the setters then fill. Setting the name or info
 * text also makes that view visible. If a lookup found nothing, the matching text setter does
 * nothing.
 */
package de.talnolor.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.utils.ViewUtils;

public class TicketEntryView extends LinearLayout {

    public ImageView imageView;
    public TextView nameView;
    public TextView infoView;

    public TicketEntryView(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);

        // Attaching the inflated layout to this view is what lets the findViewById calls below
        // find the children.
        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_ticket_entry, this, true);
        imageView = findViewById(de.talnolor.spf.R.id.image_ticket_entry);
        nameView = findViewById(de.talnolor.spf.R.id.text_ticket_name);
        infoView = findViewById(de.talnolor.spf.R.id.text_ticket_info);

    }

    public void setImageVisibility(boolean visible) {
        ViewUtils.setVisible(imageView, visible);
    }

    public void setInfoText(CharSequence text) {
        if (infoView != null) {
            infoView.setText(text);
            infoView.setVisibility(VISIBLE);
        }
    }

    public void setNameText(CharSequence text) {
        if (nameView != null) {
            nameView.setText(text);
            nameView.setVisibility(VISIBLE);
        }
    }
}
