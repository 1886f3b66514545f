/*
 * Persists ProtocolPort credential entries in "htaccess_storage" and looks them up either by host
 * and realm or by a URL's protocol, port and host. Username and password are encrypted on write
 * and decrypted on read with a ManifestKey built from the ProtocolPort itself. fromCursor fills
 * the plain fields before building the key. Both finders run a parameterised query that selects
 * all columns and convert each row with fromCursor.
 */
package de.rendavia.mticket.peer.manifest;

import android.content.ContentValues;
import android.database.Cursor;

import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.crypto.CryptoUtil;
import de.rendavia.mticket.crypto.ManifestKey;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.model.manifest.ProtocolPort;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("HardCodedStringLiteral")
public class HtaccessTable extends SQLitePeer {

    public static final String HTACCESS_ID_COLUMN = HtaccessColumn.HTACCESS_ID.columnName;

    public HtaccessTable(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public String getTableName() {
        return "htaccess_storage";
    }

    @Override
    public String getIdColumn() {
        return HTACCESS_ID_COLUMN;
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object object) {
        ProtocolPort protocolPort = (ProtocolPort) object;

        contentValues.put(HtaccessColumn.PROTOCOL.columnName, protocolPort.getProtocol());
        contentValues.put(HtaccessColumn.PORT.columnName, protocolPort.getPort());
        contentValues.put(HtaccessColumn.HOST.columnName, protocolPort.getHost());
        contentValues.put(HtaccessColumn.REALM.columnName, protocolPort.getRealm());

        // fromCursor rebuilds this key from a ProtocolPort filled from the row. Decryption
        // therefore only works if whatever ManifestKey reads from the object comes back unchanged
        // from storage.
        ManifestKey manifestKey = new ManifestKey(protocolPort);

        contentValues.put(HtaccessColumn.USERNAME.columnName, CryptoUtil.encrypt(protocolPort.getUsername(), manifestKey));
        contentValues.put(HtaccessColumn.PASSWORD.columnName, CryptoUtil.encrypt(protocolPort.getPassword(), manifestKey));

        return contentValues;
    }

    @Override
    public ProtocolPort fromCursor(Cursor cursor) {
        ProtocolPort protocolPort = new ProtocolPort();
        // The id is read back even though toContentValues never writes it.
        protocolPort.setHtaccessId(cursor.getInt(cursor.getColumnIndex(HTACCESS_ID_COLUMN)));
        protocolPort.setProtocol(cursor.getString(cursor.getColumnIndex(HtaccessColumn.PROTOCOL.columnName)));
        protocolPort.setPort(cursor.getInt(cursor.getColumnIndex(HtaccessColumn.PORT.columnName)));
        protocolPort.setHost(cursor.getString(cursor.getColumnIndex(HtaccessColumn.HOST.columnName)));
        protocolPort.setRealm(cursor.getString(cursor.getColumnIndex(HtaccessColumn.REALM.columnName)));

        // The plain fields must already be set at this point, since the key is derived from this
        // object.
        ManifestKey manifestKey = new ManifestKey(protocolPort);

        protocolPort.setUsername(CryptoUtil.decrypt(cursor.getString(cursor.getColumnIndex(HtaccessColumn.USERNAME.columnName)), manifestKey));
        protocolPort.setPassword(CryptoUtil.decrypt(cursor.getString(cursor.getColumnIndex(HtaccessColumn.PASSWORD.columnName)), manifestKey));

        return protocolPort;
    }

    public List<ProtocolPort> findByHostAndRealm(String host, String realm) {
        // The capacity of 4 is only a sizing hint; the list grows if more rows match.
        List<ProtocolPort> results = new ArrayList<>(4);

        // The selection is "host = ? AND realm = ?"; the values are bound through whereArgs rather
        // than concatenated into the SQL.
        String selection = StringHelper.concat(new StringBuilder()
                .append(HtaccessColumn.HOST.columnName).append(" = ? AND "),
                HtaccessColumn.REALM.columnName, " = ?");

        String[] whereArgs = new String[]{host, realm};

        // A null column list selects every column, which fromCursor needs.
        Cursor cursor = database.query(getTableName(), null, selection, whereArgs, null, null, null);

        while (cursor.moveToNext()) {
            results.add(fromCursor(cursor));
        }
        cursor.close();

        return results;
    }

    public List<ProtocolPort> findByUrl(URL url) {

        // URL.getPort returns -1 when no port is written in the URL, so the scheme's default is
        // used instead; for example, an https URL without a port is matched against rows stored
        // with port 443.
        int port = url.getPort();

        if (port == -1) {
            port = url.getDefaultPort();
        }

        String protocol = url.getProtocol();
        String host = url.getHost();

        List<ProtocolPort> results = new ArrayList<>(4);

        String selection = StringHelper.concat(new StringBuilder()
                .append(HtaccessColumn.PROTOCOL.columnName).append(" = ? AND ")
                .append(HtaccessColumn.PORT.columnName).append(" = ? AND "),
                HtaccessColumn.HOST.columnName, " = ?");

        // The port is bound as its decimal string, in the same order as the three placeholders.
        String[] whereArgs = new String[]{protocol, String.valueOf(port), host};

        Cursor cursor = database.query(getTableName(), null, selection, whereArgs, null, null, null);

        while (cursor.moveToNext()) {
            results.add(fromCursor(cursor));
        }
        cursor.close();

        return results;

    }

    /**
     * Column names; username and password hold encrypted text, the others hold plain values.
     */
    public enum HtaccessColumn {
        HTACCESS_ID("htaccess_id"),
        PROTOCOL("protocol"),
        PORT("port"),
        HOST("host"),
        REALM("realm"),
        USERNAME("username"),
        PASSWORD("password");

        public String columnName;

        HtaccessColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
