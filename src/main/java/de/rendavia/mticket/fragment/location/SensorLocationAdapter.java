package de.rendavia.mticket.fragment.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.HtmlFormatter;
import de.rendavia.mticket.helper.TextGraphicCheck;
import de.rendavia.mticket.model.location.ShopLocation;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Adapter implementation of a BaseAdapter which handles location data.
 * In addition to the {@link BaseAdapter} it handles the {@link SensorManager} and its life cycle
 * by implementing the {@link SensorEventListener} interface.
 * The direction arrow of each row is rotated according to the sensors, and
 * the distance is shown if a position is available.
 */
public class SensorLocationAdapter extends BaseAdapter implements SensorEventListener {

  /** The context. */
  private final Context context;

  /** The single spannable builder instance. */
  private final SpannableStringBuilder builder = new SpannableStringBuilder();

  /** The color span used for the secondary line of a row. */
  private final ForegroundColorSpan accentSpan;

  /** The selection headline resource. */
  private CharSequence headline;

  /** The candidates headline resource. */
  private CharSequence candidatesHeadline;

  /** The ListView reference. */
  private ListView listView;

  /** The item layout resource id of a list item. */
  private final int itemLayout;

  /** The current location of the device. */
  private Location location;

  /** The candidate list of locations for selection. */
  private List<ShopLocation> candidates;

  /** The list of locations. */
  private final ArrayList<ShopLocation> items;

  /** The inclusive lower bound of the view range. */
  private int minIndex;

  /** The exclusive upper bound of the view range. */
  private int maxIndex = Integer.MAX_VALUE;

  /** The cache array of distances and angles. */
  private float[] distanceCache;

  /** Indicates whether the sensors may be used. */
  private boolean active = true;

  /** Array of the gravity sensor values. */
  private final float[] gravity = new float[3];

  /** Array of the geomagnetic sensor values. */
  private final float[] geomagnetic = new float[3];

  /** Result buffer for the distance calculation. */
  private final float[] distanceResults = new float[2];

  /** Indicates the current rotation matrix. */
  private final float[] rotationMatrix = new float[9];

  /** The intermediate orientation array. */
  private final float[] orientation = new float[3];

  /** The angle of the screen rotation in radians. */
  private float bearing;

  /** The current state of the sensors. A value of 0 (initial) means no compass initialized,
   * a value of 1 means the current device has no sensors and a value of 2 means that the sensors
   * have been registered. */
  private int sensorState = 0;

  /** Bit flags: 1 accelerometer values received, 2 magnetic values received, 4 orientation available. */
  private int sensorFlags = 0;

  /** The last sensor update time in milliseconds according to {@link SystemClock#elapsedRealtime()}. */
  private long lastUpdate = 0;

  /** The window manager used to query the display rotation. */
  private final WindowManager windowManager;

  /**
   * Constructor of this class.
   *
   * @param context the context used to obtain UI elements.
   * @param itemLayout The item layout resource id of a list item.
   * @param items The list of locations.
   * @param candidates The candidate list of locations for selection.
   */
  public SensorLocationAdapter(final Context context, final int itemLayout, final ArrayList<ShopLocation> items, final ArrayList<ShopLocation> candidates) {
    Objects.requireNonNull(items);
    Objects.requireNonNull(candidates);

    this.context = context;
    this.itemLayout = itemLayout;
    this.items = items;
    this.candidates = candidates;

    final int accentColor = EosViewUtils.getThemeColor(context, R.attr.tickeos_text_color_description);
    accentSpan = new ForegroundColorSpan(accentColor);
    windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);

    // Two floats per item, distance at 2i and initial bearing in degrees at 2i+1. A value of -1
    // marks an empty slot, because real distances are never negative.
    distanceCache = new float[items.size() << 1];

