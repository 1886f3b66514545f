/*
 * Fills the VDV header layout from a set of borders. Views are built for the background, left,
 * right and bottom borders; left and right are wrapped and vertically centered at their edges, and
 * the bottom area is shown only when it gets a view. Every area is then sized from the header
 * template height in dp, with the background doubled when the bottom is shown. The view held in
 * top is built from the bottom border, and the top border is not rendered.
 */
package de.rendavia.mticket.ticket.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.model.ticket.TicketHeaderBorders;
import de.tickeos.mobile.android.R;

/**
 * Ticket header for VDV tickets.
 * Contains all methods specific for those tickets.
 *
 */
public class TicketHeaderViewVDV extends TicketHeaderView {

	public TicketHeaderViewVDV(Context context) {
		super(context);
	}

	public TicketHeaderViewVDV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * inflate the layout for VDV.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.tickeos_ticket_header_vdv;
	}

	/**
	 * Sizes the areas by the template height; the background is twice as high
	 * when a bottom view exists.
	 */
	@Override
	public void applyTemplate(TicketHeaderBorders template) {
		// apply the template
		int height = getTemplate().getHeight();

		View background = createView(template.getBackground());
		View left = createView(template.getLeft());
		View right = createView(template.getRight());
		// Holds the view built from the bottom border and is placed in the bottom area below.
		View top = createView(template.getBottom());

		if (background != null) {
			addChildToArea(R.id.tickeos_ticket_header_background, background);
		}

		// left
		if (left != null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			left.setLayoutParams(layoutParams);

			addChildToArea(R.id.tickeos_ticket_header_left, left);
		}

		// right
		if (right != null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			right.setLayoutParams(layoutParams);

			addChildToArea(R.id.tickeos_ticket_header_right, right);
		}

		// bottom
		ViewGroup bottomArea = getArea(R.id.tickeos_ticket_header_bottom);
		// The layout must contain the bottom area; otherwise getArea returns null and
		// setVisibility throws.
		if (top == null) {
			bottomArea.setVisibility(View.GONE);
		}
		if (top != null) {
			// Reads the layout params before the view is added to an area, so a ViewGroup bottom
			// view needs params already set; its height becomes the template height converted from
			// dp to pixels.
			if (top instanceof ViewGroup) {
				ViewGroup progressFrameLayout = (ViewGroup) top;

				final int height2 = GraphicUtils.dpToPx(height, getContext());
				final ViewGroup.LayoutParams params = progressFrameLayout.getLayoutParams();
				params.height = height2;
				progressFrameLayout.requestLayout();
			}
			addChildToArea(R.id.tickeos_ticket_header_bottom, top);
			bottomArea.setVisibility(View.VISIBLE);
		}

		// set height in dp
		setAreaHeight(R.id.tickeos_ticket_header_left, height);
		setAreaHeight(R.id.tickeos_ticket_header_right, height);
		setAreaHeight(R.id.tickeos_ticket_header_bottom, height);

		// With a template height of 40 dp, the background is 80 dp when a bottom view exists, so
		// it spans the bottom area too, and 40 dp otherwise.
		if (top == null) {
			setAreaHeight(R.id.tickeos_ticket_header_background, height);
		} else {
			setAreaHeight(R.id.tickeos_ticket_header_background, height * 2);
		}
	}

	/**
	 * Helper method to set the height of a certain area.
	 */
	private void setAreaHeight(int headerAreaId, int height) {
		View area = getArea(headerAreaId);

		// Areas missing from the layout are skipped, and an existing area's layout params are
		// changed in place before requestLayout.
		final int height2 = GraphicUtils.dpToPx(height, getContext());
		if (area != null) {
			final ViewGroup.LayoutParams params = area.getLayoutParams();
			params.height = height2;
			area.requestLayout();
		}
	}
}
