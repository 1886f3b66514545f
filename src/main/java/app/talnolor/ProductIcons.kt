package app.talnolor

import de.talnolor.data.StyledProductIcon
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIProduct

/**
 * Product signets of sections and journeys.
 */
object ProductIcons {

    /**
     * The icon of a product from its HCI icon; without icon or product, an icon with no resource,
     * no colours and no texts, which views show as the default signet.
     */
    @JvmStatic
    fun createDefaultIcon(icon: HCIIcon?, product: HCIProduct?): StyledProductIcon =
        icon.toStyledProductIcon(product)
}
