/*
 * Holds one sellable product as parsed from the backend: display texts, sale window, price, flags
 * and the layout_blocks of ProductForm entries that make up its purchase form. getLayoutBlocks
 * lazily pushes the product's identifier into every form on its first call. getVisibleItems,
 * findValidationDateData and findZonesItem all read the forms through that method, so they trigger
 * the binding too. isValidAt checks a moment against the optional sale window, and
 * hasUsableIdentifier decides whether the identifier, or failing that the process change relation
 * or external id, can name the product. Parcel writing and the Parcel constructor must keep the
 * same field order.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.JsonModel;
import de.rendavia.mticket.model.product.category_tree.app_models.NextAction;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BaseProduct extends JsonModel implements IdentifiableProduct, Product, Parcelable
{
    static
    {
        new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
    }

    /**
     * Lets Android rebuild a BaseProduct from a Parcel through the Parcel constructor; newArray
     * only allocates an empty typed array.
     */
    public static final Creator<BaseProduct> CREATOR = new Creator<BaseProduct>()
    {
        @Override
        public BaseProduct createFromParcel(Parcel in)
        {
            return new BaseProduct(in);
        }

        @Override
        public BaseProduct[] newArray(int size)
        {
            return new BaseProduct[size];
        }
    };

    /**
     * Identifies the product to its forms: getLayoutBlocks copies it into each ProductForm, and
     * toString prints it through describe rather than its own toString.
     */
    private ProductIdentifier identifier;

    private String ticket_name;
    private String ticket_matching_name;
    private String ticket_description;
    private String ticket_description_html;
    private String vu_name;
    private String vu_role;
    private String instantly_validity_hint;
    private String divergent_price_hint;

    private int sort_order;
    private int top_seller_sort_order;
    private int semester_type = 0;
    private boolean top_seller;
    private boolean is_unsaleable;
    private String top_seller_category_name;
    /**
     * Both sale dates are optional; as isValidAt shows, null leaves that end of the sale window
     * open.
     */
    private Date sale_date_from;
    private Date sale_date_to;
    private boolean purchasable_via_timetable;
    private boolean contingent_request_required;
    private boolean purchase_only_with_product_voucher;
    private boolean storable_as_favorite;
    /** The backend has checked the product's fields already, so a valid form is priced without a validation purpose. */
    private boolean pre_validated;
    private String currency;
    private BigDecimal starting_price;
    private boolean anonymous;
    /**
     * Both constructors start this as an empty map, so only setProcessChangeRelation can put null
     * here, and hasUsableIdentifier treats null the same as empty.
     */
    private HashMap<String, String> process_change_relation;
    private String external_id;

    private NextAction next_action;

    private boolean needs_authentication;

    // late Binding
    private transient boolean blocksBound;
    private List<ProductForm> layout_blocks;
    /**
     * Starts as an empty map so toString can print it; the Parcel constructor replaces it with
     * whatever map readHashMap returns.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Leaves every field at its default except the binding flag and an empty relation map;
     * layout_blocks stays null, so it must be set before getLayoutBlocks is first called.
     */
    public BaseProduct()
    {
        blocksBound = false;
        process_change_relation = new HashMap<>();
    }

    /**
     * This setter does not reset blocksBound, so forms bound earlier keep the old identifier; set
     * it before the first getLayoutBlocks call, or call setLayoutBlocks again afterwards.
     */
    public void setProductIdentifier(ProductIdentifier identifier)
    {
        this.identifier = identifier;
    }

    public int getSortOrder()
    {
        return sort_order;
    }

    public void setInstantlyValidityHint(String instantlyValidityHint)
    {
        this.instantly_validity_hint = instantlyValidityHint;
    }

    public String getInstantlyValidityHint()
    {
        return instantly_validity_hint;
    }

    public void setTicketDescription(String ticketDescription)
    {
        this.ticket_description = ticketDescription;
    }

    public String getTicketDescription()
    {
        return ticket_description;
    }

    public void setTicketMatchingName(String ticket_matching_name)
    {
        this.ticket_matching_name = ticket_matching_name;
    }

    @Override
    public String getTicketMatchingName()
    {
        return ticket_matching_name;
    }

    public String getCurrency()
    {
        return currency;
    }

    @Override
    public ProductIdentifier getProductIdentifier()
    {
        return identifier;
    }

    public String getVUName()
    {
        return vu_name;
    }

    public String getVURole()
    {
        return vu_role;
    }

    public String getTicketName()
    {
        return ticket_name;
    }

    public boolean isUnsaleable()
    {
        return is_unsaleable;
    }

    public boolean isAnonymous()
    {
        return anonymous;
    }

    public boolean isNeedsAuthentication()
    {
        return needs_authentication;
    }

    // show items in the order
    public List<FormField> getVisibleItems()
    {
        // Flattens the visible fields of all blocks into one list, keeping block order and then
        // item order; for example, blocks [a visible, b hidden] and [c visible] give [a, c]. Going
        // through getLayoutBlocks binds the identifier first.
        List<FormField> visibleItems = new ArrayList<>();

        for (ProductForm productForm : getLayoutBlocks())
        {
            List<FormField> items = new ArrayList<>();
            for (FormField item : productForm.getItems())
            {
                if (item.isVisible())
                {
                    items.add(item);
                }
            }
            if (items.size() > 0)
            {
                visibleItems.addAll(items);
            }
        }

        return visibleItems;
    }

    public void setAnonymous(boolean anonymous)
    {
        this.anonymous = anonymous;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public void setVUName(String vu_name)
    {
        this.vu_name = vu_name;
    }


    public void setVURole(String vu_role)
    {
        this.vu_role = vu_role;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseProduct{");
        sb.append("anonymous=").append(anonymous);
        sb.append(", sale_date_to=").append(sale_date_to);
        sb.append(", sale_date_from=").append(sale_date_from);
        sb.append(", vu_name='").append(vu_name).append('\'');
        sb.append(", vu_role='").append(vu_role).append('\'');
        sb.append(", sort_order=").append(sort_order);
        sb.append(", ticket_description_html='").append(ticket_description_html).append('\'');
        sb.append(", ticket_description='").append(ticket_description).append('\'');
        sb.append(", ticket_matching_name='").append(ticket_matching_name).append('\'');
        sb.append(", ticket_name='").append(ticket_name).append('\'');
        // describe() keeps the identifier's JSON form in the output; a null identifier prints the
        // word null instead.
        sb.append(", identifier= ").append(identifier != null ? identifier.describe() : "null");
        sb.append(", semester_type=").append(semester_type);
        sb.append(", top_seller=").append(top_seller);
        sb.append(", top_seller_category_name='").append(top_seller_category_name).append('\'');
        sb.append(", top_seller_sort_order=").append(top_seller_sort_order);
        sb.append(", is_unsaleable=").append(is_unsaleable);
        sb.append(", instantly_validity_hint='").append(instantly_validity_hint).append('\'');
        sb.append(", divergent_price_hint='").append(divergent_price_hint).append('\'');
        sb.append(", purchasable_via_timetable=").append(purchasable_via_timetable);
        sb.append(", external_id='").append(external_id).append('\'');
        sb.append(", purchase_only_with_product_voucher=").append(purchase_only_with_product_voucher);
        sb.append(", storable_as_favorite=").append(storable_as_favorite);
        sb.append(", needs_authentication=").append(needs_authentication);
        sb.append(", mtBlocksBound=").append(blocksBound);
        sb.append(", contingent_request_required=").append(contingent_request_required);
        sb.append(", params=").append(params.toString());
        sb.append(", next_action=").append(next_action);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The Parcel constructor reads these values back in this exact order, so any field added
        // here must be read at the same position there.
        out.writeParcelable(identifier, flags);
        out.writeString(ticket_name);
        out.writeString(ticket_matching_name);
        out.writeString(ticket_description);
        out.writeString(ticket_description_html);
        out.writeString(vu_name);
        out.writeString(vu_role);
        out.writeInt(sort_order);
        // A null date travels as -1 and is read back as null, so a date whose epoch time is
        // exactly -1 ms would also come back as null.
        out.writeLong(sale_date_from != null ? sale_date_from.getTime() : -1);
        out.writeLong(sale_date_to != null ? sale_date_to.getTime() : -1);
        ParcelUtils.writeParcelableList(out, layout_blocks, flags);
        out.writeMap(params);
        // The boolean goes out as one byte, 1 for true and 0 for false, and is decoded with != 0.
        out.writeByte((byte) (anonymous ? 1 : 0));
    }

    /**
     * Rebuilds a product from a Parcel written by writeToParcel and resets the binding flag, so
     * the restored forms get the restored identifier on the next getLayoutBlocks call.
     */
    public BaseProduct(Parcel in)
    {
        blocksBound = false;
        process_change_relation = new HashMap<>();
        // ProductIdentifier's class loader lets the Parcel create whichever concrete identifier
        // subclass was written, such as IntProductIdentifier or StringProductIdentifier.
        identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());

        ticket_name = in.readString();
        ticket_matching_name = in.readString();
        ticket_description = in.readString();
        ticket_description_html = in.readString();
        vu_name = in.readString();
        vu_role = in.readString();
        sort_order = in.readInt();
        long saleFromMillis = in.readLong();
        sale_date_from = saleFromMillis != -1 ? new Date(saleFromMillis) : null;
        long saleToMillis = in.readLong();
        sale_date_to = saleToMillis != -1 ? new Date(saleToMillis) : null;

        layout_blocks = ParcelUtils.readParcelableList(in, ProductForm.class.getClassLoader());
        params = in.readHashMap(HashMap.class.getClassLoader());
        anonymous = in.readByte() != 0;
    }

    public void setUnsaleable(boolean unsaleable)
    {
        is_unsaleable = unsaleable;
    }

    public boolean hasInstantlyValidityHint()
    {
        // TextUtils.isGraphic is true only if the text has at least one printable, non-whitespace
        // character, so a hint of "   " counts as absent just like null or an empty string.
        return instantly_validity_hint != null && TextUtils.isGraphic(instantly_validity_hint);
    }

    public String getDivergentPriceHint()
    {
        return divergent_price_hint;
    }

    public void setExternalId(String external_id)
    {
        this.external_id = external_id;
    }

    public void setLayoutBlocks(List<ProductForm> layout_blocks)
    {
        // Resetting the flag makes the next getLayoutBlocks call bind the identifier into the new
        // forms.
        blocksBound = false;
        this.layout_blocks = layout_blocks;
    }

    public HashMap<String, String> getParams()
    {
        return params;
    }

    public void setProcessChangeRelation(HashMap<String, String> process_change_relation)
    {
        this.process_change_relation = process_change_relation;
    }

    public boolean hasDivergentPriceHint()
    {
        // Same rule as hasInstantlyValidityHint: a null, empty or whitespace-only hint counts as
        // absent.
        return divergent_price_hint != null && TextUtils.isGraphic(divergent_price_hint);
    }

    public void setDivergentPriceHint(String divergent_price_hint)
    {
        this.divergent_price_hint = divergent_price_hint;
    }

    public boolean isContingentRequestRequired()
    {
        return contingent_request_required;
    }

    public int getSemesterType()
    {
        return semester_type;
    }

    public void setSemesterType(int semester_type)
    {
        this.semester_type = semester_type;
    }

    public BigDecimal getStartingPrice()
    {
        return starting_price;
    }

    /**
     * Fetch JsonObject containing data of a product's validation date. It searches for the first
     * FormField named validation_date and returns its item's JsonObject data.
     *
     * @return JsonObject data or null if none is found
     */
    public JsonObject findValidationDateData()
    {
        // Returns the content of the first field named validation_date, scanning blocks and then
        // items in order; getName() is called on each field, so every field checked must have a
        // non-null name.
        for (ProductForm formBlock : getLayoutBlocks())
        {
            for (FormField formElement : formBlock.getItems())
            {
                if (formElement.getName().equals("validation_date"))
                {
                    return formElement.getContent();
                }
            }
        }
        return null;
    }

    /**
     * Searches for the first FormField named zones and returns the FormField itself.
     */
    public FormField findZonesItem()
    {
        for (ProductForm formBlock : getLayoutBlocks())
        {
            for (FormField formElement : formBlock.getItems())
            {
                // The constant goes first, so a field with a null name is simply skipped here.
                if ("zones".equals(formElement.getName()))
                {
                    return formElement;
                }
            }
        }
        return null;
    }

    public void setContingentRequestRequired(boolean contingentRequestRequired)
    {
        this.contingent_request_required = contingentRequestRequired;
    }

    /**
     * Compares strictly, so a time equal to either bound falls outside the window: with from=1000
     * and to=2000, time 1500 gives true while 1000 and 2000 give false. A missing bound leaves
     * that side open, and with no bounds at all every time is accepted.
     */
    public boolean isValidAt(long time)
    {
        Date actual_date = new Date(time);

        // Case a: only sale_date_from is set, and we are after that date
        if (this.sale_date_from != null && this.sale_date_to == null
                && actual_date.after(this.sale_date_from))
        {
            return true;
        }

        // Case b: only sale_date_to is set and we are before that date
        if (this.sale_date_from == null && this.sale_date_to != null
                && actual_date.before(this.sale_date_to))
        {
            return true;
        }

        // Case c: both are set and we are in between
        if (this.sale_date_from != null && this.sale_date_to != null
                && actual_date.after(this.sale_date_from)
                && actual_date.before(this.sale_date_to))
        {
            return true;
        }

        //Case: no date was set
        if (this.sale_date_to == null && this.sale_date_from == null)
        {
            return true;
        }

        // Reached when a set bound excludes the time, for example when only sale_date_from=1000 is
        // set and the time is 500.
        return false;
    }

    public void setStartingPrice(String amount)
    {
        // Parses the decimal text as a BigDecimal that keeps its scale, so "12.50" is stored as
        // 12.50; text that is not a number makes the constructor throw NumberFormatException.
        this.starting_price = amount == null ? null : new BigDecimal(amount);
    }

    public String getStartingPriceString()
    {
        // BigDecimal.toString may use exponent notation, so a price parsed from "1E+3" comes back
        // as "1E+3", not "1000".
        return starting_price == null ? null : starting_price.toString();
    }

    public void setStorableAsFavorite(boolean storable_as_favorite)
    {
        this.storable_as_favorite = storable_as_favorite;
    }

    public boolean isPreValidated()
    {
        return pre_validated;
    }

    public boolean isStorableAsFavorite()
    {
        return storable_as_favorite;
    }

    public boolean isTopSeller()
    {
        return top_seller;
    }

    public String getTopSellerCategoryName()
    {
        return top_seller_category_name;
    }

    public void setTopSellerCategoryName(String top_seller_category_name)
    {
        this.top_seller_category_name = top_seller_category_name;
    }

    public Date getSaleDateFrom()
    {
        return sale_date_from;
    }

    public void setSaleDateFrom(Date saleDateFrom)
    {
        this.sale_date_from = saleDateFrom;
    }

    public Date getSaleDateTo()
    {
        return sale_date_to;
    }

    public void setSaleDateTo(Date sale_date_to)
    {
        this.sale_date_to = sale_date_to;
    }

    public void setNeedsAuthentication(boolean needs_authentication)
    {
        this.needs_authentication = needs_authentication;
    }

    public boolean isPurchasableViaTimetable()
    {
        return purchasable_via_timetable;
    }

    public void setPurchasableViaTimetable(boolean purchasable_via_timetable)
    {
        this.purchasable_via_timetable = purchasable_via_timetable;
    }

    public boolean hasUsableIdentifier()
    {
        // Checks in order. No identifier means unusable, and a valid identifier is enough.
        // Otherwise a non-empty process change relation or a non-empty external id makes it
        // usable. For example, an identifier whose isValid is false plus external_id "x" gives
        // true, while the same identifier with an empty map and an empty id gives false.
        if (identifier == null)
        {
            return false;
        }
        if (identifier.isValid())
        {
            return true;
        }
        if ((process_change_relation != null) && (!process_change_relation.isEmpty()))
        {
            return true;
        }
        if ((external_id != null) && (!external_id.isEmpty()))
        {
            return true;
        }
        return false;
    }

    public void setPurchaseOnlyWithProductVoucher(boolean purchase_only_with_product_voucher)
    {
        this.purchase_only_with_product_voucher = purchase_only_with_product_voucher;
    }

    public boolean isPurchaseOnlyWithProductVoucher()
    {
        return purchase_only_with_product_voucher;
    }

    public String getExternalId()
    {
        return external_id;
    }

    public int getTopSellerSortOrder()
    {
        return top_seller_sort_order;
    }

    public void setTopSellerSortOrder(int topSellerSortOrder)
    {
        this.top_seller_sort_order = topSellerSortOrder;
    }

    public void setTopSeller(boolean topSeller)
    {
        this.top_seller = topSeller;
    }

    @Override
    public List<ProductForm> getLayoutBlocks()
    {
        // Binds only once. The first call copies identifier into every form and sets blocksBound,
        // and later calls return the list as it is until setLayoutBlocks resets the flag.
        // layout_blocks must be non-null by then, or the loop throws NullPointerException.
        if (!blocksBound)
        {
            blocksBound = true;
            for (ProductForm form : layout_blocks)
            {
                form.setProductIdentifier(identifier);
            }
        }

        // Returns the stored list itself, so changes made by the caller affect this product.
        return layout_blocks;
    }

    public HashMap<String, String> getProcessChangeRelation()
    {
        return process_change_relation;
    }

    public void setTicketDescriptionHtml(String ticket_description_html)
    {
        this.ticket_description_html = ticket_description_html;
    }

    public String getTicketDescriptionHtml()
    {
        return ticket_description_html;
    }

    public void setTicketName(String ticket_name)
    {
        this.ticket_name = ticket_name;
    }

    public void setSortOrder(int sort_order)
    {
        this.sort_order = sort_order;
    }

    public NextAction getNextAction()
    {
        return next_action;
    }

    public void setNextAction(NextAction next_action)
    {
        this.next_action = next_action;
    }
}
