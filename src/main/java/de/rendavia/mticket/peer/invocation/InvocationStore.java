package de.rendavia.mticket.peer.invocation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.peer.CrudPeer;

import java.util.List;

/**
 * Database access for the invocation table.
 */
public class InvocationStore extends CrudPeer {
	/**
	 * Includes "type", which createItem reads to choose the record class.
	 */
	private static final String[] columns = { "_ID", "time", "kind", "method", 
			"type", "args", "result", "exception" };

	public InvocationStore(Context context, DatabaseProvider databaseProvider) {
		super(context, databaseProvider);
	}

	/*
	 * This table has no constraints.
	 */
	@Override
	public void addConstraints(ContentValues cv) {
	}

	/**
	 * Puts the values of the invocation record into the content values
	 * 
	 * @param cv				ContentValues for the CrudPeer to put all stuff into
	 * @param invocationRecord	Custom object to be put into
	 */
	@Override
	public void addItemValues(ContentValues cv, Object invocationRecord) {
		InvocationRecord inv = (InvocationRecord) invocationRecord;
		inv.putValues(cv);
	}

	@Override
	public @NonNull
	String getTableName() {
		return "invocation";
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
		return null;
	}
	
	/*
	 * DE: Liste der Keys erstellen
	 */
	@Override
	public String[] appendPrimaryKeyList(@NonNull StringBuilder inserter, @NonNull List keys) {
		// Keys must be InvocationRecord instances; their ids are appended inline, so no bind
		// arguments are returned.
		for (Object key : keys) {
			InvocationRecord item = (InvocationRecord) key;
			inserter.append(item.getId()).append(",");
		}
		
		// Drops the trailing comma; an empty list would cut the last character already in the
		// builder.
		inserter.setLength(inserter.length()-1);
		return null;
	}


	/** 
	 * Item erstellen, je nach Typ-Spalte
	 * 
	 * @return Item
	 */
	@Override
	public Object createItem(Cursor cursor) {
		InvocationRecord invRecord;
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		// Type values match getType: 0 for InvocationRecord, 1 for ProductInvocationRecord.
		switch (type) {
		case 0:
			invRecord = new InvocationRecord(cursor);
			break;

		case 1:
			invRecord = new ProductInvocationRecord(cursor);
			break;

		default:
			// Unknown type values fail loudly instead of being read as a base record.
			throw new UnsupportedOperationException("invalid type: " + type);
		}
		return invRecord;
	}


	@Override
	public String[] appendPrimaryKeyValue(StringBuilder inserter, Object key) {
		InvocationRecord item = (InvocationRecord) key;
		
		inserter.append(item.getId());
		return null;
	}

}
