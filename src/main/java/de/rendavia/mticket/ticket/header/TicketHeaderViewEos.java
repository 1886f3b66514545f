package de.rendavia.mticket.ticket.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.rendavia.mticket.model.ticket.ColorContent;
import de.rendavia.mticket.model.ticket.GradientColorContent;
import de.rendavia.mticket.model.ticket.TicketHeaderBorders;
import de.rendavia.mticket.model.ticket.TicketHeaderContent;
import de.tickeos.mobile.android.R;

/**
 * Represents an Eos Ticket Header.
 * Contains all behaviour specific for EOS.
 *
 */
public class TicketHeaderViewEos extends TicketHeaderView {

	public TicketHeaderViewEos(Context context) {
		super(context);
	}

	public TicketHeaderViewEos(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clear padding set from the parent view to expand the layout to the borders of the area.
	 */
	private void removePadding(TicketHeaderContent content, View view) {
		// Color and gradient fills drop the area padding so they reach its edges; other content
		// keeps it.
		if (content instanceof ColorContent) {
			// The padding is cleared on the parent, so this must run after addChildToArea attached
			// the view.
			if (view != null && view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();

				parent.setPadding(0, 0, 0, 0);
			}

		} else if (content instanceof GradientColorContent) {
			if (view != null && view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();

				parent.setPadding(0, 0, 0, 0);
			}

		}
	}

	/**
	 * Layout containing the five header areas.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.tickeos_ticket_header;
	}

	/**
	 * Applying the borders/areas specifically for EOS tickets.
	 * Left and right areas lose their padding for color and gradient content.
	 */
	@Override
	public void applyTemplate(TicketHeaderBorders template) {

		// all five areas
		{
			// background
			View viewBack = createView(template.getBackground());
			// Layout params are replaced before the view is attached, so each child fills its
			// area.
			fitToParent(viewBack);
			addChildToArea(R.id.tickeos_ticket_header_background, viewBack);

			// left
			View viewLeft = createView(template.getLeft());
			fitToParent(viewLeft);
			addChildToArea(R.id.tickeos_ticket_header_left, viewLeft);
			// Only left and right areas have their padding removed.
			removePadding(template.getLeft(), viewLeft);

			// top
			View viewTop = createView(template.getTop());
			fitToParent(viewTop);
			addChildToArea(R.id.tickeos_ticket_header_top, viewTop);

			// bottom
			View viewBottom = createView(template.getBottom());
			fitToParent(viewBottom);
			addChildToArea(R.id.tickeos_ticket_header_bottom, viewBottom);

			// right
			View viewRight = createView(template.getRight());
			fitToParent(viewRight);
			addChildToArea(R.id.tickeos_ticket_header_right, viewRight);
			removePadding(template.getRight(), viewRight);
		}
	}

	private void fitToParent(View view) {
		if (view != null) {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
		}
	}
}
