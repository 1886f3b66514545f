/*
 * Maps tickets to and from rows of the SQLite "ticket" table and runs lookups, deletes and partial
 * updates on it. Every method except clear is scoped to the active backend. The key written into
 * backend_key and matched in WHERE clauses comes from VuIdentifierProvider when the active backend
 * uses a VU identifier, and from BackendKeyProvider otherwise, so rows stored under one backend
 * are not matched under another. toContentValues and fromCursor are the inverse pair that the
 * SQLitePeer base uses to write and read whole rows.
 */
package de.rendavia.mticket.peer.ticket;

import android.content.ContentValues;
import android.database.Cursor;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.Ticket;
import de.rendavia.mticket.peer.SqlPlaceholders;

import java.util.List;

/**
 * Defines the structure and contents of the database table to store tickets.
 */
public class TicketTable extends SQLitePeer {

    /**
     * Names every column of the ticket table; columnName is the literal SQL name used in all
     * clauses and ContentValues keys below.
     */
    public enum TicketColumn {
        TICKET_ID("ticket_id"),
        PURCHASE_ID("purchase_id"),
        BACKEND_KEY("backend_key"),
        META("meta"),
        META_SIGNATURE("meta_signature"),
        TEMPLATE("template"),
        TEMPLATE_SIGNATURE("template_signature"),
        CERTIFICATE("certificate"),
        AZTEC_CONTENT("aztec_content");

        public String columnName;

        TicketColumn(String columnName) {
            this.columnName = columnName;
        }
    }

    /**
     * Exposed separately because getIdColumn returns it as the table's id column.
     */
    public static final String TICKET_ID_COLUMN = TicketColumn.TICKET_ID.columnName;

