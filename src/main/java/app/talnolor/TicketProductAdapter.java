/*
 * Presents a TariffProductData to the ticket shop library by implementing its product and relation
 * data interfaces, with each getter reading from productData. Most getters fall back to null, 0 or
 * an empty list when productData is null. getTMSPath, getTMSPrice, getTMSReference and
 * getTMSValidityBegin, however, use productData directly and need it to be set. Locations are
 * wrapped in TicketLocation, the service string is passed through unchanged, and the owner
 * identifier is always null.
 */
package app.talnolor;

import android.content.Context;

import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.TICKeosMobileShopProductData;
import de.rendavia.mticket.TICKeosMobileShopRelationData;
import de.rendavia.mticket.TickeosLibrary;
import de.talnolor.data.TariffProductData;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TicketProductAdapter
    implements TICKeosMobileShopProductData, TICKeosMobileShopRelationData
{

    public Context context;
    public TariffProductData productData;
    public String service;

    public TicketProductAdapter(Context context, TariffProductData productData, String service)
    {
        this.context = context;
        this.productData = productData;
        this.service = service;
    }

    @Override
    public final String getTMSComfortLevelIdentifier()
    {
        return productData != null ? productData.getComfortLevelIdentifier() : null;
    }

    @Override
    public final String getTMSCurrency()
    {
        return productData != null ? productData.getCurrency() : null;
    }

    @Override
    public final String getTMSCustomerTypeIdentifier()
    {
        return productData != null ? productData.getCustomerTypeIdentifier() : null;
    }

    @Override
    public final TICKeosMobileShopLocation getTMSDestinationLocation()
    {
        if (productData != null && productData.getDestinationLocation() != null)
        {
            return new TicketLocation(productData.getDestinationLocation());
        } else
        {
            return null;
        }
    }

    @Override
    public final String getTMSPath()
    {
        return productData.getPath();
    }

    @Override
    public final String getTMSProductIdentifier()
    {
        return productData != null ? productData.getProductIdentifier() : null;
    }

    @Override
    public final BigDecimal getTMSPrice()
    {
        // A negative price means there is no price, so the result is null; a price of 0 still
        // gives 0. Otherwise the value is divided by 100; for example, 250 gives 2.5. Dividing by
        // 100 always leaves a finite decimal, so divide needs no rounding mode here.
        if (productData.getPrice() < 0)
        {
            return null;
        } else
        {
            return (new BigDecimal(productData.getPrice())).divide(new BigDecimal(100));
        }
    }

    @Override
    public final int getTMSQuantity()
    {
        // Without product data, the quantity is 0.
        return productData != null ? productData.getQuantity() : 0;
    }

    @Override
    public final String getTMSReference()
    {
        return productData.getReconstructionKey();
    }

    @Override
    public final String getTMSService()
    {
        return service;
    }

    @Override
    public final TICKeosMobileShopLocation getTMSStartLocation()
    {
        if (productData != null && productData.getStartLocation() != null)
        {
            return new TicketLocation(productData.getStartLocation());
        } else
        {
            return null;
        }
    }

    @Override
    public final String getTMSTariffLevelIdentifier()
    {
        return productData != null ? productData.getTariffLevelIdentifier() : null;
    }

    @Override
    public final List<String> getTMSTariffZoneIdentifiers()
    {
        // A new empty list is returned on each call when there is no product data, in contrast to
        // the null that getTMSViaLocations returns.
        return productData != null ? productData.getTariffZoneIdentifiers() : new ArrayList<>();
    }

    @Override
    public final Date getTMSValidityBegin()
    {
        // A null validity begin returns null without any formatting.
        Object obj = productData.getValidityBegin();
        if (obj == null)
        {
            obj = null;
        } else
        {
            // re-reads the date as wall-clock time in the shop's timezone
            Object obj1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            ((SimpleDateFormat) (obj1)).setTimeZone(TickeosLibrary.getTimezone(context));
            // The same formatter and time zone do both the format and the parse, and the pattern
            // has no milliseconds. The net result is the input instant cut to whole seconds: for
            // example, 12:00:05.750 comes back as 12:00:05.000.
            String s = ((SimpleDateFormat) (obj1)).format(((Date) (obj)));
            try
            {
                obj1 = ((SimpleDateFormat) (obj1)).parse(s);
            }
            catch (ParseException parseexception)
            {
                // If the formatted text cannot be parsed back, the method returns null instead of
                // throwing.
                return null;
            }
            obj = obj1;
        }
        return ((Date) (obj));
    }

    @Override
    public final List<TICKeosMobileShopLocation> getTMSViaLocations()
    {
        // The result is null both when there is no product data and when there is no via location.
        // Otherwise it is a list holding that one location.
        ArrayList<TICKeosMobileShopLocation> arraylist = null;
        if (productData != null)
        {
            arraylist = null;
            if (productData.getViaLocation() != null)
            {
                arraylist = new ArrayList<>();
                arraylist.add(new TicketLocation(productData.getViaLocation()));
            }
        }
        return arraylist;
    }

    @Override
    public final String getTMSProductOwnerIdentifier()
    {
        return null;
    }
}
