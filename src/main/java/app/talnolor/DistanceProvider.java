package app.talnolor;

/**
 * Something that covers a distance, in metres.
 */
public interface DistanceProvider {
    int getDistance();
}
