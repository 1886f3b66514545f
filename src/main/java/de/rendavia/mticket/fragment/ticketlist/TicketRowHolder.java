/*
 * Plain holder for a ticket row's views, filled by TicketListUtils.createRowHolder and read by
 * bindRow; callbacks is the navigator passed on to the receipt, rebuy and favourite choice items.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TicketRowHolder {

    public View root;
    public TextView nameView;
    public TextView validityView;
    public TextView numberView;
    public TextView descriptionView;
    public TextView statusView;
    public ViewGroup statusBackground;
    public ViewGroup statusIconArea;
    public View arrowView;
    public TicketListNavigator callbacks;
    public View progressBar;
    public View imageButton;

}