    public TicketTable(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    /**
     * Clears the templates of the tickets belonging to the specified metas.
     *
     * @param ticketWrappers list of wrapper instances
     * @return number of updated tickets.
     */
    public int deleteForMetas(List<BaseTicketMeta> ticketWrappers) {
        int count = 0;

        // One transaction wraps all the per-meta updates so they commit together; on an exception
        // the error is logged and the transaction ends without being marked successful, so the
        // updates are rolled back.
        database.beginTransaction();
        try {
            for (BaseTicketMeta ticketWrapper : ticketWrappers) {
                // clearTemplates returns 0 for a meta without a purchase id, so such entries add
                // nothing to the total.
                count += clearTemplates(ticketWrapper.getPurchaseId());
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogCat.e("TicketPeer", e.getClass().getSimpleName() + " in deleteTemplates(List<BaseTicketMeta>): " + e.getMessage());
        } finally {
            database.endTransaction();
        }

        return count;
    }

    /**
     * Delete all tickets whose purchase id is equal to one of the specified
     * ids.
     *
     * @param purchaseIds
     *         list of purchase ids
     * @return number of deleted tuples.
     */
    public int deleteByPurchaseIds(List<String> purchaseIds) {
        // An empty list returns early, since an empty IN list would not be valid SQL.
        if (purchaseIds.size() <= 0) {
            return 0;
        }
        // Slot 0 holds the backend key for the first placeholder and the purchase ids follow in
        // order, so ids [a, b] give [key, a, b] against one backend placeholder followed by two IN
        // placeholders.
        String[] params = new String[purchaseIds.size() + 1];
        params[0] = (BackendRegistry.getActiveBackend().usesVuIdentifier() ? new VuIdentifierProvider() : new BackendKeyProvider()).getBackendKey();

        for (int i = 0; i < purchaseIds.size(); i++) {
            params[i + 1] = purchaseIds.get(i);
        }

        StringBuilder sql = new StringBuilder();

        sql.append(TicketColumn.BACKEND_KEY.columnName + " = ? AND " + TicketColumn.PURCHASE_ID.columnName + " IN (");
        SqlPlaceholders.appendPlaceholders(sql, purchaseIds.size());
        sql.append(")");

        return database.delete("ticket", sql.toString(), params);
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object item) {
        // The item must be a Ticket; any other type fails with ClassCastException.
        Ticket ticket = (Ticket) item;

        contentValues.put(TicketColumn.TICKET_ID.columnName, ticket.getTicketId());
        contentValues.put(TicketColumn.PURCHASE_ID.columnName, ticket.getPurchaseId());
        // The stored backend key is taken from the active backend rather than from the ticket, so
        // writing a ticket always tags it with the current backend.
        contentValues.put(TicketColumn.BACKEND_KEY.columnName,
                BackendRegistry.getActiveBackend().usesVuIdentifier() ? new VuIdentifierProvider().getBackendKey() : new BackendKeyProvider().getBackendKey());
        contentValues.put(TicketColumn.META.columnName, ticket.getMeta());
        contentValues.put(TicketColumn.META_SIGNATURE.columnName, ticket.getMetaSignature());
        contentValues.put(TicketColumn.TEMPLATE.columnName, ticket.getTemplate());
        contentValues.put(TicketColumn.TEMPLATE_SIGNATURE.columnName, ticket.getTemplateSignature());
        contentValues.put(TicketColumn.CERTIFICATE.columnName, ticket.getCertificate());
        contentValues.put(TicketColumn.AZTEC_CONTENT.columnName, ticket.getAztecContent());

        return contentValues;
    }

    @Override
    public Ticket fromCursor(Cursor cursor) {
        Ticket ticket = new Ticket();

        // Each lookup goes through getColumnIndex, so the cursor must contain all nine columns, as
        // a query with a null projection does.
        ticket.setTicketId(cursor.getString(cursor.getColumnIndex(TicketColumn.TICKET_ID.columnName)));
        ticket.setPurchaseId(cursor.getString(cursor.getColumnIndex(TicketColumn.PURCHASE_ID.columnName)));
        ticket.setBackendKey(cursor.getString(cursor.getColumnIndex(TicketColumn.BACKEND_KEY.columnName)));
        ticket.setMeta(cursor.getString(cursor.getColumnIndex(TicketColumn.META.columnName)));
        ticket.setMetaSignature(cursor.getString(cursor.getColumnIndex(TicketColumn.META_SIGNATURE.columnName)));
        ticket.setTemplate(cursor.getString(cursor.getColumnIndex(TicketColumn.TEMPLATE.columnName)));
        ticket.setTemplateSignature(cursor.getString(cursor.getColumnIndex(TicketColumn.TEMPLATE_SIGNATURE.columnName)));
        ticket.setCertificate(cursor.getString(cursor.getColumnIndex(TicketColumn.CERTIFICATE.columnName)));
        ticket.setAztecContent(cursor.getString(cursor.getColumnIndex(TicketColumn.AZTEC_CONTENT.columnName)));

        return ticket;
    }

    @Override
    public String getTableName() {
        return "ticket";
    }

    @Override
    public String getIdColumn() {
        return TICKET_ID_COLUMN;
    }

    /**
     * Finds the ticket row with the given {@code purchaseId} and returns the models instance.
     *
     * @param purchaseId The unique purchase id.
     * @return The model instance, if a row with the purchase id exists, otherwise {@code null}.
     */
    public Ticket findByPurchaseId(String purchaseId) {
        String whereClause = TicketColumn.PURCHASE_ID.columnName + " = ? AND "
                + TicketColumn.BACKEND_KEY.columnName + " = ?";

        // Argument order matches the placeholders: purchase id first, backend key second.
        String[] whereArgs = {purchaseId, (BackendRegistry.getActiveBackend().usesVuIdentifier() ? new VuIdentifierProvider() : new BackendKeyProvider()).getBackendKey()};

        Cursor cursor = null;

        try {
            cursor = database.query("ticket", null, whereClause, whereArgs, null, null, null);
            // Only the first matching row is converted; any further matches are ignored.
            if (cursor.moveToFirst()) {
                return fromCursor(cursor);
            }

            return null;
        } finally {
            // Closing in finally releases the cursor on both return paths and when the query
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public int clear() {
        // Deletes tickets whose purchase id is not returned by the subquery on ticket_meta
        // filtered by its anonymous column; unlike the other methods it does not restrict by
        // backend key.
        String whereClause = TicketColumn.PURCHASE_ID.columnName + " NOT IN ("
                + "SELECT " + TicketMetaTable.TicketMetaColumn.PURCHASE_ID + " "
                + "FROM ticket_meta "
                + "WHERE " + TicketMetaTable.TicketMetaColumn.ANONYMOUS
                + ")";

        // Null arguments because the clause has no placeholders.
        return database.delete("ticket", whereClause, null);
    }

    /**
     * Clears the ticket template and template signature columns for the row, with the given purchase {@code purchaseId}.
     *
     * @param purchaseId The unique purchase id to whom the ticket to clear belongs to.
     * @return The number of affected rows. Returns zero, if the purchase id is {@code null}.
     */
    public int clearTemplates(String purchaseId) {
        // A null purchase id short-circuits to 0 without touching the database.
        if (purchaseId == null) {
            return 0;
        }

        // putNull writes SQL NULL into both template columns; all other columns of the matched row
        // keep their values.
        ContentValues contentValues = new ContentValues();
        contentValues.putNull(TicketColumn.TEMPLATE.columnName);
        contentValues.putNull(TicketColumn.TEMPLATE_SIGNATURE.columnName);

        // Here the backend key comes first and the purchase id second, the reverse of
        // findByPurchaseId, so whereArgs is built in that order.
        String where = TicketColumn.BACKEND_KEY.columnName + " = ? AND "
                + TicketColumn.PURCHASE_ID.columnName + " = ?";
        String[] whereArgs = {(BackendRegistry.getActiveBackend().usesVuIdentifier() ? new VuIdentifierProvider() : new BackendKeyProvider()).getBackendKey(), purchaseId};

        return database.update("ticket", contentValues, where, whereArgs);
    }

    public void clearAztecContent(String purchaseId) {
        ContentValues contentValues = new ContentValues();

        // Sets the Aztec content to an empty string rather than NULL; the row count returned by
        // update is discarded.
        contentValues.put(TicketColumn.AZTEC_CONTENT.columnName, "");

        String where = TicketColumn.PURCHASE_ID.columnName + " = ? AND "
                + TicketColumn.BACKEND_KEY.columnName + " = ?";
        String[] whereArgs = {purchaseId, (BackendRegistry.getActiveBackend().usesVuIdentifier() ? new VuIdentifierProvider() : new BackendKeyProvider()).getBackendKey()};

        database.update("ticket", contentValues, where, whereArgs);
    }
}
