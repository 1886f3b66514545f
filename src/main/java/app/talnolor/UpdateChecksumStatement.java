package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.push.PushDatabase;

/**
 * Sets both checksums of one connection abo: checksum, any-day checksum, then the abo id.
 */
public final class UpdateChecksumStatement extends SharedSQLiteStatement {
    public UpdateChecksumStatement(PushDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE connection_abo SET checksum = ?, checksumAnyDay = ? WHERE id IS ?";
    }
}
