/*
 * Passes a selected product to every external product listener held by the connector and reports
 * whether at least one listener got it.
 */
package app.talnolor;

import android.app.Activity;

import de.rendavia.mticket.buyticket.product.ExternalProductReceiver;
import de.talnolor.ticketing.tickeos.MobileShopConnector;

public final class MobileShopProductReceiver implements ExternalProductReceiver
{
    public final MobileShopConnector connector;

    public final boolean onProductSelected(Activity activity, String productId, String productName)
    {
        boolean productSelected = false;
        for (ExternalProductListener externalProductListener : connector.externalProductReceivers)
        {
            // Only the activity and the product id reach each listener; the product name is not
            // passed on.
            externalProductListener.onProductSelected(activity, productId);
            productSelected = true;
        }

        // False only when the connector holds no listeners.
        return productSelected;
    }

    public MobileShopProductReceiver(MobileShopConnector mobileshopconnector)
    {
        connector = mobileshopconnector;
    }
}
