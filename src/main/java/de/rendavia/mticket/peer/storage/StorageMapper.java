/*
 * Converts storage timestamps between "yyyy-MM-dd HH:mm:ss" strings and epoch milliseconds, and
 * converts between the Storage/StorageItem model and StorageRow. Both timestamp methods use the
 * device's default time zone.
 */
package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StorageMapper {

    public static long parseTimestamp(String timestamp) {
        // A new SimpleDateFormat is built on every call, because instances of that class are not
        // safe to share between threads.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
        // Stays 0 when the text does not match the pattern; only ParseException is caught.
        long timestampLong = 0;
        try {
            timestampLong = dateFormat.parse(timestamp).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestampLong;
    }

    public static String formatTimestamp(long timestamp) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
        return dateFormat.format(new Date(timestamp));
    }

    public static List<StorageRow> toRows(Storage storage) {
        List<StorageRow> rows = new ArrayList<>();
        List<StorageItem> items = storage.getStorageItems();
        for (StorageItem item : items) {
            // For example, storage "cards" with key "x" gives the row id "cards_x".
            String nameAndKey = StorageRow.buildNameAndKey(storage.getName(), item.getKey());
            // This constructor replaces a null item timestamp with the current server time.
            rows.add(new StorageRow(nameAndKey, storage.getName(), item.getKey(), item.getValue(), item.getUpdatedAt()));
        }
        return rows;
    }

    public static StorageItem toStorageItem(StorageRow row) {
        // updatedAt is turned back into the same string pattern that parseTimestamp reads.
        return new StorageItem(row.key, row.value, formatTimestamp(row.updatedAt));
    }

}
