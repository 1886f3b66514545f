/*
 * Maps BaseProduct objects to rows of the local product table and back, and runs the lookups the
 * app needs on that table. toContentValues flattens a product into columns, storing flags as 1 or
 * 0, dates as epoch milliseconds and nested objects as Gson JSON. fromCursor reverses each step,
 * so a column added to one method needs a matching change in the other. The query methods build
 * parameterised WHERE clauses, map each row through fromCursor, close their cursor in a finally
 * block, and sort multi-row results with the shared ORDER BY clause.
 */
package de.rendavia.mticket.peer.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.app_models.NextAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProductTable extends SQLitePeer
{
    /**
     * ORDER BY text shared by searchProducts and findByIdentifiers. Rows sort by the sort order
     * column first and fall back to the ticket name, ascending, when sort orders are equal.
     */
    private static final String orderByClause;
    static {
        orderByClause = StringHelper.join(new StringBuilder().append(ProductColumn.SORT_ORDER.columnName).append(", "), ProductColumn.TICKET_NAME.columnName, " ASC");
    }

    public ProductTable(DatabaseProvider provider)
    {
        super(provider);
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    @Override
    public String getIdColumn()
    {
        // The identifier column is not part of ProductColumn. toContentValues and fromCursor
        // repeat this literal instead of calling here, so a rename must touch them as well.
        return "product_identifier";
    }

    /**
     * Gson needs the full generic type to build a HashMap of String to String; a class literal
     * would lose the type arguments to erasure. Used when reading the process change relation
     * column.
     */
    private static final java.lang.reflect.Type relationMapType = new TypeToken<HashMap<String, String>>()
    {
    }.getType();

    /**
     * Same purpose for the layout blocks column, which is read back as an ArrayList of
     * ProductForm.
     */
    private static final java.lang.reflect.Type blocksListType = new TypeToken<ArrayList<ProductForm>>()
    {
    }.getType();

    @Override
    public ContentValues toContentValues(ContentValues cv, Object o)
    {
        BaseProduct product = (BaseProduct) o;

        // Without an identifier the key is left out of the values entirely. The stored text comes
        // from describe(), and fromCursor parses it as JSON into ProductIdentifier, so that output
        // must stay Gson-readable.
        if (product.getProductIdentifier() != null)
        {
            cv.put("product_identifier", product.getProductIdentifier().describe());
        }
        cv.put(ProductColumn.TICKET_NAME.columnName, product.getTicketName());
        cv.put(ProductColumn.TICKET_MATCHING_NAME.columnName, product.getTicketMatchingName());
        cv.put(ProductColumn.TICKET_DESCRIPTION.columnName, product.getTicketDescription());
        cv.put(ProductColumn.TICKET_DESCRIPTION_HTML.columnName, product.getTicketDescriptionHtml());
        cv.put(ProductColumn.VU_NAME.columnName, product.getVUName());
        cv.put(ProductColumn.VU_ROLE.columnName, product.getVURole());
        cv.put(ProductColumn.SORT_ORDER.columnName, product.getSortOrder());
        // Sale dates are stored as epoch milliseconds; a null date is simply left out of the
        // values.
        if (product.getSaleDateFrom() != null)
        {
            cv.put(ProductColumn.SALE_DATE_FROM.columnName, product.getSaleDateFrom().getTime());
        }
        if (product.getSaleDateTo() != null)
        {
            cv.put(ProductColumn.SALE_DATE_TO.columnName, product.getSaleDateTo().getTime());
        }
        // Flags are stored as 1 or 0, and fromCursor treats any non-zero value as true.
        cv.put(ProductColumn.ANONYMOUS.columnName, product.isAnonymous() ? 1 : 0);
        cv.put(ProductColumn.IS_UNSALEABLE.columnName, product.isUnsaleable() ? 1 : 0);
        cv.put(ProductColumn.INSTANTLY_VALIDITY_HINT.columnName, product.getInstantlyValidityHint());
        cv.put(ProductColumn.DIVERGENT_PRICE_HINT.columnName, product.getDivergentPriceHint());
        cv.put(ProductColumn.PURCHASABLE_VIA_TIMETABLE.columnName, product.isPurchasableViaTimetable() ? 1 : 0);
        cv.put(ProductColumn.PURCHASE_ONLY_WITH_PRODUCT_VOUCHER.columnName, product.isPurchaseOnlyWithProductVoucher() ? 1 : 0);
        cv.put(ProductColumn.EXTERNAL_ID.columnName, product.getExternalId());
        // Nested values are stored as JSON text with the shared Gson instance; fromCursor decodes
        // them with the matching type tokens or classes.
        String json = GsonProvider.getGson().toJson(product.getProcessChangeRelation());
        cv.put(ProductColumn.PROCESS_CHANGE_RELATION.columnName, json);
        cv.put(ProductColumn.STORABLE_AS_FAVORITE.columnName, product.isStorableAsFavorite() ? 1 : 0);
        cv.put(ProductColumn.NEEDS_AUTHENTICATION.columnName, product.isNeedsAuthentication() ? 1 : 0);
        cv.put(ProductColumn.SEMESTER_TYPE.columnName, product.getSemesterType());
        cv.put(ProductColumn.TOP_SELLER.columnName, product.isTopSeller() ? 1 : 0);
        cv.put(ProductColumn.TOP_SELLER_SORT_ORDER.columnName, product.getTopSellerSortOrder());
        cv.put(ProductColumn.TOP_SELLER_CATEGORY_NAME.columnName, product.getTopSellerCategoryName());
        cv.put(ProductColumn.STARTING_PRICE.columnName, product.getStartingPriceString());
        cv.put(ProductColumn.CURRENCY.columnName, product.getCurrency());
        String blocks = GsonProvider.getGson().toJson(product.getLayoutBlocks());
        cv.put(ProductColumn.BLOCKS.columnName, blocks);
        // Passed as a Boolean rather than 1 or 0 like the other flags; fromCursor reads it back
        // with != 0.
        cv.put(ProductColumn.NEEDS_CONTINGENTATION_REQUEST.columnName, product.isContingentRequestRequired());
        cv.put(ProductColumn.NEXT_ACTION.columnName, GsonProvider.getGson().toJson(product.getNextAction()));

        return cv;
    }

    @Override
    public BaseProduct fromCursor(Cursor cursor)
    {
        BaseProduct product = new BaseProduct();

        String productIdentifier = cursor.getString(cursor.getColumnIndex("product_identifier"));
        product.setProductIdentifier(GsonProvider.getGson().fromJson(productIdentifier, ProductIdentifier.class));
        product.setTicketName(cursor.getString(cursor.getColumnIndex(ProductColumn.TICKET_NAME.columnName)));
        product.setTicketMatchingName(cursor.getString(cursor.getColumnIndex(ProductColumn.TICKET_MATCHING_NAME.columnName)));
        product.setTicketDescription(cursor.getString(cursor.getColumnIndex(ProductColumn.TICKET_DESCRIPTION.columnName)));
        product.setTicketDescriptionHtml(cursor.getString(cursor.getColumnIndex(ProductColumn.TICKET_DESCRIPTION_HTML.columnName)));
        product.setVUName(cursor.getString(cursor.getColumnIndex(ProductColumn.VU_NAME.columnName)));
        product.setVURole(cursor.getString(cursor.getColumnIndex(ProductColumn.VU_ROLE.columnName)));
        product.setSortOrder(cursor.getInt(cursor.getColumnIndex(ProductColumn.SORT_ORDER.columnName)));
        // isNull is checked first because reading a NULL column as a long may yield 0. That would
        // turn a missing sale start into epoch zero instead of null.
        if (cursor.isNull(cursor.getColumnIndex(ProductColumn.SALE_DATE_FROM.columnName)))
        {
            product.setSaleDateFrom(null);
        }
        else
        {
            product.setSaleDateFrom(new Date(cursor.getLong(cursor.getColumnIndex(ProductColumn.SALE_DATE_FROM.columnName))));
        }
        if (cursor.isNull(cursor.getColumnIndex(ProductColumn.SALE_DATE_TO.columnName)))
        {
            product.setSaleDateTo(null);
        }
        else
        {
            product.setSaleDateTo(new Date(cursor.getLong(cursor.getColumnIndex(ProductColumn.SALE_DATE_TO.columnName))));
        }
        product.setAnonymous(cursor.getInt(cursor.getColumnIndex(ProductColumn.ANONYMOUS.columnName)) == 0 ? false : true);
        product.setUnsaleable(cursor.getInt(cursor.getColumnIndex(ProductColumn.IS_UNSALEABLE.columnName)) == 0 ? false : true);
        product.setInstantlyValidityHint(cursor.getString(cursor.getColumnIndex(ProductColumn.INSTANTLY_VALIDITY_HINT.columnName)));
        product.setDivergentPriceHint(cursor.getString(cursor.getColumnIndex(ProductColumn.DIVERGENT_PRICE_HINT.columnName)));
        product.setPurchasableViaTimetable(cursor.getInt(cursor.getColumnIndex(ProductColumn.PURCHASABLE_VIA_TIMETABLE.columnName)) == 0 ? false : true);
        product.setPurchaseOnlyWithProductVoucher(cursor.getInt(cursor.getColumnIndex(ProductColumn.PURCHASE_ONLY_WITH_PRODUCT_VOUCHER.columnName)) == 0 ? false : true);
        product.setExternalId(cursor.getString(cursor.getColumnIndex(ProductColumn.EXTERNAL_ID.columnName)));
        product.setStorableAsFavorite(cursor.getInt(cursor.getColumnIndex(ProductColumn.STORABLE_AS_FAVORITE.columnName)) == 0 ? false : true);
        product.setNeedsAuthentication(cursor.getInt(cursor.getColumnIndex(ProductColumn.NEEDS_AUTHENTICATION.columnName)) == 0 ? false : true);
        product.setSemesterType(cursor.getInt(cursor.getColumnIndex(ProductColumn.SEMESTER_TYPE.columnName)));
        product.setTopSeller(cursor.getInt(cursor.getColumnIndex(ProductColumn.TOP_SELLER.columnName)) == 0 ? false : true);
        product.setTopSellerSortOrder(cursor.getInt(cursor.getColumnIndex(ProductColumn.TOP_SELLER_SORT_ORDER.columnName)));
        product.setTopSellerCategoryName(cursor.getString(cursor.getColumnIndex(ProductColumn.TOP_SELLER_CATEGORY_NAME.columnName)));
        product.setStartingPrice(cursor.getString(cursor.getColumnIndex(ProductColumn.STARTING_PRICE.columnName)));
        product.setCurrency(cursor.getString(cursor.getColumnIndex(ProductColumn.CURRENCY.columnName)));

        // A NULL JSON column gives a null string, which Gson's fromJson turns into null.
        final String json = cursor.getString(cursor.getColumnIndex(ProductColumn.NEXT_ACTION.columnName));
        product.setNextAction(GsonProvider.getGson().fromJson(json, NextAction.class));

        String blockString = cursor.getString(cursor.getColumnIndex(ProductColumn.BLOCKS.columnName));
        // The type token keeps the element type, so the list holds ProductForm objects rather than
        // generic maps.
        product.setLayoutBlocks(GsonProvider.getGson().<List<ProductForm>>fromJson(blockString, blocksListType));

        final String relation = cursor.getString(cursor.getColumnIndex(ProductColumn.PROCESS_CHANGE_RELATION.columnName));
        product.setProcessChangeRelation(GsonProvider.getGson().<HashMap<String,String>>fromJson(relation, relationMapType));

        product.setContingentRequestRequired(cursor.getInt(cursor.getColumnIndex(ProductColumn.NEEDS_CONTINGENTATION_REQUEST.columnName)) != 0);

        return product;
    }

    public BaseProduct findByIdentifier(ProductIdentifier productIdentifier)
    {
        // Declared outside the try so the finally block can close it; it stays null if the query
        // throws.
        Cursor cursor = null;
        try
        {
            ArrayList<String> args = new ArrayList<>();
            args.add(productIdentifier.describe());
            String whereClause = StringHelper.join(new StringBuilder(), getIdColumn(), " = ?");
            cursor = database.query(getTableName(), null, whereClause, args.toArray(new String[args.size()]), null, null, null);
            // Only the first matching row is used, and no match returns null. The return inside
            // the try still runs the finally block, so the cursor is closed either way.
            if (cursor.moveToFirst())
            {
                return fromCursor(cursor);
            }
            else
            {
                return null;
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

    }

    /**
     * Opens the provider from the given context, runs one lookup and closes the provider again
     * before returning. The caller gets a plain product object and holds no database handle.
     */
    public static BaseProduct findProductByIdentifier(Context context, ProductIdentifier productIdentifier)
    {
        DatabaseProvider instance = DatabaseProvider.getInstance(context);
        BaseProduct product = new ProductTable(instance).findByIdentifier(productIdentifier);
        instance.close();
        return product;
    }

    /**
     * Loads the saleable products with the given ticket matching name that are currently on sale.
     *
     * @param productTicketMatchingName the ticket matching name to look for
     * @param vuRole optional VU role the products must have
     * @return a list of products
     */
    public List<BaseProduct> searchProducts(String productTicketMatchingName, String vuRole)
    {
        List<BaseProduct> productList = new ArrayList<>();

        // Skip if input is invalid
        if (productTicketMatchingName == null)
        {
            // A null name returns an empty, modifiable list without querying.
            return productList;
        }

        // Server time, not the device clock, decides whether a sale window is open. The value is
        // written into the SQL text as a number, not passed as an argument.
        long currentTime = ServerTimeManager.getServerTimeMillis();
        ArrayList<String> args = new ArrayList<>();
        // Sale windows are inclusive, and a NULL bound leaves that side open. Example: with
        // sale_date_from 1000, sale_date_to 2000 and a current time of 1500 the row matches; at
        // 2500 it drops out. A row with both bounds NULL passes the date test at any time.
        StringBuilder whereClause = new StringBuilder(ProductColumn.TICKET_MATCHING_NAME.columnName + " = ? AND " + ProductColumn.IS_UNSALEABLE.columnName + " = 0 AND " + ProductColumn.PURCHASABLE_VIA_TIMETABLE + " AND (" + ProductColumn.SALE_DATE_FROM.columnName + " IS NULL OR " + ProductColumn.SALE_DATE_FROM.columnName + " <= " + currentTime + ") AND " + "(" + ProductColumn.SALE_DATE_TO.columnName + " IS NULL OR " + ProductColumn.SALE_DATE_TO.columnName + " >= " + currentTime + ")");
        // Argument order must follow the placeholders: the matching name fills the first one, and
        // the VU role, when added, fills the second.
        args.add(productTicketMatchingName);

        // isGraphic is false for empty or whitespace-only text, so such a role adds no filter,
        // just like null.
        if (vuRole != null && TextUtils.isGraphic(vuRole))
        {
            whereClause.append(new StringBuilder(" AND ").append(ProductColumn.VU_ROLE.columnName).append(" = ?").toString());
            args.add(vuRole);
        }

        Cursor cursor = null;
        try
        {
            // Rows come back in orderByClause order and are mapped one by one, so the list keeps
            // that order.
            cursor = database.query(getTableName(), null, whereClause.toString(), args.toArray(new String[args.size()]), null, null, orderByClause);
            while (cursor.moveToNext())
            {
                BaseProduct product = fromCursor(cursor);
                productList.add(product);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return productList;
    }

    /**
     * Loads the products with the given identifiers, sorted by sort order and ticket name.
     */
    public List<BaseProduct> findByIdentifiers(List<ProductIdentifier> ids)
    {
        // Returned when nothing matches. Collections.emptyList() is immutable, so callers must not
        // add to that result, while a non-empty result is a modifiable ArrayList.
        final List<BaseProduct> emptyList = Collections.emptyList();

        //build query
        final StringBuilder inQuery = new StringBuilder();
        final List<String> args = new ArrayList<>();

        // Builds one placeholder per identifier, separated by commas with no trailing comma. Three
        // ids give "?, ?, ?", with their describe() texts as arguments in the same order.
        for (int i = 0; i < ids.size(); i++) {
            inQuery.append("?");
            args.add(ids.get(i).describe());
            if (i < ids.size() - 1) {
                inQuery.append(", ");
            }
        }

        // Produces the identifier column followed by IN and the placeholder list in parentheses,
        // for example product_identifier IN  (?, ?).
        final String whereClause = new StringBuilder(getIdColumn() + " IN  (")
                .append(inQuery.toString())
                .append(")")
                .toString();

        //query the table
        Cursor cursor = null;
        try {
            cursor =  database.query(getTableName(),
                    null,
                    whereClause,
                    args.toArray(new String[0]),
                    null,
                    null,
                    orderByClause);

            // moveToFirst detects an empty result before the do-while loop starts. The loop then
            // maps the first row before advancing. Rows follow the ORDER BY sequence, not the
            // order of the given ids.
            if (cursor.moveToFirst()) {
                //transform the result into a list of products
                List<BaseProduct> orders = new ArrayList<>();
                do {
                    orders.add(fromCursor(cursor));
                } while (cursor.moveToNext());
                return orders;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return emptyList;
    }

    /**
     * Maps each logical field to its SQL column name, and the ContentValues mapping and the
     * queries go through columnName. Renaming a constant leaves the stored schema untouched, while
     * changing a string changes the column the code reads and writes.
     */
    public enum ProductColumn
    {
        TICKET_NAME("ticket_name"),
        TICKET_MATCHING_NAME("ticket_matching_name"),
        TICKET_DESCRIPTION("ticket_description"),
        TICKET_DESCRIPTION_HTML("ticket_description_html"),
        VU_NAME("vu_name"),
        VU_ROLE("vu_role"),
        SORT_ORDER("sort_order"),
        @Deprecated VISIBLE("visible"),
        NUMBER_OF_TARIF_ZONES("number_of_tarif_zones"),
        NUMBER_OF_REQUIRED_TARIF_ZONES("number_of_required_tarif_zones"),
        TARIF_ZONES_LABEL("tarif_zones_label"),
        TARIF_ZONE_CONTENT_TYPE("tarif_zones_content_type"),
        TARIF_ZONE_MIN_LENGTH("tarif_zones_min_length"),
        TARIF_ZONE_MAX_LENGTH("tarif_zones_max_length"),
        SALE_DATE_FROM("sale_date_from"),
        SALE_DATE_TO("sale_date_to"),
        ANONYMOUS("anonymous"),
        IS_UNSALEABLE("is_unsalebale"),
        INSTANTLY_VALIDITY_HINT("instantly_validity_hint"),
        DIVERGENT_PRICE_HINT("divergent_price_hint"),
        PURCHASABLE_VIA_TIMETABLE("purchasable_via_timetable"),
        @Deprecated VISIBLE_IN_PRODUCTLIST("visible_in_productlist"),
        PURCHASE_ONLY_WITH_PRODUCT_VOUCHER("purchase_only_with_product_voucher"),
        EXTERNAL_ID("external_id"),
        PROCESS_CHANGE_RELATION("process_change_relation"),
        STORABLE_AS_FAVORITE("storable_as_favorite"),
        NEEDS_AUTHENTICATION("needs_authentication"),
        SEMESTER_TYPE("semester_type"),
        TOP_SELLER("top_seller"),
        TOP_SELLER_SORT_ORDER("top_seller_sort_order"), TOP_SELLER_CATEGORY_NAME("top_seller_category_name"),
        STARTING_PRICE("starting_price"),
        CURRENCY("currency"),
        BLOCKS("blocks"),
        NEEDS_CONTINGENTATION_REQUEST("contingent_request_required"),
        @Deprecated MASTER_TYPE("master_type"),
        NEXT_ACTION("next_action"),
        ;

        public String columnName;

        private ProductColumn(String columnName)
        {
            this.columnName = columnName;
        }
    }

    /**
     * Name of the SQLite table returned by getTableName.
     */
    public static final String TABLE_NAME = "product";

}
