/*
 * Persists personal top sellers in the "personal_top_seller" table and reads them back, built the
 * same way as the favorites DAO. toContentValues and fromCursor form the write and read pair, with
 * the product identifier, the parameters (parsed as a CartProduct) and the next ticket action
 * stored as JSON text via Gson. The sort-order and lookup queries are scoped to the backend that
 * BackendRegistry reports active at call time, except findById. getAllTopSellers returns at most
 * the three rows of that backend with the highest weight.
 */
package de.rendavia.mticket.peer.product;

import android.content.ContentValues;
import android.database.Cursor;


import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeerSortable;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.PersonalTopSeller;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.ticket.action.TicketAction;

import java.util.ArrayList;

public class PersonalTopSellerDao extends SQLitePeerSortable {

    /**
     * Each constant holds the SQL name of one column, used by the queries and both mapping
     * methods.
     */
    public enum PersonalTopSellerColumn {
        PERSONAL_TOP_SELLER_ID("personal_top_seller_id"),
        BACKEND_KEY("backend_key"),
        CUSTOMER_CODE("customer_code"),
        PERSONAL_TOP_SELLER_ORDER("personal_top_seller_order"),
        PERSONAL_TOP_SELLER_NAME("personal_top_seller_name"),
        PERSONAL_TOP_SELLER_TICKET_DESCRIPTION("personal_top_seller_ticket_description"),
        PERSONAL_TOP_SELLER_PRODUCT_IDENTIFIER("personal_top_seller_product_identifier"),
        PERSONAL_TOP_SELLER_PARAMETERS("personal_top_seller_parameters"),
        PERSONAL_TOP_SELLER_PARAMETERS_HASH("personal_top_seller_parameters_hash"),
        PERSONAL_TOP_SELLER_WEIGHT("personal_top_seller_weight"),
        NEXT_ACTION_TYPE("next_action_type"),
        NEXT_ACTION("next_action");

        public String columnName;

        PersonalTopSellerColumn(String columnName) {
            this.columnName = columnName;
        }
    }

    public static final String personalTopSellerIdColumn = PersonalTopSellerColumn.PERSONAL_TOP_SELLER_ID.columnName;
    /**
     * Intent action name built from the fully qualified class name plus ".CHANGE", distinct from
     * the favorites action.
     */
    public static final String changeAction = PersonalTopSellerDao.class.getName() + ".CHANGE";

    /**
     * Constructor.
     *
     * @param database Database provider
     */
    public PersonalTopSellerDao(DatabaseProvider database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "personal_top_seller";
    }

    @Override
    public String getIdColumn() {
        return personalTopSellerIdColumn;
    }

    @Override
    public String getKey(Object peer) {
        PersonalTopSeller personalTopSeller = (PersonalTopSeller) peer;
        // A null peer maps to "-1"; otherwise the top seller id becomes its decimal string.
        return personalTopSeller != null ? String.valueOf(personalTopSeller.getTopSellerId()) : "-1";
    }

    @Override
    public String getOrderColumn() {
        return PersonalTopSellerColumn.PERSONAL_TOP_SELLER_ORDER.columnName;
    }

