package de.rendavia.mticket.ticket.header;

import de.rendavia.mticket.model.ticket.InheritContent;
import de.rendavia.mticket.model.ticket.TicketHeaderBorders;

/**
 * Merges the header borders of a TicketTheme with those of a TicketTemplate.
 *
 */
public final class TicketHeaderMerger {

	/**
	 * Each template border is taken unless it is an InheritContent, in which case the
	 * theme's border is used. If only the theme borders exist they are returned as they are;
	 * if the theme borders are missing an empty instance is returned.
	 *
	 * @param themeBorders    from a TicketTheme
	 * @param templateBorders from a TicketTemplate
	 * @return borders merged from a Theme and a Template.
	 */
	public static TicketHeaderBorders merge(TicketHeaderBorders themeBorders, TicketHeaderBorders templateBorders) {
		// Returned unchanged, with no borders set, when the theme borders are null, even if
		// template borders exist.
		TicketHeaderBorders consumedLayoutBorder = new TicketHeaderBorders();
		if (themeBorders != null && templateBorders != null) {

			// InheritContent means the template defers this border to the theme; any other value,
			// including null, replaces it.
			if (!(templateBorders.getBackground() instanceof InheritContent)) {
				consumedLayoutBorder.setBackground(templateBorders.getBackground());
			} else {
				consumedLayoutBorder.setBackground(themeBorders.getBackground());
			}

			if (!(templateBorders.getLeft() instanceof InheritContent)) {
				consumedLayoutBorder.setLeft(templateBorders.getLeft());
			} else {
				consumedLayoutBorder.setLeft(themeBorders.getLeft());
			}

			if (!(templateBorders.getTop() instanceof InheritContent)) {
				consumedLayoutBorder.setTop(templateBorders.getTop());
			} else {
				consumedLayoutBorder.setTop(themeBorders.getTop());
			}

			if (!(templateBorders.getBottom() instanceof InheritContent)) {
				consumedLayoutBorder.setBottom(templateBorders.getBottom());
			} else {
				consumedLayoutBorder.setBottom(themeBorders.getBottom());
			}

			if (!(templateBorders.getRight() instanceof InheritContent)) {
				consumedLayoutBorder.setRight(templateBorders.getRight());
			} else {
				consumedLayoutBorder.setRight(themeBorders.getRight());
			}

		} else if (themeBorders != null) {
			// The theme instance itself is returned, not a copy, so changes to the result affect
			// the theme borders.
			consumedLayoutBorder = themeBorders;
		}
		return consumedLayoutBorder;
	}
}
