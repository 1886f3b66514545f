/*
 * Adapts an HCI product to the Product interface, resolving its icon, operator and statistic icons
 * by index into the common tables. The icon and message list are built once at construction.
 * Statistics are computed on the first request and then cached. Missing optional fields fall back
 * to alternatives such as the operator name, the full name or an empty string.
 */
package app.talnolor

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import de.talnolor.data.Product
import de.talnolor.data.StyledProductIcon
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIOperator
import de.talnolor.hci.model.HCIProduct

/**
 * Wraps an HCIProduct object and provides convenient access to the product information.
 */
open class ProductWrapper(
        @NonNull @JvmField val product: HCIProduct,
        @JvmField val common: HCICommon
) : Product {

    @JvmField val icon: HCIIcon? = common.icoL.itemAtOrNull(product.icoX) as HCIIcon?

    // messages
    @JvmField val messages = ArrayList<ListItemMessage>().apply {
        addAllSectionMessages( product.msgL, common, false, null )
    }

    // statistic
    @JvmField var statistics: ProductStatistics? = null

    override fun getId() = product.pid

    @Nullable
    override fun getOperator(): Operator? {
        // Returns null when oprX does not resolve; the icon text, if present, replaces the
        // operator name.
        val opr = common.opL.itemAtOrNull(product.oprX) as HCIOperator? ?: return null
        val icon = common.icoL.itemAtOrNull(opr.icoX) as HCIIcon?
        return Operator(
                if (icon != null && icon.txt != null) icon.txt else opr.name,
                opr.url
        )
    }

    override fun getName() = product.name
    /**
     * Falls back to the full name when no short name is set.
     */
    override fun getShortName() = if (product.nameS != null) product.nameS else name
    override fun getMessageCount() = messages.size
    override fun getMessage(position: Int) = messages[position]

    override fun getStatistics(): ProductStatistics {
        // Computed once and cached; a product without stat gets an empty ProductStatistics.
        if(statistics == null) {
            statistics = product.stat?.let { s ->
                val himIcon = common.icoL.itemAtOrNull(s.himIcoX) as HCIIcon?
                val rtIcon = common.icoL.itemAtOrNull(s.rtIcoX) as HCIIcon?
                val reliability: Int = if (s.cnt.toInt() != 0)
                            // Reliability is the on-time share in percent, rounded down by integer
                            // division. Example: 7 on time out of 9 gives 77; a zero count gives
                            // 100.
                            100 * s.ont.toInt() / s.cnt.toInt()
                        else
                            100
                ProductStatistics(
                        s.cnt.toInt(), s.ont.toInt(), s.cncl.toInt(), reliability,
                        if (himIcon != null) himIcon.txt else null,
                        if (rtIcon != null) rtIcon.txt else null,
                        himIcon.toStyledProductIcon(null),
                        rtIcon.toStyledProductIcon(null)
                )
            } ?: ProductStatistics()
        }
        return statistics!!
    }

    override fun getIcon(): StyledProductIcon {
        return icon.toStyledProductIcon(product)
    }

    /**
     * Prefers the context's journey number, then the product number, else an empty string.
     */
    override fun getJourneyNumber() = when {
        product.prodCtx?.num != null -> product.prodCtx.num
        product.number != null -> product.number
        else -> ""
    }

    override fun getLineId() = product.prodCtx?.lineId

    override fun getLineNumber() = getLineNumberFromContext()

    override fun getAdminCode(): String? = null

    /**
     * Strips leading and trailing whitespace and control characters; a missing category yields an
     * empty string.
     */
    override fun getCategory() = if (product.prodCtx?.catOut != null) product.prodCtx.catOut.trim { it <= ' ' } else ""

    override fun getProductClass(): Int = product.cls

    fun getLineNumberFromContext(): String? =
        product.prodCtx?.line
}
