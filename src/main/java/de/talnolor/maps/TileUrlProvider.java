package de.talnolor.maps;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;

/**
 * Describes one tile layer; the placeholder constants name the tokens that getTileUrl substitutes
 * in a URL template.
 */
public interface TileUrlProvider {

    /**
     * String to be replaced by tile zoom level
     */
    String Z_TILE_PLACEHOLDER = "z";
    /**
     * String to be replaced by x-position of tile
     */
    String X_TILE_PLACEHOLDER = "x";
    /**
     * String to be replaced by y-position of tile
     */
    String Y_TILE_PLACEHOLDER = "y";
    /**
     * String to be replaced by hosts
     */
    String HOST_PLACEHOLDER = "host";
    /**
     * String to be replaced by style
     */
    String STYLE_PLACEHOLTER = "layer";
    /**
     * String to be replaced by time
     */
    String TIME_PLACEHOLDER = "time";
    /**
     * String to be replaced by date
     */
    String DATE_PLACEHOLDER = "date";
    /**
     * String to be replaced by retina factor
     */
    String RETINA_PLACEHOLDER = "scale";
    /**
     * String to be replaced by latitude
     */
    String LATITUDE_PLACEHOLDER = "latitude";
    /**
     * String to be replaced by longitude
     */
    String LONGITUDE_PLACEHOLDER = "longitude";

    /**
     * The ID of the tile layer.
     * @return A unique identifier for this tile layer.
     */
    @NonNull
    String getID();

    /**
     * The min zoom level of the tile layer.
     * @return The min zoom level.
     */
    int getMinZoomlevel();

    /**
     * The max zoom level of the tile layer.
     * @return The max zoom level.
     */
    int getMaxZoomlevel();

    /**
     * The tile layer's z-index.
     * @return The z-index.
     */
    float getZIndex();

    /**
     * The tile layer's alpha value.
     * @return The alpha value.
     */
    float getAlpha();

    /**
     * The width of a tile.
     * @return The tile width.
     */
    int getTileWidth();

    /**
     * The height of a tile.
     * @return The tile height.
     */
    int getTileHeight();

    /**
     * Sets the state of this overlay provider to enable or disable the overlay.
     * @param enabled The state of the overlay.
     */
    void setEnabled(boolean enabled);

    /**
     * Returns the tile url for the specified tile parameters.
     * @param zoom The zoom level of the tile.
     * @param x The x position of the tile.
     * @param y The y position of the tile.
     * @return The tile URL with the placeholders replaced by x, y and z.
     */
    URL getTileUrl(int zoom, int x, int y);

    /**
     * Specifies whether this layer can only be shown when a working network connection is available.
     * @return Whether the tile layer requires a working network connection for loading and using the tiles.
     */
    boolean isOnlyOnline();

    /**
     * An optional alternative base URL for this tile layer that can be used for loading the tiles in offline mode.
     * @return An optional base URL for the tile layer that can be used to load tiles when the network is not available.
     */
    @Nullable
    String getTileBaseUrl();

    /**
     * Allows map implementation to provide additional content.
     * @param additionalContent The RelativeLayout storing additional elements
     */
    void provideAdditionalContent(RelativeLayout additionalContent);

    /**
     * Allows map implementation to remove additional content from map.
     * See details in provideAdditionalContent
     * @param additionalContent The RelativeLayout storing additional elements
     */
    void removeAdditionalContent(RelativeLayout additionalContent);

    /**
     * The tile URL to be used in offline mode.
     * @return The offline tile URL.
     */
    String getOfflineUrl();

}
