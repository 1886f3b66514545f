/*
 * Supplies tile URLs for one map layer. The constructor picks a high- or normal-resolution URL
 * template and reads an optional comma-separated host list, setActiveLayers sets the layer name
 * that fills the template, and getTileUrl builds each tile's URL from these. No URL is produced
 * while the provider is disabled, outside the layer's zoom range, or while no layer name is set.
 * Hosts are used in turn, one per built URL, and tile size follows the resolution kept.
 */
package app.talnolor;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import kotlin.Unit;

import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.pojo.BaseHaitiLayer;

import java.net.URL;
import java.util.Iterator;
import java.util.Set;

public final class HaitiTileProvider implements TileUrlProvider {
    /**
     * URL template with placeholders; it is resolved and filled on each call to getTileBaseUrl.
     */
    public String baseUrl;
    public final Context context;
    /**
     * Null when the layer names no hosts; otherwise hostIndex cycles through it.
     */
    public String[] hosts;
    public final BaseHaitiLayer layer;

    public final Function<TileUrlProvider, Unit> onLayerCleared;

    public final Function<TileUrlProvider, Unit> onLayerSet;
    public boolean highResolution = false;
    public boolean enabled;
    /**
     * Default drawing order returned by getZIndex.
     */
    public float zIndex = 1000.0f;

    @Nullable
    public String layerName = null;

    /**
     * Next host to use, kept within 0 to hosts.length - 1.
     */
    public int hostIndex = 0;

    public HaitiTileProvider(@NonNull Context context, @NonNull BaseHaitiLayer baseHaitiLayer, @NonNull Function<TileUrlProvider, Unit> function, @NonNull Function<TileUrlProvider, Unit> function2) {
        this.layer = baseHaitiLayer;
        this.context = context;
        this.onLayerSet = function;
        this.onLayerCleared = function2;
        boolean highRes = AppConstants.useHighResolution(context);
        this.highResolution = highRes;
        String layerUrl = AppConstants.getLayerUrl(baseHaitiLayer, highRes);
        this.baseUrl = layerUrl;
        // When high resolution is wanted but its URL is empty, the normal-resolution URL is read
        // into baseUrl inside the condition, and the high-resolution flag is dropped only if that
        // URL is not blank.
        if (this.highResolution && layerUrl.isEmpty() && !AppConstants.isBlank(this.baseUrl = AppConstants.getLayerUrl(baseHaitiLayer, false))) {
            this.highResolution = false;
        }
        String hosts = baseHaitiLayer.getHosts();
        if (hosts != null && !TextUtils.isEmpty(hosts)) {
            // A value such as "a,b" becomes two hosts.
            this.hosts = hosts.split(",");
        }
    }

    /**
     * Joins the names with "+" in the set's iteration order, e.g. {a, b} gives "a+b"; an unchanged
     * result returns early, so no callback fires for the same layers twice.
     */
    public final void setActiveLayers(Set<String> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = set.iterator();
        String str = "";
        while (it.hasNext()) {
            sb.append(str);
            sb.append(it.next());
            str = "+";
        }
        if (sb.toString().equals(this.layerName)) {
            return;
        }
        // Stored before the callback runs, so the callback already sees the new name.
        this.layerName = sb.toString();
        (TextUtils.isEmpty(sb.toString()) ? this.onLayerSet : this.onLayerCleared).apply(this);
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final float getAlpha() {
        return this.layer.getAlphaValue();
    }

    @Override // de.talnolor.maps.TileUrlProvider
    @NonNull
    public final String getID() {
        return this.layer.getId();
    }

    @Override
    @Nullable
    public final String getTileBaseUrl() {
        if (TextUtils.isEmpty(this.layerName)) {
            return null;
        }
        // The template is resolved first, then its resolution marker and the layer name are filled
        // in.
        String resolveUrl = UrlResolver.resolveUrl(this.context, this.baseUrl);
        String url = AppConstants.replacePlaceholder(AppConstants.applyResolution(resolveUrl, this.highResolution), "layer", this.layerName);
        String[] strArr = this.hosts;
        if (strArr != null) {
            // Round robin over the hosts: with three hosts, successive calls use 0, 1, 2, 0.
            url = AppConstants.replacePlaceholder(url, "host", strArr[this.hostIndex]);
            this.hostIndex = (this.hostIndex + 1) % this.hosts.length;
        }
        return AppConstants.finalizeUrl(url);
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final int getTileHeight() {
        // 512 pixels while high resolution is kept, else 256.
        return this.highResolution ? 512 : 256;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final URL getTileUrl(int zoom, int x, int y) {
        // A null layer limit does not restrict zoom; since this provider's own limits are
        // unbounded, the layer's limits are the only zoom check.
        if ((this.layer.getMaxZoomlevel() != null && zoom > this.layer.getMaxZoomlevel().intValue()) || ((this.layer.getMinZoomlevel() != null && zoom < this.layer.getMinZoomlevel().intValue()) || !this.enabled)) {
            return null;
        }
        // Each call advances hostIndex, so successive tiles spread over the hosts.
        String tileBaseUrl = getTileBaseUrl();
        if (tileBaseUrl == null) {
            return null;
        }
        try {
            String tileUrl = AppConstants.fillTileUrl(tileBaseUrl, x, y, zoom);
            return new URL(tileUrl);
        } catch (Exception unused) {
            return null;
        }
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final int getTileWidth() {
        return this.highResolution ? 512 : 256;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final float getZIndex() {
        return this.zIndex;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof HaitiTileProvider) {
            return hashCode() == obj.hashCode();
        }
        return super.equals(obj);
    }

    @Override
    public final int hashCode() {
        // Derived from the layer id alone.
        return this.layer.getId().hashCode();
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final boolean isOnlyOnline() {
        return this.layer.getOnlyOnline();
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final void provideAdditionalContent(RelativeLayout relativeLayout) {
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final void removeAdditionalContent(RelativeLayout relativeLayout) {
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final int getMaxZoomlevel() {
        // Unbounded; the real zoom range is checked against the layer in getTileUrl.
        return Integer.MAX_VALUE;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final int getMinZoomlevel() {
        return Integer.MIN_VALUE;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final String getOfflineUrl() {
        // No offline source: this always returns null.
        return null;
    }
}
