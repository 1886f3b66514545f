package app.talnolor;

/**
 * Keeps bitmaps under an int id (BitmapFileCache: files in the app's private "bitmaps" folder).
 */
public interface BitmapStorage {

    /** Deletes the bitmap with the given id; an unknown id changes nothing. */
    void remove(int cacheId);
}
