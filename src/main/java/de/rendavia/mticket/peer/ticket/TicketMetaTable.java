/*
 * Stores and queries ticket meta records in the ticket_meta SQLite table, converting
 * BaseTicketMeta objects to ContentValues with toContentValues and back with fromCursor. Every
 * query and bulk delete is scoped to one backend key, chosen per call from the active backend:
 * VuIdentifierProvider when it uses the VU identifier, otherwise BackendKeyProvider. Switching
 * backends therefore changes which rows are visible. Parameters, actions and activation are kept
 * as Gson JSON text, and missing dates are stored as -1 sentinels that fromCursor maps back.
 * Validity is judged against ServerTimeManager's server time, and a positive display end overrides
 * the validity end.
 */
package de.rendavia.mticket.peer.ticket;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.model.ticket.activation.TicketActivation;
import de.rendavia.mticket.peer.CrudPeer;
import de.rendavia.mticket.peer.SqlPlaceholders;


import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketMetaTable extends SQLitePeer {

    /**
     * Public and static so callers can name the id column without an instance; it holds the
     * META_ID column name.
     */
    public static final String metaIdColumn = TicketMetaColumn.META_ID.columnName;
    /**
     * Default sort for loadValidTickets: validity begin, then purchase time, then validity end,
     * all ascending.
     */
    private static final String ascendingOrder;
    /**
     * The same three sort keys in descending order, used by loadExpiredTickets.
     */
    private static final String descendingOrder;

    static {
        StringBuilder ascMainSortBuilder = new StringBuilder();
        ascMainSortBuilder.append(TicketMetaColumn.VALIDITY_BEGIN.columnName).append(" ASC, ");
        ascMainSortBuilder.append(TicketMetaColumn.PURCHASE_DATETIME.columnName).append(" ASC, ");
        // Validity end goes in as the last sort key, so it only orders rows that tie on validity
        // begin and purchase time.
        ascendingOrder = StringHelper.join(ascMainSortBuilder, TicketMetaColumn.VALIDITY_END.columnName, " ASC");
        StringBuilder descMainSortBuilder = new StringBuilder();
        descMainSortBuilder.append(TicketMetaColumn.VALIDITY_BEGIN.columnName).append(" DESC, ");
        descMainSortBuilder.append(TicketMetaColumn.PURCHASE_DATETIME.columnName).append(" DESC, ");
        descendingOrder = StringHelper.join(descMainSortBuilder, TicketMetaColumn.VALIDITY_END.columnName, " DESC");
    }

    public TicketMetaTable(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public String getTableName() {
        return "ticket_meta";
    }

    @Override
    public String getIdColumn() {
        return metaIdColumn;
    }

    @Override
    public ContentValues toContentValues(ContentValues values, Object object) {
        BaseTicketMeta ticketMeta = (BaseTicketMeta) object;

        values.put(TicketMetaColumn.META_ID.columnName, ticketMeta.getMetaId());
        values.put(TicketMetaColumn.PURCHASE_ID.columnName, ticketMeta.getPurchaseId());

        BackendKeySource backendKeySource;
        // The same key choice is repeated in each query method; reads only find rows written under
        // a key chosen the same way.
        if (BackendRegistry.getActiveBackend().useVuIdentifier()) {
            backendKeySource = new VuIdentifierProvider();
        } else {
            backendKeySource = new BackendKeyProvider();
        }
        values.put(TicketMetaColumn.BACKEND_KEY.columnName, backendKeySource.getBackendKey());

        values.put(TicketMetaColumn.TITLE.columnName, ticketMeta.getTitle());
        values.put(TicketMetaColumn.DESCRIPTION.columnName, ticketMeta.getDescription());
        values.put(TicketMetaColumn.ANONYMOUS.columnName, ticketMeta.isAnonymous() ? 1 : 0);
        values.put(TicketMetaColumn.CUSTOMER_CODE.columnName, ticketMeta.getCustomerCode());
        values.put(TicketMetaColumn.VU_NAME.columnName, ticketMeta.getVUName());
        values.put(TicketMetaColumn.VU_ROLE.columnName, ticketMeta.getVURole());
        values.put(TicketMetaColumn.VALIDITY_BEGIN.columnName, ticketMeta.getValidityBegin());
        values.put(TicketMetaColumn.VALIDITY_END.columnName, ticketMeta.getValidityEnd());
        values.put(TicketMetaColumn.DISPLAY_VALID_END.columnName, ticketMeta.getDisplayValidEnd());
        values.put(TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName, ticketMeta.getDisplayTicketTemplateEnd());
        values.put(TicketMetaColumn.VALID_DATETIME_STRING.columnName, ticketMeta.getValidDatetimeString());
        values.put(TicketMetaColumn.DISTRIBUTION_METHOD.columnName, ticketMeta.getDistributionMethod());
        // A meta without a purchase date gets the current server time, so the purchase time column
        // still gets a value to sort by.
        if (ticketMeta.getPurchaseDatetimeAsDate() == null) {
            values.put(TicketMetaColumn.PURCHASE_DATETIME.columnName, ServerTimeManager.getServerTimeMillis());
        } else {
            values.put(TicketMetaColumn.PURCHASE_DATETIME.columnName, ticketMeta.getPurchaseDatetime());
        }

        values.put(TicketMetaColumn.HAS_TEMPLATE.columnName, ticketMeta.hasTemplate() ? 1 : 0);

        // The parameters are stored as Gson JSON text, and fromCursor reads them back as a
        // CartProduct, so the two types must stay compatible.
        String parametersJson = GsonProvider.getGson().toJson(ticketMeta.getParameters());
        values.put(TicketMetaColumn.PARAMETERS.columnName, parametersJson);

        String actionJson = GsonProvider.getGson().toJson(ticketMeta.getTicketActions());
        values.put(TicketMetaColumn.NEXT_ACTIONS.columnName, actionJson);

        values.put(TicketMetaColumn.MASTER_TYPE.columnName, ticketMeta.getMasterType());
        values.put(TicketMetaColumn.PRICE.columnName, ticketMeta.getPriceString());
        values.put(TicketMetaColumn.VAT.columnName, ticketMeta.getVatString());
        values.put(TicketMetaColumn.CURRENCY.columnName, ticketMeta.getCurrency());
        values.put(TicketMetaColumn.DEVICE_IDENTIFIER.columnName, ticketMeta.getDeviceIdentifier());

        String activationJson = GsonProvider.getGson().toJson(ticketMeta.getActivation());
        values.put(TicketMetaColumn.ACTIVATION.columnName, activationJson);

        // A missing return-trip date is stored as -1, and fromCursor turns -1 back into null.
        // Example: a null begin stores -1, while a Date at 1000 ms stores 1000.
        long validityReturnTripBegin = ticketMeta.getReturnTripValidityBegin() != null ? ticketMeta.getReturnTripValidityBegin().getTime() : -1;
        values.put(TicketMetaColumn.RETURN_TRIP_VALIDITY_BEGIN.columnName, validityReturnTripBegin);

        long validityReturnTripEnd = ticketMeta.getReturnTripValidityEnd() != null ? ticketMeta.getReturnTripValidityEnd().getTime() : -1;
        values.put(TicketMetaColumn.RETURN_TRIP_VALIDITY_END.columnName, validityReturnTripEnd);
        return values;
    }

    @Override
    public BaseTicketMeta fromCursor(Cursor cursor) {
        BaseTicketMeta ticketMeta = new BaseTicketMeta();
        ticketMeta.setMetaId(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.META_ID.columnName)));
        ticketMeta.setPurchaseId(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.PURCHASE_ID.columnName)));
        ticketMeta.setBackendKey(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.BACKEND_KEY.columnName)));
        ticketMeta.setTitle(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.TITLE.columnName)));
        ticketMeta.setDescription(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.DESCRIPTION.columnName)));
        // Only a stored 1 counts as anonymous, which matches the 1 or 0 that toContentValues
        // writes.
        ticketMeta.setAnonymous(cursor.getInt(cursor.getColumnIndex(TicketMetaColumn.ANONYMOUS.columnName)) == 1);
        ticketMeta.setCustomerCode(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.CUSTOMER_CODE.columnName)));
        ticketMeta.setVUName(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.VU_NAME.columnName)));
        ticketMeta.setVURole(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.VU_ROLE.columnName)));
        ticketMeta.setValidityBegin(cursor.getLong(cursor.getColumnIndex(TicketMetaColumn.VALIDITY_BEGIN.columnName)));
        ticketMeta.setValidityEnd(cursor.getLong(cursor.getColumnIndex(TicketMetaColumn.VALIDITY_END.columnName)));
        // A NULL display end becomes -1, so callers can tell an unset end from a stored value.
        if (cursor.isNull(cursor.getColumnIndex(TicketMetaColumn.DISPLAY_VALID_END.columnName))) {
            ticketMeta.setDisplayValidEnd(-1);
        } else {
            ticketMeta.setDisplayValidEnd(cursor.getLong(cursor.getColumnIndex(TicketMetaColumn.DISPLAY_VALID_END.columnName)));
        }
        if (cursor.isNull(cursor.getColumnIndex(TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName))) {
            ticketMeta.setDisplayTicketTemplateEnd(-1);
        } else {
            ticketMeta.setDisplayTicketTemplateEnd(cursor.getLong(cursor.getColumnIndex(TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName)));
        }
        ticketMeta.setValidDatetimeString(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.VALID_DATETIME_STRING.columnName)));
        ticketMeta.setDistributionMethod(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.DISTRIBUTION_METHOD.columnName)));
        ticketMeta.setPurchaseDatetime(cursor.getLong(cursor.getColumnIndex(TicketMetaColumn.PURCHASE_DATETIME.columnName)));
        ticketMeta.setTemplate(cursor.getInt(cursor.getColumnIndex(TicketMetaColumn.HAS_TEMPLATE.columnName)) == 1);
        String parameters = cursor.getString(cursor.getColumnIndex(TicketMetaColumn.PARAMETERS.columnName));
        CartProduct parametersFromJson = GsonProvider.getGson().fromJson(parameters, CartProduct.class);
        ticketMeta.setParameters(parametersFromJson);
        String ticketActionJson = cursor.getString(cursor.getColumnIndex(TicketMetaColumn.NEXT_ACTIONS.columnName));
        // A TypeToken keeps the generic element type, which a plain class literal would lose to
        // erasure, so the JSON list comes back as TicketAction objects.
        Type type = new TypeToken<ArrayList<TicketAction>>() {
        }.getType();
        List<TicketAction> actions = GsonProvider.getGson().fromJson(ticketActionJson, type);
        ticketMeta.setTicketActions(actions);

        // the following columns may be missing in older databases
        int idx = cursor.getColumnIndex(TicketMetaColumn.MASTER_TYPE.columnName);
        if (idx != -1) {
            ticketMeta.setMasterType(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex(TicketMetaColumn.PRICE.columnName);
        if (idx != -1) {
            ticketMeta.setPriceString(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex(TicketMetaColumn.VAT.columnName);
        if (idx != -1) {
            ticketMeta.setVatString(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex(TicketMetaColumn.CURRENCY.columnName);
        if (idx != -1) {
            ticketMeta.setCurrency(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex(TicketMetaColumn.DEVICE_IDENTIFIER.columnName);
        if (idx != -1) {
            ticketMeta.setDeviceIdentifier(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex(TicketMetaColumn.ACTIVATION.columnName);
        if (idx != -1) {
            String activationJson = cursor.getString(idx);
            ticketMeta.setActivation(GsonProvider.getGson().fromJson(activationJson, TicketActivation.class));
        }

        idx = cursor.getColumnIndex(TicketMetaColumn.RETURN_TRIP_VALIDITY_BEGIN.columnName);
        if (idx != -1) {
            // -1 is the sentinel toContentValues writes for a missing date, so it becomes null
            // here.
            ticketMeta.setReturnTripValidityBegin(cursor.getLong(idx) != -1 ? new Date(cursor.getLong(idx)) : null);
        }

        idx = cursor.getColumnIndex(TicketMetaColumn.RETURN_TRIP_VALIDITY_END.columnName);
        if (idx != -1) {
            ticketMeta.setReturnTripValidityEnd(cursor.getLong(idx) != -1 ? new Date(cursor.getLong(idx)) : null);
        }
        return ticketMeta;
    }

    @Override
    public int delete(Object object) {
        BaseTicketMeta ticketMeta = (BaseTicketMeta) object;
        if (ticketMeta == null || !ticketMeta.isAnonymous()) {
            return super.delete(ticketMeta);
        }
        return 0;
    }

    /**
     * Deletes the rows of the given purchases under the active backend key and returns the number
     * of deleted rows. An empty list returns 0 without touching the database.
     */
    public int deleteByPurchaseIds(List<String> purchaseIds) {
        if (purchaseIds.size() <= 0) {
            return 0;
        }
        List<String> whereArgs = new ArrayList<>(purchaseIds.size() + 1);
        BackendKeySource backendKeySource;
        if (BackendRegistry.getActiveBackend().useVuIdentifier()) {
            backendKeySource = new VuIdentifierProvider();
        } else {
            backendKeySource = new BackendKeyProvider();
        }
        // The key must be the first argument because its placeholder comes before the IN list; the
        // ids follow in list order.
        whereArgs.add(backendKeySource.getBackendKey());
        whereArgs.addAll(purchaseIds);
        StringBuilder where = new StringBuilder();
        where.append(TicketMetaColumn.BACKEND_KEY.columnName);
        where.append(" = ?");
        where.append(" AND ");
        where.append(TicketMetaColumn.PURCHASE_ID.columnName);
        where.append(" IN (");
        // Gets the id count, so the IN list has one placeholder per id. Example: two ids give two
        // placeholders and three arguments in all, counting the key.
        SqlPlaceholders.appendPlaceholders(where, purchaseIds.size());
        where.append(")");
        return this.database.delete("ticket_meta", where.toString(), whereArgs.toArray(new String[whereArgs.size()]));
    }

    /**
     * Loads all metas of the active backend, whether or not they are still valid, newest validity
     * begin first.
     */
    public List<BaseTicketMeta> loadAllByBackend() {
        List<BaseTicketMeta> list = new ArrayList();
        StringBuilder where = new StringBuilder();
        where.append(TicketMetaColumn.BACKEND_KEY.columnName).append(" = ?");
        BackendKeySource backendKeySource;
        if (BackendRegistry.getActiveBackend().useVuIdentifier()) {
            backendKeySource = new VuIdentifierProvider();
        } else {
            backendKeySource = new BackendKeyProvider();
        }
        String[] whereArgs = {backendKeySource.getBackendKey()};
        StringBuilder orderBy = new StringBuilder();
        orderBy.append(TicketMetaColumn.VALIDITY_BEGIN.columnName).append(" DESC, ").append(TicketMetaColumn.PURCHASE_DATETIME).append(" DESC");
        Cursor cursor = this.database.query("ticket_meta", null, where.toString(), whereArgs, null, null, orderBy.toString());
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Works like loadAllByBackend but sorts only by purchase time, newest first.
     */
    public List<BaseTicketMeta> loadAllByBackendOrderedByPurchase() {
        List<BaseTicketMeta> list = new ArrayList();
        StringBuilder where = new StringBuilder();
        where.append(TicketMetaColumn.BACKEND_KEY.columnName).append(" = ?");
        BackendKeySource backendKeySource;
        if (BackendRegistry.getActiveBackend().useVuIdentifier()) {
            backendKeySource = new VuIdentifierProvider();
        } else {
            backendKeySource = new BackendKeyProvider();
        }
        String[] whereArgs = {backendKeySource.getBackendKey()};
        StringBuilder orderBy = new StringBuilder();
        orderBy.append(TicketMetaColumn.PURCHASE_DATETIME).append(" DESC");
        Cursor cursor = this.database.query("ticket_meta", null, where.toString(), whereArgs, null, null, orderBy.toString());
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Loads the active backend's metas that are still valid at server time, optionally narrowed by
     * an extra where clause with its own arguments, then limited and sorted as given. A null order
     * falls back to ascendingOrder.
     */
    public List<BaseTicketMeta> loadValidTickets(String where, String[] selectionArgs, String limit, String order) {
        List<BaseTicketMeta> list = new ArrayList();
        // The current server time is put into the SQL as literal text, fixed once per call.
        String serverTimeMillis = String.valueOf(ServerTimeManager.getServerTimeMillis());
        // the display end, when set, takes precedence over the validity end
        StringBuilder validTicketWhere = new StringBuilder();
        // Example: with display end 0 and validity end 5000 at server time 4000, the CASE yields
        // 5000 and keeps the row; with display end 3000 and the same times it yields 3000 and
        // drops the row.
        validTicketWhere.append(TicketMetaColumn.BACKEND_KEY.columnName).append(" = ? AND CASE WHEN ").append(TicketMetaColumn.DISPLAY_VALID_END.columnName).append(" IS NOT NULL AND ").append(TicketMetaColumn.DISPLAY_VALID_END.columnName).append(" > 0 THEN ").append(TicketMetaColumn.DISPLAY_VALID_END.columnName).append(" ELSE ").append(TicketMetaColumn.VALIDITY_END.columnName).append(" END > ").append(serverTimeMillis);
        String append = validTicketWhere.toString();
        BackendKeySource backendKeySource;
        if (BackendRegistry.getActiveBackend().useVuIdentifier()) {
            backendKeySource = new VuIdentifierProvider();
        } else {
            backendKeySource = new BackendKeyProvider();
        }
        String[] validSelectionArgs = {backendKeySource.getBackendKey()};
        // The caller's clause is joined with AND after the built one, so its arguments are
        // appended after the backend key to line up with the placeholders. Arguments passed with a
        // null or empty where are ignored.
        if (where != null && where.length() > 0) {
            append = append + " AND " + where;
            validSelectionArgs = CrudPeer.concatArgs(validSelectionArgs, selectionArgs);
        }

        if (order == null) {
            order = ascendingOrder;
        }
        Cursor cursor = null;
        // The finally block closes the cursor even if converting a row throws.
        try {
            cursor = this.database.query("ticket_meta", null, append, validSelectionArgs, null, null, order, limit);
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Delegates to loadValidTickets with no extra filter, no limit and the default ascending
     * order, so only still-valid metas of the active backend come back.
     */
    public List<BaseTicketMeta> loadAll() {
        return loadValidTickets(null, null, null, null);
    }

    /**
     * Loads the active backend's metas whose anonymous column is nonzero; the bare column name
     * works as a boolean test in SQLite.
     */
    public List<BaseTicketMeta> loadAnonymousForBackend() {
        List<BaseTicketMeta> list = new ArrayList();
        StringBuilder sqlWhereStatement = new StringBuilder();
        sqlWhereStatement.append(TicketMetaColumn.BACKEND_KEY.columnName).append(" = ? AND ").append(TicketMetaColumn.ANONYMOUS.columnName);
        BackendKeySource backendKeySource;
        if (BackendRegistry.getActiveBackend().useVuIdentifier()) {
            backendKeySource = new VuIdentifierProvider();
        } else {
            backendKeySource = new BackendKeyProvider();
        }
        String[] whereFields = {backendKeySource.getBackendKey()};
        Cursor cursor = this.database.query("ticket_meta", null, sqlWhereStatement.toString(), whereFields, null, null, null);
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Uses the opposite comparison to loadValidTickets: rows whose effective end is at or before
     * server time, sorted newest first by descendingOrder.
     */
    public List<BaseTicketMeta> loadExpiredTickets() {
        List<BaseTicketMeta> list = new ArrayList();
        String serverTimeMillis = String.valueOf(ServerTimeManager.getServerTimeMillis());
        StringBuilder sqlWhereStatement = new StringBuilder();
        sqlWhereStatement.append(TicketMetaColumn.BACKEND_KEY.columnName).append(" = ? AND CASE WHEN ").append(TicketMetaColumn.DISPLAY_VALID_END.columnName).append(" IS NOT NULL AND ").append(TicketMetaColumn.DISPLAY_VALID_END.columnName).append(" > 0 THEN ").append(TicketMetaColumn.DISPLAY_VALID_END.columnName).append(" ELSE ").append(TicketMetaColumn.VALIDITY_END.columnName).append(" END <= ").append(serverTimeMillis);
        BackendKeySource backendKeySource;
        if (BackendRegistry.getActiveBackend().useVuIdentifier()) {
            backendKeySource = new VuIdentifierProvider();
        } else {
            backendKeySource = new BackendKeyProvider();
        }
        String[] whereFields = {backendKeySource.getBackendKey()};
        Cursor cursor = null;
        try {
            cursor = this.database.query("ticket_meta", null, sqlWhereStatement.toString(), whereFields, null, null, descendingOrder);
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns only the purchase ids of the active backend's rows, with no sort order given.
     */
    public List<String> loadPurchaseIds() {
        List<String> list = new ArrayList();
        StringBuilder where = new StringBuilder();
        where.append(TicketMetaColumn.BACKEND_KEY.columnName).append(" = ?");
        BackendKeySource backendKeySource;
        if (BackendRegistry.getActiveBackend().useVuIdentifier()) {
            backendKeySource = new VuIdentifierProvider();
        } else {
            backendKeySource = new BackendKeyProvider();
        }
        String[] whereArgs = {backendKeySource.getBackendKey()};
        Cursor cursor = this.database.query("ticket_meta", new String[]{TicketMetaColumn.PURCHASE_ID.columnName}, where.toString(), whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(TicketMetaColumn.PURCHASE_ID.columnName)));
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the first meta of the active backend with this purchase id, or null when there is
     * none. A null id is rejected with a NullPointerException before any query runs.
     */
    public BaseTicketMeta findByPurchaseId(String purchaseId) {
        BaseTicketMeta ticketMeta = null;
        if (purchaseId == null) {
            throw new NullPointerException("purchaseId == null");
        }
        StringBuilder where = new StringBuilder();
        where.append(TicketMetaColumn.PURCHASE_ID.columnName).append(" = ? AND ").append(TicketMetaColumn.BACKEND_KEY.columnName).append(" = ?");
        BackendKeySource backendKeySource;
        if (BackendRegistry.getActiveBackend().useVuIdentifier()) {
            backendKeySource = new VuIdentifierProvider();
        } else {
            backendKeySource = new BackendKeyProvider();
        }
        String[] whereArgs = {purchaseId, backendKeySource.getBackendKey()};
        Cursor cursor = this.database.query("ticket_meta", null, where.toString(), whereArgs, null, null, null);
        if (cursor.moveToFirst()) {
            ticketMeta = fromCursor(cursor);
        }
        cursor.close();
        return ticketMeta;
    }

    /**
     * Checks for at least one anonymous row of the active backend, fetching only the id column
     * with a limit of one row.
     */
    public boolean hasAnonymousForBackend() {
        StringBuilder sqlWhereStatement = new StringBuilder();
        sqlWhereStatement.append(TicketMetaColumn.BACKEND_KEY.columnName).append(" = ? AND ").append(TicketMetaColumn.ANONYMOUS.columnName);

        BackendKeySource backendKeySource;
        if (BackendRegistry.getActiveBackend().useVuIdentifier()) {
            backendKeySource = new VuIdentifierProvider();
        } else {
            backendKeySource = new BackendKeyProvider();
        }
        String[] whereFields = {backendKeySource.getBackendKey()};
        Cursor cursor = null;
        try {
            cursor = this.database.query("ticket_meta", new String[]{metaIdColumn}, sqlWhereStatement.toString(), whereFields, null, null, null, "1");
            // The result is computed before the finally block closes the cursor.
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps each column constant to its SQL name; SQL built here uses columnName rather than the
     * constant's own name.
     */
    public enum TicketMetaColumn {
        META_ID("meta_id"),
        PURCHASE_ID("purchase_id"),
        BACKEND_KEY("backend_key"),
        TITLE("title"),
        DESCRIPTION("description"),
        ANONYMOUS("anonymous"),
        CUSTOMER_CODE("customer_code"),
        VU_NAME("vu_name"),
        VU_ROLE("vu_role"),
        VALIDITY_BEGIN("validity_begin"),
        VALIDITY_END("validity_end"),
        DISPLAY_VALID_END("display_valid_end"),
        DISPLAY_TICKET_TEMPLATE_END("display_ticket_template_end"),
        VALID_DATETIME_STRING("valid_datetime_string"),
        HAS_TEMPLATE("has_template"),
        PURCHASE_DATETIME("purchase_datetime"),
        DISTRIBUTION_METHOD("distribution_method"),
        AZTEC_CONTENT("aztec_content"),
        @Deprecated
        PARAMETERS("parameters"),
        NEXT_ACTIONS("next_actions"),
        MASTER_TYPE("master_type"),
        PRICE("price"),
        VAT("vat"),
        CURRENCY("currency"),
        DEVICE_IDENTIFIER("device_identifier"),
        ACTIVATION("activation"),
        RETURN_TRIP_VALIDITY_BEGIN("return_trip_validity_begin"),
        RETURN_TRIP_VALIDITY_END("return_trip_validity_end");
        public String columnName;

        TicketMetaColumn(String columnName) {
            this.columnName = columnName;
        }
    }

}
