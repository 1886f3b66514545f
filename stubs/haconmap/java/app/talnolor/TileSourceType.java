/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * where a tile layer takes its tiles from.
 */
package app.talnolor;

public final class TileSourceType {
    public enum Source { FILESYSTEM, ZIPFILE, DOWNLOAD }

    private TileSourceType() {
    }
}
