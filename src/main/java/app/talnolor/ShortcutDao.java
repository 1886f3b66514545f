package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.List;

/**
 * The stored candidates for app shortcuts, one per type and key, ranked by how much they were
 * used.
 */
@Dao
public interface ShortcutDao {

    @Nullable
    @Query("SELECT * FROM ShortcutCandidate WHERE type = :type AND `key` = :key")
    ShortcutCandidate findCandidate(@NonNull ShortcutType type, @NonNull String key);

    /** Stores the candidate, replacing the stored one of the same type and key. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveCandidate(@NonNull ShortcutCandidate candidate);

    /** All candidates, the most used first (ties: the most recently used first). */
    @NonNull
    @Query("SELECT * FROM ShortcutCandidate ORDER BY priority DESC, lastUsage DESC")
    List<ShortcutCandidate> getBestCandidates();

    /** Removes the candidate of the type and key. */
    @Query("DELETE FROM ShortcutCandidate WHERE type = :type AND `key` = :key")
    void deleteCandidate(@NonNull ShortcutType type, @NonNull String key);

    @Query("SELECT COUNT(*) FROM ShortcutCandidate WHERE type = :type")
    int count(@NonNull ShortcutType type);
}
