/*
 * Base ticket product that takes quantity, validity start, tariff zones, locations, price and
 * currency from shop product data and turns them into a CartProduct. Subclasses call one of the
 * two constructors first and then append their own fields. They must read from and write to a
 * Parcel after the base fields, in matching order. getCartProduct copies over only the values that
 * are present, and it never copies the price or the currency.
 */
package de.rendavia.mticket;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.view.edittext.zone.ZoneCompoundView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public abstract class TickeosLibraryBaseProduct implements Parcelable {

    /**
     * Defaults to 1 only for parcel-less construction, and both constructors overwrite it.
     */
    private int mQuantity = 1;
    /**
     * Starts as an empty list, so data without zones leaves it empty rather than null. Only the
     * Parcel constructor can set it to null.
     */
    private List<String> mTariffZoneIdentifiers = new ArrayList<>();
    private ShopLocation mStartLocation;
    private List<ShopLocation> mViaLocations;
    private ShopLocation mDestinationLocation;
    private BigDecimal mPrice;
    private Currency mCurrency;
    /**
     * Epoch milliseconds; 0 means no validity start was given, and getCartProduct then sets no
     * validation date.
     */
    private long mValidityBegin;

    /**
     * Throws IllegalArgumentException on null data before any field is read, which also protects
     * the subclass constructors that read productData after super.
     */
    public TickeosLibraryBaseProduct(TICKeosMobileShopBaseProductData productData) {
        if (productData == null) {
            throw new IllegalArgumentException("productData is null");
        }

        mQuantity = productData.getTMSQuantity();
        if (productData.getTMSValidityBegin() != null) {
            mValidityBegin = productData.getTMSValidityBegin().getTime();
        }

        if (productData.getTMSTariffZoneIdentifiers() != null && productData.getTMSTariffZoneIdentifiers().size() > 0) {
            // Normalization runs only for a non-empty list; an empty or null list keeps the
            // default empty list.
            mTariffZoneIdentifiers = ZoneCompoundView.normalize(productData.getTMSTariffZoneIdentifiers());
        }

        if (productData.getTMSStartLocation() != null) {
            mStartLocation = convertMobileShopLocationToBaseLocation(productData.getTMSStartLocation());
        }

        if (productData.getTMSViaLocations() != null) {
            ArrayList<ShopLocation> viaLocations = new ArrayList<>();
            // Each via entry is converted in order, and a null entry makes the conversion throw
            // IllegalArgumentException.
            for (TICKeosMobileShopLocation via : productData.getTMSViaLocations()) {
                viaLocations.add(convertMobileShopLocationToBaseLocation(via));
            }
            // An empty via list from the data still yields a non-null, empty list, so
            // hasViaLocation returns true for it.
            mViaLocations = viaLocations;
        }

        if (productData.getTMSDestinationLocation() != null) {
            mDestinationLocation = convertMobileShopLocationToBaseLocation(productData.getTMSDestinationLocation());
        }

        if (productData.getTMSPrice() != null) {
            mPrice = productData.getTMSPrice();
        }

        // TextUtils.isGraphic rejects empty and whitespace-only codes. Currency.getInstance still
        // throws IllegalArgumentException for a non-ISO code.
        if (productData.getTMSCurrency() != null && TextUtils.isGraphic(productData.getTMSCurrency())) {
            mCurrency = Currency.getInstance(productData.getTMSCurrency());
        }
    }

    /**
     * Field order must match writeToParcel: quantity, validity, zone flag byte and list, start,
     * via list, destination, price, currency.
     */
    public TickeosLibraryBaseProduct(Parcel in) {
        mQuantity = in.readInt();
        mValidityBegin = in.readLong();

        if (in.readByte() == 0x01) {
            mTariffZoneIdentifiers = new ArrayList();
            in.readList(mTariffZoneIdentifiers, String.class.getClassLoader());
        } else {
            mTariffZoneIdentifiers = null;
        }

        mStartLocation = in.readParcelable(ShopLocation.class.getClassLoader());
        mViaLocations = ParcelUtils.readParcelableList(in, ShopLocation.class.getClassLoader());
        mDestinationLocation = in.readParcelable(ShopLocation.class.getClassLoader());
        mPrice = (BigDecimal) in.readSerializable();
        mCurrency = (Currency) in.readSerializable();
    }

    /**
     * Copies type, identifier, name and region into a new ShopLocation, then calls
     * buildCompleteName after those setters. Coordinates are set only when a geo location exists
     * and are narrowed from double to float, so some precision is lost.
     */
    public static ShopLocation convertMobileShopLocationToBaseLocation(TICKeosMobileShopLocation mobileShopLocation) {
        if (mobileShopLocation == null) {
            throw new IllegalArgumentException("TICKeosMobileShopLocation is null");
        }

        ShopLocation baseLocation = new ShopLocation();
        baseLocation.setType(mobileShopLocation.getTMSType());
        baseLocation.setId(mobileShopLocation.getTMSIdentifier());
        baseLocation.setName(mobileShopLocation.getTMSName());
        baseLocation.setRegion(mobileShopLocation.getTMSRegion());
        baseLocation.buildCompleteName();

        Location geoLocation = mobileShopLocation.getTMSGeoLocation();
        if (geoLocation != null) {
            baseLocation.setLat((float) geoLocation.getLatitude());
            baseLocation.setLon((float) geoLocation.getLongitude());
        }

        return baseLocation;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public boolean hasStartLocation() {
        return mStartLocation != null;
    }

    public boolean hasViaLocation() {
        return mViaLocations != null;
    }

    public boolean hasDestinationLocation() {
        return mDestinationLocation != null;
    }

    public ShopLocation getStartLocation() {
        return mStartLocation;
    }

    public List<ShopLocation> getViaLocations() {
        return mViaLocations;
    }

    public ShopLocation getDestinationLocation() {
        return mDestinationLocation;
    }

    public boolean hasTariffZoneIdentifiers() {
        // An empty zone list counts as absent, so getCartProduct never sets empty zones.
        return mTariffZoneIdentifiers != null && mTariffZoneIdentifiers.size() > 0;
    }

    public List<String> getTariffZoneIdentifiers() {
        return mTariffZoneIdentifiers;
    }

    public boolean hasPrice() {
        return mPrice != null;
    }

    public BigDecimal getPrice() {
        return mPrice;
    }

    public boolean hasCurrency() {
        return mCurrency != null;
    }

    public Currency getCurrency() {
        return mCurrency;
    }

    public long getValidityBegin() {
        return mValidityBegin;
    }

    /**
     * Unlike the constructor this does no check: a null code throws NullPointerException and an
     * unknown code throws IllegalArgumentException.
     */
    public void setCurrency(String currencyCode) {
        mCurrency = Currency.getInstance(currencyCode);
    }

    /**
     * Builds the base cart product first and then attaches the subproducts as a map, so every
     * other field is set the same way as in the one-argument overload.
     */
    public CartProduct getCartProduct(ProductIdentifier productIdentifier, Map<String, JsonObject> subproductsMap) {
        final CartProduct cartProduct = getCartProduct(productIdentifier);
        cartProduct.setSubproductsMap(subproductsMap);
        return cartProduct;
    }

    public CartProduct getCartProduct(ProductIdentifier productIdentifier, JsonObject subproductsJson) {
        final CartProduct cartProduct = getCartProduct(productIdentifier);
        cartProduct.setSubproducts(subproductsJson);
        return cartProduct;
    }

    /**
     * The validation date uses a GregorianCalendar in the default time zone and default locale.
     * With a validity start of 0, no date is set. Start, via, destination and zones are set only
     * when present.
     */
    public CartProduct getCartProduct(ProductIdentifier productIdentifier) {
        final CartProduct cartProduct = new CartProduct();
        cartProduct.setProductIdentifier(productIdentifier);
        if (this.getValidityBegin() != 0L) {
            Calendar startDate = new GregorianCalendar();
            startDate.setTimeInMillis(this.getValidityBegin());
            cartProduct.setValidationDate(startDate);
        }

        cartProduct.setQuantity(this.getQuantity());

        if (this.hasStartLocation()) {
            cartProduct.setLocation(this.getStartLocation());
        }

        if (this.hasViaLocation()) {
            cartProduct.setVia(this.getViaLocations());
        }

        if (this.hasDestinationLocation()) {
            cartProduct.setDestination(this.getDestinationLocation());
        }

        if (this.hasTariffZoneIdentifiers()) {
            cartProduct.setZones(this.getTariffZoneIdentifiers());
        }

        return cartProduct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Null fields are left out of the output, while quantity and validity start always appear.
        return "TickeosLibraryProduct{" +
                "mQuantity=" + mQuantity + ", " +
                (mTariffZoneIdentifiers != null ? "mTariffZoneIdentifiers=" + mTariffZoneIdentifiers + ", " : "") +
                (mStartLocation != null ? "mStartLocation=" + mStartLocation + ", " : "") +
                (mViaLocations != null ? "mViaLocations=" + mViaLocations + ", " : "") +
                (mDestinationLocation != null ? "mDestinationLocation=" + mDestinationLocation + ", " : "") +
                (mPrice != null ? "mPrice=" + mPrice + ", " : "") +
                (mCurrency != null ? "mCurrency=" + mCurrency + ", " : "") +
                "mValidityBegin=" + mValidityBegin + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mQuantity);
        dest.writeLong(mValidityBegin);

        // The flag byte lets the reader tell a null list from an empty one; 0x01 means a list
        // follows.
        if (mTariffZoneIdentifiers == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(mTariffZoneIdentifiers);
        }

        dest.writeParcelable(mStartLocation, flags);
        // Via locations go through ParcelUtils, which the Parcel constructor's readParcelableList
        // must mirror.
        ParcelUtils.writeParcelableList(dest, mViaLocations, flags);
        dest.writeParcelable(mDestinationLocation, flags);
        dest.writeSerializable(mPrice);
        dest.writeSerializable(mCurrency);
    }
}
