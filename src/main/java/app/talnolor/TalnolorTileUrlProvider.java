/*
 * Supplies map tile URLs built from a DataView's tile URL. On screens with density 2 or more it
 * uses 512-pixel tiles when the URL supports high-resolution tiles, and 256 otherwise. getTileUrl
 * derives the base URL on each call by normalising it, adjusting it for density and resolving it
 * against the app context, then fills in column, row and zoom.
 */
package app.talnolor;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.maps.TileUrlProvider;

import java.net.MalformedURLException;
import java.net.URL;

public final class TalnolorTileUrlProvider implements TileUrlProvider {

    public final Context appContext;
    @Nullable
    public final String baseUrl;
    public final boolean highDensity;

    public final int tileSize;

    public TalnolorTileUrlProvider(@NonNull DataView dataView, @NonNull Context ctx) {
        // The application context is kept instead of ctx, so an Activity passed in is not held by
        // the provider.
        this.appContext = ctx.getApplicationContext();
        this.baseUrl = dataView.tileUrl;
        // For example, density 3.0 counts as high density, while 1.5 keeps 256-pixel tiles.
        this.highDensity = ctx.getResources()
                .getDisplayMetrics().density >= 2.0f;
        this.tileSize = this.highDensity
                && this.baseUrl != null
                && StringUtils.supportsHighResTiles(this.baseUrl)
                ? 512
                : 256;
    }

    @Override
    @Nullable
    public String getTileBaseUrl() {
        // A null base URL makes both this method and getTileUrl return null.
        if (this.baseUrl == null) {
            return null;
        }
        String baseUrl = this.baseUrl;
        String directory = StringUtils.normalizeTileUrl(baseUrl);
        directory = StringUtils.applyDensity(directory, this.highDensity);
        return UrlResolver.resolveUrl(this.appContext, directory);
    }

    @Override
    public URL getTileUrl(int zoom, int tileColumn, int tileRow) {
        String tileBaseUrl = this.getTileBaseUrl();
        if (tileBaseUrl == null) {
            return null;
        }
        String url = StringUtils.formatTileUrl(tileBaseUrl, tileColumn, tileRow, zoom);
        // A formatted string that is not a valid URL yields null instead of throwing.
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    @NonNull
    public String getID() {
        return "";
    }

    @Override
    public int getMaxZoomlevel() {
        return Integer.MIN_VALUE;
    }

    @Override
    public String getOfflineUrl() {
        return null;
    }

    @Override
    public void provideAdditionalContent(RelativeLayout layout) {
    }

    @Override
    public boolean isOnlyOnline() {
        // The provider works online only, which fits getOfflineUrl returning null.
        return true;
    }

    @Override
    public int getTileWidth() {
        // Width and height are the same value, fixed at construction.
        return this.tileSize;
    }

    @Override
    public int getTileHeight() {
        return this.tileSize;
    }

    @Override
    public float getAlpha() {
        return 1.0f;
    }

    @Override
    public float getZIndex() {
        return 1000.0f;
    }

    @Override
    public int getMinZoomlevel() {
        return Integer.MIN_VALUE;
    }

    @Override
    public void removeAdditionalContent(RelativeLayout layout) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }
}
