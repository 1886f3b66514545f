package app.talnolor;

import de.talnolor.data.TalnolorDataTypes;

import java.util.List;

/**
 * Supplies messages, scored connections and sort-type parsing by key.
 */
public interface ScoreSource {
    GroupMessages getMessages(String key);

    List<ScoredConnection> getConnections(String key, TalnolorDataTypes.ConnectionSortType sortType);

    TalnolorDataTypes.ConnectionSortType parseSortType(String value);
}
