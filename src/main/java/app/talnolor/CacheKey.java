package app.talnolor;

/**
 * Identifies one map tile: its column, row and zoom level. Used as the key of tile caches and
 * loading queues, so equal tiles are equal keys.
 */
public final class CacheKey {
    public final int x;
    public final int y;
    public final int zoom;

    public CacheKey(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) o;
        return x == other.x && y == other.y && zoom == other.zoom;
    }

    @Override
    public int hashCode() {
        return (zoom * 31 + x) * 31 + y;
    }

    @Override
    public String toString() {
        return zoom + "/" + x + "/" + y;
    }
}
