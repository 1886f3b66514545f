package de.talnolor.trm;

import androidx.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TariffProductData;

import app.talnolor.TariffLocation;

import java.util.Date;
import java.util.List;

/**
 * TariffProductData, welches nur den TariffProductIdentifier haelt.
 */
public class TrmTariffProductData implements TariffProductData {

    /**
     * Set once from the constructor argument; it is the only value this product carries.
     */
    public String productIdentifier;

    public TrmTariffProductData(@NonNull String name) {
        productIdentifier = name;
    }

    @Override
    public TalnolorDataTypes.TicketingLibraryType requiredLibrary() {
        // All other getters return null, zero or false, so callers must handle those values for
        // this type.
        return null;
    }

    @Override
    public String getProductIdentifier() {
        return productIdentifier;
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public int getQuantity() {
        // Quantity and price are always 0 here, not an unset marker.
        return 0;
    }

    @Override
    public TariffLocation getStartLocation() {
        return null;
    }

    @Override
    public TariffLocation getDestinationLocation() {
        return null;
    }

    @Override
    public TariffLocation getViaLocation() {
        return null;
    }

    @Override
    public String getTariffLevelIdentifier() {
        return null;
    }

    @Override
    public List<String> getTariffZoneIdentifiers() {
        return null;
    }

    @Override
    public String getComfortLevelIdentifier() {
        return null;
    }

    @Override
    public String getCustomerTypeIdentifier() {
        return null;
    }

    @Override
    public String getProductOwnerIdentifier() {
        return null;
    }

    @Override
    public boolean isFlatFare() {
        return false;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public Date getValidityBegin() {
        return null;
    }

    @Override
    public String getReconstructionKey() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }

}
