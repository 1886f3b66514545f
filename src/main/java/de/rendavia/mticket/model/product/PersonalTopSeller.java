/*
 * Holds a customer's personal top seller. It stores a product identity, backend key, customer
 * code, name and description, the CartProduct needed to buy it again with a hash of those
 * parameters, a weight as BigDecimal, and an optional follow-up ticket action. It can be built
 * from a BaseTicketMeta, filled from JSON through the JsonModel base, or sent through a Parcel,
 * where writeToParcel and the Parcel constructor must list fields in the same order. The weight is
 * available both as a BigDecimal and as text.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.JsonModel;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.action.TicketAction;

import java.math.BigDecimal;

public class PersonalTopSeller extends JsonModel implements IdentifiableProduct, Parcelable {
    public static final Creator<PersonalTopSeller> CREATOR = new Creator() {
        public PersonalTopSeller createFromParcel(Parcel parcel) {
            return new PersonalTopSeller(parcel);
        }

        public PersonalTopSeller[] newArray(int i) {
            return new PersonalTopSeller[i];
        }
    };
    /**
     * Stays -1 until setTopSellerId or the Parcel constructor sets an id.
     */
    private int personal_top_seller_id = -1;
    private ProductIdentifier mProductIdentifier;
    private String backend_key;
    private String customer_code;
    private String personal_top_seller_name;
    private String personal_top_seller_ticket_description;
    private CartProduct personal_top_seller_parameters;
    /**
     * Supplied by the caller of the BaseTicketMeta constructor; this class only stores it and
     * writes it to the Parcel.
     */
    private String personal_top_seller_parameters_hash;
    /**
     * BigDecimal keeps the exact decimal text, so a weight set as "1.50" through
     * setTopSellerWeightText reads back as "1.50", not "1.5".
     */
    private BigDecimal personal_top_seller_weight;
    private TicketAction ticketAction;

    public PersonalTopSeller() {
    }

    public int getTopSellerId() {
        return this.personal_top_seller_id;
    }

    public void setTopSellerName(String value) {
        this.personal_top_seller_name = value;
    }

    public String getTopSellerName() {
        return this.personal_top_seller_name;
    }

    public String getTopSellerTicketDescription() {
        return this.personal_top_seller_ticket_description;
    }

    public String getTopSellerWeightText() {
        // A null weight stays null. Otherwise BigDecimal.toString may use exponent notation: a
        // value made from "1E+3" prints as "1E+3", not "1000".
        return this.personal_top_seller_weight == null ? null : this.personal_top_seller_weight.toString();
    }

    public String getBackendKey() {
        return this.backend_key;
    }

    public String getCustomerCode() {
        return this.customer_code;
    }

    public CartProduct getParameters() {
        return this.personal_top_seller_parameters;
    }

    public ProductIdentifier getProductIdentifier() {
        return this.mProductIdentifier;
    }

    public void setBackendKey(String value) {
        this.backend_key = value;
    }

    public void setCustomerCode(String value) {
        this.customer_code = value;
    }

    public void setParameters(CartProduct value) {
        this.personal_top_seller_parameters = value;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor field for field. writeValue writes a type tag
     * before each object, which is why the CartProduct, weight and ticket action are read back
     * with readValue rather than readParcelable.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.personal_top_seller_id);
        dest.writeParcelable(this.mProductIdentifier, flags);
        dest.writeString(this.backend_key);
        dest.writeString(this.customer_code);
        dest.writeString(this.personal_top_seller_name);
        dest.writeString(this.personal_top_seller_ticket_description);
        dest.writeValue(this.personal_top_seller_parameters);
        dest.writeString(this.personal_top_seller_parameters_hash);
        dest.writeValue(this.personal_top_seller_weight);
        dest.writeValue(this.ticketAction);
    }

    public void setTopSellerId(int personalTopSellerId) {
        this.personal_top_seller_id = personalTopSellerId;
    }

    public String getTopSellerParametersHash() {
        return this.personal_top_seller_parameters_hash;
    }

    public void setTopSellerTicketDescription(String topSellerTicketDescription) {
        this.personal_top_seller_ticket_description = topSellerTicketDescription;
    }

    public void setTopSellerWeightText(String value) {
        // new BigDecimal throws NumberFormatException for text that is not a decimal number, such
        // as "" or "abc", while null clears the weight.
        this.personal_top_seller_weight = value == null ? null : new BigDecimal(value);
    }

    public PersonalTopSeller(Parcel in) {
        this.personal_top_seller_id = in.readInt();
        this.mProductIdentifier = (ProductIdentifier)in.readParcelable(ProductIdentifier.class.getClassLoader());
        this.backend_key = in.readString();
        this.customer_code = in.readString();
        this.personal_top_seller_name = in.readString();
        this.personal_top_seller_ticket_description = in.readString();
        // Each readValue matches a writeValue in writeToParcel, and the casts expect the same
        // types to come back. A null written there is read as null.
        this.personal_top_seller_parameters = (CartProduct)in.readValue(CartProduct.class.getClassLoader());
        this.personal_top_seller_parameters_hash = in.readString();
        this.personal_top_seller_weight = (BigDecimal)in.readValue(BigDecimal.class.getClassLoader());
        this.ticketAction = (TicketAction)in.readValue(TicketAction.class.getClassLoader());
    }

    public TicketAction getTicketAction() {
        return this.ticketAction;
    }

    public void setTicketAction(TicketAction ticketAction) {
        this.ticketAction = ticketAction;
    }

    public void setTopSellerParametersHash(String topSellerParametersHash) {
        this.personal_top_seller_parameters_hash = topSellerParametersHash;
    }

    public BigDecimal getTopSellerWeight() {
        return this.personal_top_seller_weight;
    }

    public void setTopSellerWeight(BigDecimal topSellerWeight) {
        this.personal_top_seller_weight = topSellerWeight;
    }

    public void setProductIdentifier(ProductIdentifier productIdentifier) {
        this.mProductIdentifier = productIdentifier;
    }

    /**
     * Copies what a rebuy needs from the ticket metadata. The rebuy CartProduct becomes the
     * parameters, and the ticket's next top-seller action becomes ticketAction. The id stays -1
     * and the weight stays null, because neither is set here.
     */
    public PersonalTopSeller(BaseTicketMeta baseTicketMeta, String backendKey, String parametersHash) {
        this.customer_code = baseTicketMeta.getCustomerCode();
        this.backend_key = backendKey;
        this.personal_top_seller_name = baseTicketMeta.getTitle();
        this.personal_top_seller_ticket_description = baseTicketMeta.getDescription();
        this.mProductIdentifier = baseTicketMeta.getProductIdentifier();
        this.personal_top_seller_parameters = baseTicketMeta.getRebuyCartProduct();
        this.personal_top_seller_parameters_hash = parametersHash;
        this.ticketAction = baseTicketMeta.getTopSellerNextAction();
    }
}
