package de.rendavia.mticket.model.ticket;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.helper.DeviceIdProvider;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.model.ticket.activation.TicketActivation;
import de.rendavia.mticket.model.ticket.ticketstate.FutureTicketState;
import de.rendavia.mticket.model.ticket.ticketstate.InvalidTicketState;
import de.rendavia.mticket.model.ticket.ticketstate.LoadErrorState;
import de.rendavia.mticket.model.ticket.ticketstate.LoadingState;
import de.rendavia.mticket.model.ticket.ticketstate.ReturnTripPendingState;
import de.rendavia.mticket.model.ticket.ticketstate.ReturnTripValidState;
import de.rendavia.mticket.model.ticket.ticketstate.TicketState;
import de.rendavia.mticket.model.ticket.ticketstate.ValidTicketState;
import de.rendavia.mticket.model.ticket.ticketstate.WarnTicketState;
import de.rendavia.mticket.model.ticket.ticketstate.WrongDeviceState;

import java.util.Date;
import java.util.List;

/**
 * The metadata of one purchased ticket, as the backend sends it (the ticket's "meta" JSON) and as
 * TicketMetaTable stores it: ids, title, validity, price, the cart product it was bought with and
 * the actions offered for it (rebuy). The ticket's template (its display) is downloaded
 * separately; hasTemplate tells whether that happened.
 */
public class BaseTicketMeta {

    @SerializedName("meta_id")
    private String metaId;
    @SerializedName("purchase_id")
    private String purchaseId;
    @SerializedName("ticket_id")
    private String ticketId;
    @SerializedName("backend_key")
    private String backendKey;
    private String title;
    private String description;
    private boolean anonymous;
    @SerializedName("customer_code")
    private String customerCode;
    @SerializedName("vu_name")
    private String vuName;
    @SerializedName("vu_role")
    private String vuRole;
    @SerializedName("validity_begin")
    private long validityBegin;
    @SerializedName("validity_end")
    private long validityEnd;
    @SerializedName("display_valid_end")
    private long displayValidEnd = -1;
    @SerializedName("display_ticket_template_end")
    private long displayTicketTemplateEnd = -1;
    @SerializedName("valid_datetime_string")
    private String validDatetimeString;
    @SerializedName("distribution_method")
    private String distributionMethod;
    @SerializedName("purchase_datetime")
    private long purchaseDatetime;
    @SerializedName("has_template")
    private boolean template;
    private CartProduct parameters;
    @SerializedName("next_actions")
    private List<TicketAction> ticketActions;
    @SerializedName("master_type")
    private String masterType;
    @SerializedName("price")
    private String priceString;
    @SerializedName("vat")
    private String vatString;
    private String currency;
    @SerializedName("device_identifier")
    private String deviceIdentifier;
    private TicketActivation activation;
    @SerializedName("return_trip_validity_begin")
    private Date returnTripValidityBegin;
    @SerializedName("return_trip_validity_end")
    private Date returnTripValidityEnd;

    private transient boolean loading;
    private transient boolean downloadError;

    public String getMetaId() {
        return metaId;
    }

