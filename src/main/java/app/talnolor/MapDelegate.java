/*
 * Declares the calls on a map held behind an Android binder interface: camera, zoom limits,
 * padding, style, overlays, markers and the listener slots for map events. Every call may throw
 * RemoteException. Setters marked @Nullable accept null, and the add methods return a delegate for
 * the object they create.
 */
package app.talnolor;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import javax.annotation.Nullable;

public interface MapDelegate extends IInterface {
    /**
     * Listener setters from here on take one callback each; their annotations show which accept
     * null.
     */
    void setCameraChangeListener(@Nullable CameraChangeCallback callback) throws RemoteException;
    void setCallbackRequest(@Nullable CallbackRequest callback) throws RemoteException;
    boolean isTrafficEnabled() throws RemoteException;
    void setLocationSourceListener(@Nullable LocationSourceCallback locationSource) throws RemoteException;
    void setInfoWindowAdapter(@Nullable InfoWindowAdapterCallback windowAdapter) throws RemoteException;
    @NonNull
    SessionListener getSessionListener() throws RemoteException;
    void setOnMapClickListener(@Nullable MapClickCallback listener) throws RemoteException;
    void setObjectWrapper(@NonNull ObjectWrapper wrapper) throws RemoteException;
    /**
     * The camera position and config source are marked as never null.
     */
    @NonNull
    CameraPosition getCameraPosition() throws RemoteException;
    /**
     * Each add method takes the options of the new object and returns its delegate for later
     * changes.
     */
    TileOverlayDelegate addTileOverlay(TileCallback tileOverlayOptions) throws RemoteException;
    @NonNull
    ConfigSource getConfigSource() throws RemoteException;
    /**
     * Returns a boolean result for the given style payload, which may be null.
     */
    boolean setMapStyle(@Nullable JsonPayload mapStyleOptions) throws RemoteException;
    void setOnMarkerClickListener(@Nullable MarkerClickCallback listener) throws RemoteException;
    void setListenerWrapper(@Nullable ListenerWrapper listener) throws RemoteException;
    CircleDelegate addCircle(CircleOptionsBuilder circleOptions) throws RemoteException;
    float getMaxZoomLevel() throws RemoteException;
    void setMyLocationRotationAdapter(@Nullable MyLocationRotationAdapter adapter) throws RemoteException;
    /**
     * The min and max zoom preferences are set separately from the getMinZoomLevel and
     * getMaxZoomLevel values.
     */
    void setMinZoomPreference(float minZoom) throws RemoteException;
    void setCallbackHolder(@Nullable CallbackHolder callback) throws RemoteException;
    MarkerDelegate addMarker(MarkerConfig markerOptions) throws RemoteException;
    /**
     * The camera update comes wrapped in an ObjectWrapper; the callback may be null.
     */
    void animateCamera(ObjectWrapper update, @Nullable MapListenerAdapter callback) throws RemoteException;

    PolylineDelegate addPolyline(PolylineConfig polylineOptions) throws RemoteException;
    void setOnMapLongClickListener(@Nullable MapLongClickCallback listener) throws RemoteException;
    float getMinZoomLevel() throws RemoteException;
    void setBoundTaskHolder(@Nullable BoundTaskHolder indoorStateChangeListener) throws RemoteException;
    void setMaxZoomPreference(float maxZoom) throws RemoteException;
    boolean setIndoorEnabled(boolean indoorEnabled) throws RemoteException;
    void setMyLocationEnabled(boolean myLocationEnabled) throws RemoteException;
    /**
     * Padding is given in the order left, top, right, bottom.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;
    IFlagService addGroundOverlay(GroundOverlayConfig opts) throws RemoteException;
    void setMapType(int mapType) throws RemoteException;
    /**
     * The camera bounds restriction accepts null.
     */
    void setLatLngBoundsRestriction(@Nullable LatLngBounds latLngBounds) throws RemoteException;
    void setOnPoiClickListener(@Nullable PoiClickCallback listener) throws RemoteException;
    void setOnInfoWindowClickListener(@Nullable InfoWindowClickCallback listener) throws RemoteException;
    void setMapComponentAdapter(@Nullable GoogleMapComponentAdapter mapComponentAdapter) throws RemoteException;
}