    @Override
    public int getMaxSortOrder() {
        // Aggregates over the active backend's rows only; with no rows MAX is NULL, the isNull
        // check fails and -1 is returned.
        String sql = "SELECT MAX(" + PersonalTopSellerColumn.PERSONAL_TOP_SELLER_ORDER.columnName + ") AS " + "max_order"
                + " FROM " + getTableName() + " WHERE " + PersonalTopSellerColumn.BACKEND_KEY.columnName + " = ?";
        String[] args = new String[]{BackendRegistry.getActiveBackend().getBackendKey()};
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            if (cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("max_order"))) {
                return cursor.getInt(cursor.getColumnIndex("max_order"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    @Override
    public ContentValues toContentValues(ContentValues cv, Object peer) {
        PersonalTopSeller personalTopSeller = (PersonalTopSeller) peer;

        // A negative id is left out of the values, so such a row is written without an explicit
        // id.
        if (personalTopSeller.getTopSellerId() >= 0) {
            cv.put(personalTopSellerIdColumn, Integer.valueOf(personalTopSeller.getTopSellerId()));
        }
        cv.put(PersonalTopSellerColumn.BACKEND_KEY.columnName, personalTopSeller.getBackendKey());
        cv.put(PersonalTopSellerColumn.CUSTOMER_CODE.columnName, personalTopSeller.getCustomerCode());
        cv.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_NAME.columnName, personalTopSeller.getTopSellerName());
        cv.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_TICKET_DESCRIPTION.columnName, personalTopSeller.getTopSellerTicketDescription());
        // Written as describe() text but parsed with Gson in fromCursor and matched as a plain
        // string in findByProductIdentifier, so callers there must pass the same describe() form;
        // a null identifier throws here.
        cv.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PRODUCT_IDENTIFIER.columnName, personalTopSeller.getProductIdentifier().describe());
        // The parameters object is serialized with Gson and read back as a CartProduct; the hash
        // on the next line is stored as given, not computed here.
        cv.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS.columnName, GsonProvider.getGson().toJson(personalTopSeller.getParameters()));
        cv.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS_HASH.columnName, personalTopSeller.getTopSellerParametersHash());
        // The weight goes in through its text getter, and getAllTopSellers sorts on this column.
        cv.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_WEIGHT.columnName, personalTopSeller.getTopSellerWeightText());

        String ticketKey = null;
        if (personalTopSeller.getTicketAction() != null) {
            ticketKey = personalTopSeller.getTicketAction().getTicketKey();
        }
        // These column names come from FavoriteProductDao's enum, but they are the same strings as
        // this table's NEXT_ACTION_TYPE and NEXT_ACTION, so the values land in this table. A null
        // action stores a NULL type and the JSON text "null".
        cv.put(FavoriteProductDao.FavoriteColumn.NEXT_ACTION_TYPE.columnName, ticketKey);
        cv.put(FavoriteProductDao.FavoriteColumn.NEXT_ACTION.columnName, GsonProvider.getGson().toJson(personalTopSeller.getTicketAction()));
        return cv;
    }

    /**
     * Gets top 3 personal top sellers for active backend.
     *
     * @return List of top 3 personal top sellers, empty list when none top sellers.
     */
    public ArrayList<PersonalTopSeller> getAllTopSellers() {
        Cursor cursor = null;
        ArrayList<PersonalTopSeller> result;
        try {
            String whereClause = PersonalTopSellerColumn.BACKEND_KEY.columnName + " = ?"; //$NON-NLS-1$
            String[] whereArgs = new String[]{BackendRegistry.getActiveBackend().getBackendKey()};
            // The order-by string carries "DESC limit 3", so SQLite sorts by weight descending and
            // returns at most three rows; fewer rows give a shorter list, and none give an empty
            // one.
            cursor = database.query(getTableName(), null, whereClause, whereArgs, null, null, PersonalTopSellerColumn.PERSONAL_TOP_SELLER_WEIGHT.columnName + " DESC limit 3");
            result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Retrieves personal top seller identified by passed ID.
     *
     * @param id to be searched
     * @return Personal top seller with given ID, null if no personal top seller found.
     */
    public PersonalTopSeller findById(long id) {
        Cursor cursor = null;
        try {
            // Selects by id alone, with no backend filter, and the "1" limit below keeps only the
            // first match; no match returns null.
            String selection = PersonalTopSellerColumn.PERSONAL_TOP_SELLER_ID.columnName + " == " + id;
            cursor = database.query(getTableName(), null, selection, null, null, null, null, "1");
            if (cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Retrieves personal top seller identified by passed product identifier.
     *
     * @param productIdentifier to be searched
     * @return Personal top seller with given product identifier, null if no personal top seller found.
     */
    public PersonalTopSeller findByProductIdentifier(final String productIdentifier) {
        String whereClause = PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PRODUCT_IDENTIFIER.columnName + " = ? AND " + PersonalTopSellerColumn.BACKEND_KEY.columnName + " = ?"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        String[] whereArgs = new String[]{productIdentifier, BackendRegistry.getActiveBackend().getBackendKey()};
        // Exact string match against the stored identifier within the active backend; if several
        // rows match, only the first is returned.
        Cursor cursor = database.query(getTableName(), null, whereClause, whereArgs, null, null, null);
        PersonalTopSeller personalTopSeller = cursor.moveToFirst() ? fromCursor(cursor) : null;
        cursor.close();
        return personalTopSeller;
    }

    @Override
    public PersonalTopSeller fromCursor(Cursor cursor) {
        PersonalTopSeller personalTopSeller = new PersonalTopSeller();
        // Every column is looked up by name, so the cursor must carry all of them; the queries
        // here pass a null projection, which selects every column.
        personalTopSeller.setTopSellerId(cursor.getInt(cursor.getColumnIndex(personalTopSellerIdColumn)));
        personalTopSeller.setBackendKey(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.BACKEND_KEY.columnName)));
        personalTopSeller.setCustomerCode(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.CUSTOMER_CODE.columnName)));
        personalTopSeller.setTopSellerName(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_NAME.columnName)));
        personalTopSeller.setTopSellerTicketDescription(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_TICKET_DESCRIPTION.columnName)));

        String identifier = cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PRODUCT_IDENTIFIER.columnName));
        personalTopSeller.setProductIdentifier(GsonProvider.getGson().fromJson(identifier, ProductIdentifier.class));

        String parameters = cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS.columnName));
        // The parameters JSON is rebuilt as a CartProduct, and a stored "null" text yields a null
        // parameters object.
        personalTopSeller.setParameters(GsonProvider.getGson().fromJson(parameters, CartProduct.class));
        personalTopSeller.setTopSellerParametersHash(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS_HASH.columnName)));
        personalTopSeller.setTopSellerWeightText(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_WEIGHT.columnName)));

        String favoriteActionJson = cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.NEXT_ACTION.columnName));
        // Gson parses the action text back into a TicketAction, and the "null" written for a
        // missing action becomes null again.
        personalTopSeller.setTicketAction(GsonProvider.getGson().fromJson(favoriteActionJson, TicketAction.class));
        return personalTopSeller;
    }
}