    public void setMetaId(String metaId) {
        this.metaId = metaId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getTicketId() {
        return ticketId != null ? ticketId : purchaseId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    /** What the template download asks the backend for. */
    public TicketIdentifier getTicketIdentifier() {
        TicketIdentifier identifier = new TicketIdentifier();
        identifier.setTicketId(getTicketId());
        identifier.setCustomerCode(customerCode);
        identifier.setAnonymous(anonymous);
        return identifier;
    }

    public String getBackendKey() {
        return backendKey;
    }

    public void setBackendKey(String backendKey) {
        this.backendKey = backendKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasDescription() {
        return description != null && description.length() > 0;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getVUName() {
        return vuName;
    }

    public void setVUName(String vuName) {
        this.vuName = vuName;
    }

    public String getVURole() {
        return vuRole;
    }

    public void setVURole(String vuRole) {
        this.vuRole = vuRole;
    }

    public long getValidityBegin() {
        return validityBegin;
    }

    public void setValidityBegin(long validityBegin) {
        this.validityBegin = validityBegin;
    }

    public long getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(long validityEnd) {
        this.validityEnd = validityEnd;
    }

    public long getDisplayValidEnd() {
        return displayValidEnd;
    }

    public void setDisplayValidEnd(long displayValidEnd) {
        this.displayValidEnd = displayValidEnd;
    }

    public long getDisplayTicketTemplateEnd() {
        return displayTicketTemplateEnd;
    }

    public void setDisplayTicketTemplateEnd(long displayTicketTemplateEnd) {
        this.displayTicketTemplateEnd = displayTicketTemplateEnd;
    }

    public String getValidDatetimeString() {
        return validDatetimeString;
    }

    public void setValidDatetimeString(String validDatetimeString) {
        this.validDatetimeString = validDatetimeString;
    }

    public String getDistributionMethod() {
        return distributionMethod;
    }

    public void setDistributionMethod(String distributionMethod) {
        this.distributionMethod = distributionMethod;
    }

    public long getPurchaseDatetime() {
        return purchaseDatetime;
    }

    public void setPurchaseDatetime(long purchaseDatetime) {
        this.purchaseDatetime = purchaseDatetime;
    }

    /** Null when the backend sent no purchase time. */
    public Date getPurchaseDatetimeAsDate() {
        return purchaseDatetime > 0 ? new Date(purchaseDatetime) : null;
    }

    public boolean hasTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    /** The template may be shown until the display end, or the validity end when none is set. */
    public boolean isTemplateExpired() {
        long end = displayTicketTemplateEnd != -1 ? displayTicketTemplateEnd : validityEnd;
        return end > 0 && end < ServerTimeManager.getServerTimeMillis();
    }

    public boolean isExpired() {
        long end = displayValidEnd != -1 ? displayValidEnd : validityEnd;
        return end < ServerTimeManager.getServerTimeMillis();
    }

    public boolean isValid() {
        long now = ServerTimeManager.getServerTimeMillis();
        return validityBegin <= now && !isExpired();
    }

    public CartProduct getParameters() {
        return parameters;
    }

    public void setParameters(CartProduct parameters) {
        this.parameters = parameters;
    }

    public List<TicketAction> getTicketActions() {
        return ticketActions;
    }

    public void setTicketActions(List<TicketAction> ticketActions) {
        this.ticketActions = ticketActions;
    }

    public String getMasterType() {
        return masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public String getPriceString() {
        return priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public String getVatString() {
        return vatString;
    }

    public void setVatString(String vatString) {
        this.vatString = vatString;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public TicketActivation getActivation() {
        return activation;
    }

    public void setActivation(TicketActivation activation) {
        this.activation = activation;
    }

    public boolean hasActivation() {
        return activation != null;
    }

    /** The return trip has been activated once the backend sent its validity begin. */
    public boolean isReturnTripActivated() {
        return returnTripValidityBegin != null;
    }

    public Date getReturnTripValidityBegin() {
        return returnTripValidityBegin;
    }

    public void setReturnTripValidityBegin(Date returnTripValidityBegin) {
        this.returnTripValidityBegin = returnTripValidityBegin;
    }

    public Date getReturnTripValidityEnd() {
        return returnTripValidityEnd;
    }

    public void setReturnTripValidityEnd(Date returnTripValidityEnd) {
        this.returnTripValidityEnd = returnTripValidityEnd;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean hasDownloadError() {
        return downloadError;
    }

    public void setDownloadError(boolean downloadError) {
        this.downloadError = downloadError;
    }

    /** The product the ticket was bought as; null when the meta carries no parameters. */
    public ProductIdentifier getProductIdentifier() {
        return parameters != null ? parameters.getProductIdentifier() : null;
    }

    /**
     * The first of the ticket's next actions that names a cart product, i.e. with which the same
     * ticket can be bought again; null when there is none.
     */
    public TicketAction getRebuyNextAction() {
        if (ticketActions != null) {
            for (TicketAction action : ticketActions) {
                if (action != null && action.getCartPrice() != null) {
                    return action;
                }
            }
        }
        return null;
    }

    public boolean canBuyAgain() {
        return getRebuyNextAction() != null;
    }

    /** Purchases are ranked as top sellers by the action with which they can be bought again. */
    public TicketAction getTopSellerNextAction() {
        return getRebuyNextAction();
    }

    public TicketAction getFavoriteNextAction() {
        return getRebuyNextAction();
    }

    public CartProduct getRebuyCartProduct() {
        TicketAction action = getRebuyNextAction();
        return action != null ? action.getCartPrice() : null;
    }

    public CartProduct getFavoriteCartProduct() {
        return getRebuyCartProduct();
    }

    /** The latest end the return trip may have, or null when the ticket has no return trip. */
    public Date getMaxReturnTripValidityEnd() {
        return activation != null && activation.hasReturnTrip() ? activation.getReturnTrip().getMaxValidityEnd() : null;
    }

    /**
     * A ticket without a device identifier may be shown on any device; otherwise only on the device
     * whose hashed id it names (the id that requests send as Device-Identifier).
     */
    public boolean isTicketForThisDevice(Context context) {
        return deviceIdentifier == null || deviceIdentifier.isEmpty()
                || deviceIdentifier.equals(DeviceIdProvider.getHashedDeviceId(context));
    }

    public boolean isExternalEntitlement() {
        return "external_entitlement".equals(distributionMethod);
    }

    public boolean isPrintTicket() {
        return "print".equals(distributionMethod);
    }

    /**
     * The state of the ticket at the server's current time. A ticket that is loading or failed to
     * load, or that belongs to another device, is in that state; a ticket with a return trip is
     * pending until the return trip is activated and then valid for the return trip's period;
     * otherwise the ticket is future before its validity begin, invalid after its validity end,
     * and valid in between, with a warning in the last warnTime seconds.
     */
    public TicketState getTicketState(Context context, int warnTime) {
        Date begin = new Date(validityBegin);
        Date end = new Date(validityEnd);
        if (loading) {
            return new LoadingState(begin);
        }
        if (downloadError) {
            return new LoadErrorState(begin);
        }
        if (!isTicketForThisDevice(context)) {
            return new WrongDeviceState(begin);
        }
        long now = ServerTimeManager.getServerTimeMillis();
        if (activation != null && activation.hasReturnTrip()) {
            if (!isReturnTripActivated()) {
                if (now <= validityEnd) {
                    return new ReturnTripPendingState(begin, end);
                }
            } else if (returnTripValidityEnd != null && now <= returnTripValidityEnd.getTime()) {
                return new ReturnTripValidState(returnTripValidityBegin, returnTripValidityEnd);
            } else {
                return new InvalidTicketState(returnTripValidityEnd != null ? returnTripValidityEnd : end);
            }
        }
        if (now < validityBegin) {
            return new FutureTicketState(new Date(now), begin);
        }
        if (now > validityEnd) {
            return new InvalidTicketState(end);
        }
        if (warnTime > 0 && validityEnd - now <= warnTime * 1000L) {
            return new WarnTicketState(begin, end);
        }
        return new ValidTicketState(begin, end);
    }
}
