package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;

import java.util.List;

/**
 * The scored connections, initial sort type and messages of the connection groups, by group id.
 */
public interface ScoreSource {
    @Nullable
    TalnolorDataTypes.ConnectionSortType getSortType(@NonNull String groupId);

    @NonNull
    List<ScoredConnection> getConnectionsForGroup(@NonNull String groupId, @Nullable TalnolorDataTypes.ConnectionSortType sortType);

    @NonNull
    MessageSource getGroupMessages(@NonNull String groupId);
}
