/*
 * Builds a vertical list of ticket link entries from two parallel string arrays, placing one-pixel
 * dividers between entries; each entry's click is handled by ClickHandler5 with its index.
 */
package de.talnolor.home.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.android.R;

import app.talnolor.ClickHandler5;

public class HomeModuleTicketLinkListView extends HomeModuleView {

    public Activity activity;

    public HomeModuleTicketLinkListView(FragmentActivity context) {
        super(context, null, 0);

        inflateLayout(R.layout.haf_view_home_module_ticketlink_list);

        LinearLayout ticketLinkList = (LinearLayout) contentView.findViewById(de.talnolor.spf.R.id.home_module_ticketlink_list);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Full width and one pixel high; the same params object is reused for every divider.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        String[] ticketLinkItems = getContext().getResources().getStringArray(R.array.haf_ticketlink_items);
        // The whole descriptor array goes to every click handler along with the index, so it is
        // expected to line up with the items array.
        String[] ticketLinkDescs = getContext().getResources().getStringArray(R.array.haf_ticketlink_descriptors);

        for (int i = 0; i < ticketLinkItems.length; i++) {
            // Dividers go only between items: three items give two dividers and none at the ends.
            if (i > 0) {
                View view = new View(getContext());
                view.setBackgroundColor(ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_divider));
                ticketLinkList.addView(view, params);
            }

            // Inflated without attaching so the cast to TextView applies to the item itself; it is
            // added explicitly below.
            TextView itemView = (TextView) inflater.inflate(R.layout.haf_view_ticketlink_item, ticketLinkList, false);
            itemView.setText(ticketLinkItems[i]);
            itemView.setOnClickListener(new ClickHandler5(this, i, ticketLinkDescs));
            ticketLinkList.addView(itemView);
        }
    }
}
