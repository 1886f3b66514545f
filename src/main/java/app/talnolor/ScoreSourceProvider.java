package app.talnolor;

import androidx.annotation.NonNull;

/**
 * Holds the server's scores of connections per group and sort type.
 */
public interface ScoreSourceProvider {
    @NonNull
    ScoreSource getScoreProvider();
}
