/*
 * Maps credit items to rows of the credit table and back, through hooks the CRUD base class calls
 * for table name, key, columns, values and constraints. A non-null backend is put into the row
 * values by addConstraints and added as a "backend = ?" filter by appendConstraints. With a null
 * backend, addConstraints throws, so the store can only be queried.
 */
package de.rendavia.mticket.peer.credit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.credit.CreditItem;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.peer.CrudPeer;

import java.util.List;

/**
 * Database access for the credit table, optionally restricted to one backend.
 */
public class CreditStore extends CrudPeer {
	/**
	 * Column order as returned by getAllColumns; createItem looks each column up by name, so
	 * reading does not depend on this order.
	 */
	private static final String[] columns = { "_ID", "product_identifier", "name", "desc", "credit_text" };
	private String backend;

	public CreditStore(Context context, DatabaseProvider databaseProvider, String backend) {	
		super(context, databaseProvider);
		this.backend = backend;
	}
	
	/**
	 * Puts the backend constraint into the values; without a backend only queries are allowed.
	 */
	@Override
	public void addConstraints(ContentValues cv) {
		if (backend == null)
			throw new UnsupportedOperationException("Only queries allowed when backend == null");
		cv.put("backend", backend);
	}

	@Override
	public void addItemValues(ContentValues cv, Object credit) {
		CreditItem c = (CreditItem) credit;
		// The product identifier column is left out of the values when the item has none, so
		// createItem later reads a null string, which Gson turns into a null identifier.
		if(c.getProductIdentifier() != null) {
			cv.put("product_identifier", c.getProductIdentifier().describe());
		}
		cv.put("name", c.getName());
		cv.put("desc", c.getDescription());
		cv.put("credit_text", c.getCredit());
	}

	@Override
	public @NonNull 
	String getTableName() {
		return "credit";
	}

	@Override
	public @NonNull
	String getPrimaryKeyColumn() {
		return "_ID";
	}

	@Override
	public @NonNull
	String[] getAllColumns() {
		return columns;
	}

	/*
	 * DE: Constraints zum String anhaengen
	 */
	@Override
	public String[] appendConstraints(StringBuilder inserter) {
		// Returning null bind arguments with nothing appended means no backend filter is applied.
		if (backend == null)
			return null;

		appendAnd(inserter).append("backend = ?");
		return new String[] { backend };
	}
	
	/*
	 * DE: Liste der Keys erstellen
	 */
	@Override
	public String[] appendPrimaryKeyList(@NonNull StringBuilder inserter, @NonNull List keys) {
		// Ids go straight into the SQL text, so no bind arguments are returned; for ids 3 and 7
		// the builder ends with "3,7" once the trailing comma is cut.
		for (Object key : keys) {
			CreditItem item = (CreditItem) key;
			inserter.append(item.getId()).append(",");
		}
		
		inserter.setLength(inserter.length()-1);
		return null;
	}

	@Override
	public String[] appendPrimaryKeyValue(StringBuilder inserter, Object key) {
		CreditItem item = (CreditItem) key;
		
		inserter.append(item.getId());
		return null;
	}

	@Override
	public Object createItem(Cursor cursor) {
        String productIdJson = cursor.getString(cursor.getColumnIndex("product_identifier"));

        ProductIdentifier productIdentifier = GsonProvider.getGson().fromJson(productIdJson, ProductIdentifier.class);
        CreditItem creditItem = new CreditItem(cursor.getLong(cursor.getColumnIndex("_ID")),
                productIdentifier,
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("desc")),
                cursor.getString(cursor.getColumnIndex("credit_text")));
        return creditItem;
	}
}
