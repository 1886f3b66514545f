package app.talnolor

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.StyledProductIcon

/**
 * Product line with icons and a line style.
 */
interface ProductLine : ColoredProduct {
    fun getLineStyle(): TalnolorDataTypes.LineStyle?

    val icon: StyledProductIcon?

    val isHighlighted: Boolean

    /**
     * Get the secondary icon.
     *
     * @return secondary icon
     */
    fun getSecondaryIcon(): StyledProductIcon?

    /**
     * ProductLine comparator
     */
    object ProductLineComparator {
        /**
         * Compares two product lines.
         *
         * @return true if equal, false otherwise
         */
        fun areEqualProductLines(productLine1: ProductLine?, productLine2: ProductLine?): Boolean {
            // Two non-null lines are equal when colors, line style and both icons match, whatever
            // their other fields.
            if (productLine1 != null && productLine2 != null) {
                return productLine1.getForegroundColor() == productLine2.getForegroundColor() && productLine1.getBorderColor() == productLine2.getBorderColor() && productLine1
                    .getBackgroundColor() == productLine2.getBackgroundColor() && productLine1.getLineStyle() ==
                    productLine2.getLineStyle()
                    && productLine1.icon == productLine2.icon && productLine1.getSecondaryIcon() ==
                    productLine2.getSecondaryIcon()
            }
            // If either is null, equal only when both are null.
            return productLine1 === productLine2
        }
    }
}
