/*
 * Map marker whose properties live in local fields until addToMap creates the real marker. After
 * that, getters read from the live marker and setters update both the field and the marker.
 * Keeping the fields current lets markInvalid remove the marker and a later addToMap rebuild it
 * with the same settings. The icon comes from a descriptor, a bitmap or a drawable resource, and
 * is turned into a descriptor lazily. Remote failures from the marker delegate are rethrown
 * unchecked as RemoteCallException.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.utils.GraphicUtils;

public abstract class MapMarkerBase implements MapMarkerWithState {

   public final GoogleMapComponent mapComponent;
   public GeoPoint position;
   public String title;
   /**
    * Null until addToMap runs, and null again after markInvalid; every method checks it before
    * touching the live marker.
    */
   public MapMarker2 marker;
   public float alpha = 1.0F;
   public float rotation = 0.0F;
   public float zIndex = 0.0F;
   public boolean draggable = false;
   /**
    * Only flat has an initializer here; the constructor sets visible, while selected and inMapData
    * start false.
    */
   public boolean selected, flat = true, visible, inMapData;
   public float anchorX = 0.5F, anchorY = 0.5F;
   /**
    * Both setIcon variants clear this, and it is rebuilt from iconBitmap or iconResId.
    */
   public MarkerIconDescriptor markerIcon;

   @DrawableRes
   public int iconResId = 0;
   public Bitmap iconBitmap;
   /**
    * The constructor overwrites this 0 with 1, so a new marker counts one hit; only addHitCount
    * and removeHitCount change it after that.
    */
   public int hitCount = 0;

   public MapMarkerBase(MarkerIconDescriptor markerIcon, @NonNull GoogleMapComponent mapComponent, GeoPoint position, String title) {
      this.hitCount = 1;
      this.title = title;
      this.position = position;
      this.markerIcon = markerIcon;
      this.mapComponent = mapComponent;
      this.visible = true;
      this.marker = null;
   }

   @Override
   public final MapMarker2 getState() {
      return this.marker;
   }

   @Override
   public final void addHitCount() {
      this.hitCount++;
   }

   public void addToMap(@NonNull GoogleMapWrapper map) {
      // Only fills a missing descriptor: a bitmap wins over a resource id, and a descriptor that
      // is already set is kept.
      if (iconBitmap != null && markerIcon == null) {
         markerIcon = TalnolorUtils.createBitmapDescriptor(iconBitmap);
      } else if (iconResId != 0 && markerIcon == null) {
         markerIcon = TalnolorUtils.createBitmapDescriptor(
            GraphicUtils.getBitmapOrNull(mapComponent.getContext(), iconResId));
      }
      // Adding twice does nothing; the marker must be invalidated before it can be added again.
      if (this.marker == null) {
         final MapMarkerOptions markerOptions = new MapMarkerOptions();
         // With no marker yet, these getters return the stored field values.
         markerOptions.alpha = getAlpha();
         markerOptions.anchorU = anchorX;
         markerOptions.anchorV = anchorY;
         markerOptions.draggable = isDraggable();
         markerOptions.flat = isFlat();
         markerOptions.icon = markerIcon;
         // The info window is anchored at the top centre of the icon.
         markerOptions.infoWindowAnchorU = 0.5F;
         markerOptions.infoWindowAnchorV = 0.0F;
         markerOptions.position(new LatLng(this.position.getLatitude(), this.position.getLongitude()));
         markerOptions.rotation = getRotation();
         markerOptions.title = getTitle();
         markerOptions.zIndex = this.zIndex;
         markerOptions.visible = isVisible();
         // The returned marker is kept for all later reads and writes.
         marker = map.addMarker(markerOptions);
      }
   }

   @Override
   public final float getAlpha() {
      // Before the marker exists, the stored value is returned; afterwards, the live marker's
      // value is.
      if (this.marker == null) {
         return this.alpha;
      }
      try {
         return this.marker.delegate.getAlpha();
      } catch (RemoteException e) {
         throw new RemoteCallException(e);
      }
   }

   @Override
   public final int getHitCount() {
      return this.hitCount;
   }

   @Override
   public final GeoPoint getPosition() {
      // A new GeoPoint is built from the live marker position on each call.
      return this.marker == null ? this.position : new GeoPoint(this.marker.getPosition().latitude, this.marker.getPosition().longitude);
   }

   @Override
   public float getRotation() {
      if (this.marker == null) {
         return this.rotation;
      }
      try {
         return this.marker.delegate.getRotation();
      } catch (RemoteException e) {
         throw new RemoteCallException(e);
      }
   }

   @Override
   public final String getTitle() {
      if (this.marker == null) {
         return this.title;
      }
      try {
         return this.marker.delegate.getTitle();
      } catch (RemoteException e) {
         throw new RemoteCallException(e);
      }
   }

   @Override
   public final float getZIndex() {
      if (this.marker == null) {
         return this.zIndex;
      }
      try {
         return this.marker.delegate.getZIndex();
      } catch (RemoteException e) {
         throw new RemoteCallException(e);
      }
   }

   @Override
   public final boolean isDraggable() {
      if (this.marker == null) {
         return this.draggable;
      }
      try {
         return this.marker.delegate.isDraggable();
      } catch (RemoteException e) {
         throw new RemoteCallException(e);
      }
   }

   @Override
   public final boolean isFlat() {
      if (this.marker == null) {
         return this.flat;
      }
      try {
         return this.marker.delegate.isFlat();
      } catch (RemoteException e) {
         throw new RemoteCallException(e);
      }
   }

   @Override
   public final boolean isInMapData() {
      // Local flag only; it is never sent to the map.
      return this.inMapData;
   }

   @Override
   public final boolean isSelected() {
      return this.selected;
   }

   @Override
   public final boolean isVisible() {
      if (this.marker == null) {
         return this.visible;
      }
      try {
         return this.marker.delegate.isVisible();
      } catch (RemoteException e) {
         throw new RemoteCallException(e);
      }
   }

   @Override
   public void markInvalid() {
      // Removes the marker from the map and drops the reference so addToMap can build a new one;
      // the stored fields keep their values.
      this.selected = false;
      if (this.marker != null) this.marker.remove();
      this.marker = null;
   }

   @Override
   public final void removeHitCount() {
      this.hitCount--;
   }

   @Override
   public final void setAlpha(float alpha) {
      // The field is stored first so the value survives a later rebuild, then it is pushed to the
      // live marker if there is one.
      this.alpha = alpha;
      if (this.marker != null) {
         try {
            this.marker.delegate.setAlpha(alpha);
         } catch (RemoteException e) {
            throw new RemoteCallException(e);
         }
      }
   }

   @Override
   public final void setAnchor(float anchorU, float anchorV) {
      this.anchorX = anchorU;
      this.anchorY = anchorV;
      // The anchor is also kept for later icon changes, which reapply it.
      if (this.marker != null) this.marker.setAnchor(anchorU, anchorV);
   }

   @Override
   public void setArrow(@NonNull Bitmap arrowBitmap) {
   }

   @Override
   public final void setDraggable(boolean draggable) {
      this.draggable = draggable;
      if (this.marker != null) {
         try {
            this.marker.delegate.setDraggable(draggable);
         } catch (RemoteException e) {
            throw new RemoteCallException(e);
         }
      }
   }

   @Override
   public final void setFlat(boolean flat) {
      this.flat = flat;
      if (this.marker != null) {
         try {
            this.marker.delegate.setFlat(flat);
         } catch (RemoteException e) {
            throw new RemoteCallException(e);
         }
      }
   }

   @Override
   public final void setIcon(@NonNull Bitmap bitmap) {
      // Clearing the other icon sources makes addToMap pick this bitmap after a rebuild.
      this.iconResId = 0;
      this.markerIcon = null;
      this.iconBitmap = bitmap;
      if (this.marker != null) {
         // On a live marker the descriptor is built now, and the anchor is reapplied after the
         // icon changes.
         this.marker.setIcon(this.markerIcon = TalnolorUtils.createBitmapDescriptor(bitmap));
         this.marker.setAnchor(this.anchorX, this.anchorY);
      }
   }

   @Override
   public final void setIcon(@DrawableRes int iconResId) {
      // Works like the bitmap variant, but with a drawable resource loaded through the map
      // component's context.
      this.iconBitmap = null;
      this.markerIcon = null;
      this.iconResId = iconResId;
      if (this.marker != null) {
         this.marker.setIcon(
            this.markerIcon =
               TalnolorUtils.createBitmapDescriptor(
                  GraphicUtils.getBitmapOrNull(mapComponent.getContext(), iconResId)));
         this.marker.setAnchor(this.anchorX, this.anchorY);
      }
   }

   @Override
   public final void setInMapData(boolean inMapData) {
      this.inMapData = inMapData;
   }

   @Override
   public void setPosition(@NonNull GeoPoint position) {
      this.position = position;
      if (this.marker != null) {
         this.marker.setPosition(new LatLng(this.position.getLatitude(), this.position.getLongitude()));
      }
   }

   @Override
   public void setRotation(float rotation) {
      this.rotation = rotation;
      if (this.marker != null) this.marker.setRotation(rotation);
   }

   @Override
   public void setSelected(boolean selected, @NonNull Context context) {
      // Only the flag is stored; context is not used here.
      this.selected = selected;
   }

   @Override
   public final void setTitle(String title) {
      this.title = title;
      if (this.marker != null) this.marker.setTitle(title);
   }

   @Override
   public void setVisible(boolean visible) {
      this.visible = visible;
      if (this.marker != null) this.marker.setVisible(visible);
   }

   @Override
   public void setZIndex(float zIndex) {
      this.zIndex = zIndex;
      if (this.marker != null) this.marker.setZIndex(zIndex);
   }

   @Override
   @Nullable
   public abstract NearbyJourneyParams getJourneyParams();

   @Override
   @Nullable
   public abstract LocationParams getLocationParams();

}
