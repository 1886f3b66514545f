package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;

import java.util.List;

/**
 * The connections of a trip search, with its global messages; a changed connection or sort order
 * gives a new list.
 */
public interface ConnectionList extends MessageSource, ScoreSourceProvider {
    @NonNull
    List<Connection> getItems();

    /**
     * A list holding the connection in place of the one with its checksum; null when it has none.
     */
    @Nullable
    ConnectionList withConnection(@NonNull Connection connection);

    @NonNull
    ConnectionList withSortType(@NonNull TalnolorDataTypes.ConnectionSortType sortType);
}
