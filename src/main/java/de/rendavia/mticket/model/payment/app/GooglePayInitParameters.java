/*
 * Carries Google Pay gateway, merchant, key, currency and card-network settings and moves them
 * across a Parcel. The base class writes and reads the type string first. This class then handles
 * its own fields in a fixed order, ending with a flagged optional list. publicKey has no getter
 * and is only reachable through the parcel and toString.
 */
package de.rendavia.mticket.model.payment.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GooglePayInitParameters extends InitParameters {

    private String gateway;
    private String gatewayMerchantId;
    private String merchantId;
    private String merchantName;
    private String publicKey;
    private String currency;
    private List<String> supportedCardNetworks;

    public List<String> getSupportedCardNetworks() {
        return supportedCardNetworks;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGateway() {
        return gateway;
    }

    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }


    /**
     * Labels itself InitParametersGooglePay and prints every field, including publicKey, with the
     * type taken from the base class.
     */
    @Override
    public String toString() {
        return "InitParametersGooglePay{" +
                "type='" + super.getType() + "', " +
                "gateway='" + gateway + "', " +
                "gatewayMerchantId='" + gatewayMerchantId + "', " +
                "merchantId='" + merchantId + "', " +
                "merchantName='" + merchantName + "', " +
                "publicKey='" + publicKey + "', " +
                "currency='" + currency + "', " +
                "supportedCardNetworks=" + supportedCardNetworks +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.gateway);
        dest.writeString(this.gatewayMerchantId);
        dest.writeString(this.merchantId);
        dest.writeString(this.merchantName);
        dest.writeString(this.publicKey);
        dest.writeString(this.currency);
        // A presence byte keeps null apart from empty: null writes 0 and no list, so it comes back
        // null, while an empty or filled list writes 1 followed by the list.
        if (this.supportedCardNetworks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.supportedCardNetworks);
        }
    }

    public GooglePayInitParameters() {
    }

    /**
     * Only reachable through CREATOR. It must read in exactly the order writeToParcel wrote,
     * starting with super(in) for the type string, or every later field shifts.
     */
    private GooglePayInitParameters(Parcel in) {
        super(in);
        this.gateway = in.readString();
        this.gatewayMerchantId = in.readString();
        this.merchantId = in.readString();
        this.merchantName = in.readString();
        this.publicKey = in.readString();
        this.currency = in.readString();
        // Any byte other than 1 is taken as absent; the list is read with the String class loader
        // into a fresh ArrayList.
        if (in.readByte() == 1) {
            this.supportedCardNetworks = new ArrayList<>();
            in.readList(this.supportedCardNetworks, String.class.getClassLoader());
        } else {
            this.supportedCardNetworks = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GooglePayInitParameters> CREATOR = new Parcelable.Creator<GooglePayInitParameters>() {
        @Override
        public GooglePayInitParameters createFromParcel(Parcel source) {
            return new GooglePayInitParameters(source);
        }

        @Override
        public GooglePayInitParameters[] newArray(int size) {
            return new GooglePayInitParameters[size];
        }
    };
}