    headline = context.getText(R.string.tickeos_headline_selection_via);
    candidatesHeadline = context.getText(R.string.tickeos_headline_search_candidates);
    Arrays.fill(distanceCache, -1.0f);
  }

  /**
   * Rebinds only the rows on screen instead of notifying the adapter, so sensor updates do not
   * rebuild every view. With no list view set, it falls back to a full notify.
   */
  private void refreshVisibleRows() {
    final ListView listView = this.listView;
    if (listView == null) {
      super.notifyDataSetChanged();
    } else {
      final int minVisibleIndex = listView.getFirstVisiblePosition();
      // Child index 0 is the first visible position. The count is clamped so a stale child beyond
      // the data is never bound.
      final int bounds = Math.min(listView.getChildCount(), getCount() - minVisibleIndex);
      for (int index = 0; index < bounds; ++index) {
        final View view = listView.getChildAt(index);
        if (view != null) {
          final Object holder = view.getTag();
          if (holder instanceof LocationRowHolder) {
            bindRow(index + minVisibleIndex, (LocationRowHolder) holder, false);
          }
        }
      }
    }
  }

  /**
   * Starts and stops the sensor listener depending on whether we have a valid position
   * and the view range.
   */
  public void updateSensors() {
    final int minIndex = Math.max(this.minIndex, 0);
    final int maxIndex = Math.min(this.maxIndex, items.size());
    // Sensors stay off while the range is empty, there is no position, or the adapter is inactive.
    // State 1 (no sensors) is never retried here.
    if (maxIndex <= minIndex || location == null || !active) {
      if (sensorState == 2) {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
        sensorState = 0;
        sensorFlags = 0;
      }
    } else if (sensorState == 0) {
      final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      final List<Sensor> compassList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
      if (compassList == null || compassList.size() < 1) {
        LogCat.e("LocationAdapter", "initSensor: could not find compass");
        sensorState = 1;
      } else {
        // The compass is registered first and rolled back if no accelerometer exists, because a
        // heading needs both. The rate is a 100000 microsecond delay, about 10 Hz.
        sensorManager.registerListener(this, compassList.get(0), 100000);
        final List<Sensor> accList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (accList == null || accList.size() < 1) {
          LogCat.e("LocationAdapter", "initSensor: could not find accelerometer");
          sensorManager.unregisterListener(this);
          sensorState = 1;
        } else {
          sensorManager.registerListener(this, accList.get(0), 100000);
          sensorState = 2;
        }
      }
    }
  }

  /**
   * Unregisters the sensor listener.
   */
  public void unregisterSensors() {
    final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    sensorManager.unregisterListener(this);
    sensorState = 0;
    sensorFlags = 0;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getCount() {
    final int listCount = items.size();
    final int candidateCount = candidates.size();
    // With candidates the layout is: headline, candidates, candidates headline, items. The two
    // extra rows are the headlines. Example: 3 candidates and 5 items give 10 rows.
    return (candidateCount > 0) ? (listCount + 2 + candidateCount) : listCount;
  }

  @Override
  public Object getItem(final int position) {
    int pos = position;
    final int candidateCount = candidates.size();
    if (candidateCount > 0) {
      if (pos == 0) {
        return headline;
      } else if (--pos < candidateCount) {
        return candidates.get(pos);
      } else {
        pos -= candidateCount;
        if (pos == 0) {
          return candidatesHeadline;
        }
        --pos;
      }
    }

    return items.get(pos);
  }

  @Override
  public long getItemId(final int id) {
    return id;
  }

  @Override
  public int getItemViewType(final int position) {
    // Headlines are view type 1 and locations type 0, matching getViewTypeCount of 2.
    return !(getItem(position) instanceof ShopLocation) ? 1 : 0;
  }

  @Override
  public boolean isEnabled(final int position) {
    return getItem(position) instanceof ShopLocation;
  }

  @Override
  public void notifyDataSetChanged() {
    final int currentSize = distanceCache.length;
    final int size = items.size();
    final int newSize = size << 1;
    // Grows when too small. Shrinks only when larger than 32 and more than eight floats per item,
    // so small lists keep their array. Example: 40 slots for 4 items gives 40 > 32, so it shrinks
    // to 8.
    if (currentSize < newSize || (currentSize > 32 && currentSize > size * 8)) {
      distanceCache = new float[newSize];
    }
    // Only the used slots are cleared; any extra tail of a kept larger array is never read.
    Arrays.fill(distanceCache, 0, newSize, -1.0f);
    super.notifyDataSetChanged();
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    final Object item = getItem(position);
    View view = convertView;
    if (item instanceof ShopLocation) {
      LocationRowHolder holder;
      final Object viewTag = (view == null) ? null : view.getTag();
      if (!(viewTag instanceof LocationRowHolder)) {
        view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        holder = new LocationRowHolder(view);
        view.setTag(holder);
      } else {
        holder = (LocationRowHolder) viewTag;
      }

      final ShopLocation loc = (ShopLocation) item;
      final TextView title = holder.title;

      final SpannableStringBuilder builder = this.builder;
      // One shared builder is reused for every row. setText keeps its own copy of the text, so
      // clearing it here does not alter rows already bound.
      builder.clearSpans();
      builder.clear();
      builder.append(loc.getName());
      if (TextGraphicCheck.isGraphic(loc.getRegion())) {
        builder.append("\n");
        final int length = builder.length();
        builder.append(loc.getRegion());
        builder.setSpan(accentSpan, length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(HtmlFormatter.SMALL_SIZE, length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      title.setText(builder);
      bindRow(position, holder, true);
    } else if (item instanceof CharSequence) {
      final CategoryHolder holder;
      final Object viewTag = (view == null) ? null : view.getTag();
      if (!(viewTag instanceof CategoryHolder)) {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_productlist_category, parent, false);
        holder = new CategoryHolder(view);
        view.setTag(holder);
      } else {
        holder = (CategoryHolder) viewTag;
      }

      final CharSequence headline = (CharSequence) item;
      holder.text.setText(headline);
    } else {
      // getItem only returns locations or headlines, so anything else breaks the row layout.
      throw new IllegalStateException();
    }

    return view;
  }

  @Override
  public void onSensorChanged(final SensorEvent event) {
    final Sensor sensor = event.sensor;
    final int sensorType = sensor.getType();
    if (sensorType == Sensor.TYPE_ACCELEROMETER) {
      System.arraycopy(event.values, 0, gravity, 0, 3);
      sensorFlags |= 0x00000001;
    } else if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
      System.arraycopy(event.values, 0, geomagnetic, 0, 3);
      sensorFlags |= 0x00000002;
    } else {
      LogCat.e("LocationAdapter", "onSensorChanged: unknown sensor: " + sensorType);
    }

    // Both sensor readings are available
    if ((sensorFlags & 0x00000003) == 0x00000003) {
      sensorFlags &= ~0x00000003;

      final float[] rotationMatrix = this.rotationMatrix;
      if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
        final int rotation = windowManager.getDefaultDisplay().getRotation();
        float rotationOffset;
        switch (rotation) {
          case Surface.ROTATION_0:
            rotationOffset = 0.0f;
            break;
          case Surface.ROTATION_90:
            // Display rotation in radians, subtracted later so arrows stay correct in landscape.
            // 90° is π/2 and 270° is 3π/2.
            rotationOffset = 1.5707964f;
            break;
          case Surface.ROTATION_180:
            rotationOffset = 3.1415927f;
            break;
          case Surface.ROTATION_270:
            rotationOffset = 4.712389f;
            break;
          default:
            LogCat.w("LocationAdapter", "screenRotationToAngle: invalid rotation: " + rotation);
            rotationOffset = 0.0f;
        }
        this.bearing = rotationOffset;
        sensorFlags |= 0x00000004;

        SensorManager.getOrientation(rotationMatrix, orientation);
        final long now = SystemClock.elapsedRealtime();
        // UI refresh is throttled to once every 80 ms, and skipped until a position exists.
        if (now > lastUpdate + 80L && this.location != null) { //80 ms updates
          refreshVisibleRows();
          lastUpdate = now;
        }
      }
    }
  }

  @Override
  public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    // unused method
  }

  public void setLocation(final Location currentLocation) {
    location = currentLocation;
    // A new position invalidates every cached distance and bearing. The bound covers a cache that
    // is still shorter than the item list.
    Arrays.fill(distanceCache, 0, Math.min(items.size() << 1, distanceCache.length), -1.0f);
    updateSensors();
    refreshVisibleRows();
  }

  public void setListView(final ListView listView) {
    this.listView = listView;
  }

  /** The list position of the first search result: after the candidates and their two headlines. */
  public int getScrollPosition() {
    return (candidates.size() > 0) ? candidates.size() + 2 : 0;
  }

  public void setRange(final int minIndex, final int maxIndex) {
    this.minIndex = minIndex;
    this.maxIndex = maxIndex;
    updateSensors();
  }

  private void bindRow(final int index, final LocationRowHolder holder, final boolean needsRefresh) {
    // Converts a list position to an index into items; negative means a headline or candidate row.
    // Example: with 2 candidates, position 4 gives items[0].
    final int candidateIndex = (candidates.size() > 0) ? (index - (candidates.size() + 2)) : index;

    boolean rebind = needsRefresh;
    final float cachedDistance;
    final float cachedAngle;
    final TextView distanceView = holder.distance;
    final Location currentLocation = this.location;
    final BearingImageView directionView = holder.direction;
    if (candidateIndex < 0) {
      distanceView.setVisibility(View.GONE);
      directionView.setVisibility(View.GONE);
      return;
    }

    final ShopLocation row = items.get(candidateIndex);
    // Rows outside setRange, without a position, or with no device location show neither distance
    // nor arrow.
    if (currentLocation == null || candidateIndex < minIndex || candidateIndex >= maxIndex || !row.hasCoordinates()) {
      distanceView.setVisibility(View.GONE);
      directionView.setVisibility(View.GONE);
      return;
    }
    distanceView.setVisibility(View.VISIBLE);

    final float[] distanceCache = this.distanceCache;
    final int cacheIndex = candidateIndex << 1;
    float distance = distanceCache[cacheIndex];
    if (distance < 0.0f) {
      final float[] distanceResults = this.distanceResults;
      Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), row.getLat(), row.getLon(), distanceResults);
      distance = distanceResults[0];
      // The result is clamped so a stored value never reads as the -1 empty marker.
      if (distance < 0) {
        distance = 0.0f;
      }
      cachedDistance = distanceCache[cacheIndex] = distance;

      final float angle = distanceResults[1];
      cachedAngle = distanceCache[cacheIndex + 1] = angle;

      rebind = true;
    } else {
      cachedDistance = distance;
      cachedAngle = distanceCache[cacheIndex + 1];
    }

    if (rebind) {
      // Text is only set when the row is new or the distance was recomputed, to avoid churn on
      // sensor ticks.
      distanceView.setText(Math.round(cachedDistance) + "m");
    }

    final int sensorFlags = this.sensorFlags;
    // The arrow is hidden while the target is within half the location accuracy, where its
    // direction is unreliable.
    if ((sensorFlags & 4) != 0 && cachedDistance > currentLocation.getAccuracy() / 2.0f) {
      directionView.setVisibility(View.VISIBLE);
      // Initial bearing to the target, minus the device azimuth and display rotation, all in
      // radians.
      directionView.setBearing((float)Math.toRadians(cachedAngle) - orientation[0] - bearing);
    } else {
      directionView.setVisibility(View.INVISIBLE);
    }
  }

  public void setActive(final boolean value) {
    active = value;
  }

  public Context getContext() {
    return context;
  }

  public void setHeadline(final CharSequence headline) {
    this.headline = headline;
  }

  public boolean isCandidate(final int index) {
    int candidateIndex = index;
    final int candidateCount = candidates.size();
    // True for positions 1 to candidateCount, the candidate rows after the first headline.
    return candidateCount > 0 && candidateIndex > 0 && candidateIndex < candidateCount + 1;
  }

  public int getCandidateOffset() {
    final int candidateCount = candidates.size();
    // Number of rows before the candidates headline: the headline plus all candidates.
    return candidateCount > 0 ? (candidateCount + 1) : 0;
  }


  public static class LocationRowHolder {
    public final TextView title;
    public final TextView distance;
    public final BearingImageView direction;

    public LocationRowHolder(final View view) {
      title = (TextView) view.findViewById(R.id.tickeos_tv_content);
      distance = (TextView) view.findViewById(R.id.tickeos_tv_distance);
      direction = (BearingImageView) view.findViewById(R.id.tickeos_img_direction);
    }
  }

  public class CategoryHolder {
    public final TextView text;

    public CategoryHolder(View view) {
      this.text = (TextView) view;
    }
  }
}
