/*
 * Keeps a list of stations as a form field's value and fills it from the device location or from a
 * picker. createViewHolder and startLoading call startLocating, which checks the stored consent,
 * the backend's geo support, geo_url and the location permission, then uses a cached fix and
 * requests one live fix, with a 30 second timeout. Each fix goes to fetchLocationsNear, whose
 * request callback sorts the results by distance, fills an empty field with the nearest one and
 * hands all of them to an open LocationFragment. bindViewHolder opens an external picker (request
 * code 11) or a LocationFragment (request code 10), and onActivityResult passes the returned
 * choice to setLocations. collectValue writes the whole list for the "via" field and only the
 * first entry for any other field.
 */
package de.rendavia.mticket.view.viewtypes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.talnolor.ApiResponse;
import app.talnolor.HttpRequestTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.FragmentNavigator;
import de.rendavia.mticket.ParcelableShopLocation;
import de.rendavia.mticket.TickeosLibraryBaseProduct;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.buyticket.product.PermissionSettings;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LocationSorter;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.fragment.debug.invocation.DebugJson;
import de.rendavia.mticket.fragment.location.LocationFragment;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.peer.invocation.ProductInvocationRecord;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.location.NearbyLocationRequest;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.validator.HiddenFieldValidator;
import de.rendavia.mticket.view.validator.Validator;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Form field whose value is a list of ShopLocation entries. It can prefill itself with the nearest
 * station from one device location fix, and it opens either an external location picker or a
 * LocationFragment for manual choice.
 */
public class LocationViewType extends ViewType implements LocationListener {

    private static final String TAG = "ViewTypeLocation";

    /**
     * No location fix or nearby request is pending, so the progress bar stays hidden.
     */
    private static final int LOADING_STATE_NONE = 0;

    /**
     * A location fix or nearby request is pending; the progress bar shows only while the field has
     * no value.
     */
    private static final int LOADING_STATE_LOADING = 1;

    /**
     * The field value; null or an empty list counts as empty in isValueEmpty and writes nothing in
     * collectValue.
     */
    private List<ShopLocation> locations;

    /**
     * Nearby candidates from the last successful request; once non-null, startLocating returns at
     * once, so no further automatic locating happens.
     */
    private List<ShopLocation> selectedLocations = null;

    /**
     * The nearby request in flight; stopLocating and each new fetchLocationsNear call cancel it
     * and drop the reference.
     */
    private AsyncTask<?, ?, ?> locationTask;

    /**
     * Null until createViewHolder runs, so setLoadingState only records the state before then.
     */
    private View progressBar;

    /**
     * Set once startLocating has prompted for the permission on its own; it is saved in the state
     * bundle and later passed as the manual flag, so the user is not prompted again.
     */
    private boolean permissionRequested = false;

    private int loadingState = LOADING_STATE_NONE;

    /**
     * The latest fix, handed to the LocationFragment so it can use the device position.
     */
    private Location lastLocation = null;

    /**
     * The hidden-field message is changed before the count validator is added, so only validators
     * already in the list are searched.
     */
    public LocationViewType(final FieldView parent) {
        super(parent);
        setupValidator();
        getValidatorList().add(new LocationCountValidator(this));
    }

    /**
     * requireManual is true when the permission is already granted and only consent is asked; then
     * the dialog has no settings button and Set starts locating at once.
     */
    private void showPermissionDialog(final boolean requireManual) {
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Set and Settings both store consent as true and only Cancel stores false, so a
                // later startLocating skips the consent question.
                boolean value = (which != DialogInterface.BUTTON_NEGATIVE);
                MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, String.valueOf(value));
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    Intent intent = PermissionSettings.createSettingsIntent(getContext());

                    startActivityForField(intent, 0);
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (!requireManual) {
                        // Without the permission, Set only asks the navigator to request it;
                        // locating starts again on a later startLocating call.
                        getNavigator().notifyFieldPermissionRequired(Manifest.permission.ACCESS_FINE_LOCATION);
                    } else {
                        // Consent is now stored, so this manual call goes straight to requesting a
                        // fix.
                        startLocating(true);
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.tickeos_title_permission_required_findlocationstation)
                .setMessage(R.string.tickeos_msg_permission_required_findlocationstation)
                .setNegativeButton(R.string.dialog_cancel, onClickListener)
                .setPositiveButton(R.string.dialog_set, onClickListener);
        if (!requireManual) {
            builder.setNeutralButton(R.string.dialog_settings, onClickListener);
        }
        builder.show();
    }

    /**
     * Finds the hidden-field validator by its class and, if one is present, replaces its message
     * with the location text.
     */
    private void setupValidator() {
        int idx = getValidatorList().indexOf(HiddenFieldValidator.class);
        if (idx >= 0) {
            getValidatorList().get(idx).setMessage(getContext().getString(R.string.validator_location));
        }
    }

    /**
     * Stops the listener, cancels the nearby request and hides the progress bar; startLocating
     * calls it before registering again, so only one listener is ever registered.
     */
    private void stopLocating() {
        PackageManager pm = getContext().getPackageManager();
        String pkgName = getContext().getPackageName();
        boolean fine = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pkgName) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pkgName) == PackageManager.PERMISSION_GRANTED;

        // Updates can only be removed with a location permission
        if (fine || coarse) {
            LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(this);
        }
        if (locationTask != null) {
            locationTask.cancel(true);
            locationTask = null;
        }
        setLoadingState(LOADING_STATE_NONE);
    }

    /**
     * The list is copied into an ArrayList because the bundle stores only that type; the nearby
     * candidates and the last fix are not saved.
     */
    @Override
    public void onSaveState(final Bundle outState) {
        outState.putBoolean(createTag(LocationViewType.class, "REQ_PERMISSION"), permissionRequested);
        if (locations != null) {
            outState.putParcelableArrayList(createTag(LocationViewType.class, "LOCATIONS"), new ArrayList<>(locations));
        }
    }

    /**
     * Coming back to the screen cancels any pending fix and nearby request and resets the loading
     * state.
     */
    @Override
    public void onResume() {
        stopLocating();
    }

    /**
     * Null and "{}" leave the current value as it is. Unparsable JSON sets the list to null, and
     * formatLocations then returns null, which clears the shown text.
     */
    @Override
    public void updateValue(final String value) {
        if (value != null && !value.equals("{}")) {
            try {
                JsonParser parser = new JsonParser();
                this.locations = createChangeableRule(parser.parse(value));
            } catch (JsonParseException e) {
                LogCat.stackTrace(TAG, e);
                this.locations = null;
            }
            setValueInternal(formatLocations(locations), true);
        }
        // The value may have changed, so the progress bar's visibility is worked out again.
        setLoadingState(loadingState);
    }

    @Override
    public void startLoading() {
        super.startLoading();

        // Passing permissionRequested means that a second load does not prompt for the permission
        // again.
        startLocating(permissionRequested);
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }

    @Override
    public void onProviderEnabled(final String provider) {
    }

    @Override
    public void onProviderDisabled(final String provider) {
    }

    /**
     * Receives the single live fix requested in startLocating. It is applied with autoSet true, so
     * it can fill an empty field.
     */
    @Override
    public void onLocationChanged(final Location location) {
        lastLocation = location;
        LocationFragment locFragment = findLocationFragment("LOCATION");
        if (locFragment != null) {
            locFragment.setLastLocation(location);
        }

        fetchLocationsNear(location, true);
    }

    /**
     * Posted 30 seconds after locating starts, so that a fix which never arrives does not leave
     * the field loading forever.
     */
    private Runnable locationTimeout = new Runnable() {
        @Override
        public void run() {
            stopLocating();
        }
    };

    private void startLocating(final boolean manual) {
        // The consent setting reads as true when it was never stored, so only an explicit Cancel
        // turns locating off here.
        if (!MobileShopPrefs.getBoolean(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, true)
                || !BackendRegistry.getActiveBackend().hasGeoSupport()
                || !getProduct().getContent().has("geo_url")) {
            stopLocating();
            return;
        }

        // Returns early while a fix or request is pending, or once nearby candidates have arrived,
        // which stops repeated calls from bindings and reloads.
        if (loadingState != LOADING_STATE_NONE || selectedLocations != null) {
            return;
        }

        boolean requirePermission = (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);

        // Only an automatic start prompts. A manual start, or any call after the first prompt,
        // just skips locating.
        if (requirePermission) {
            if (!manual) {
                permissionRequested = true;
                // The rationale dialog offers a settings button; otherwise the navigator requests
                // the permission directly.
                if (getNavigator().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showPermissionDialog(false);
                } else {
                    getNavigator().notifyFieldPermissionRequired(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }
        if (!requirePermission) {
            // Ask for consent unless it was answered before or locating was started manually
            requirePermission = !MobileShopPrefs.hasValue(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION);
            // A manual start counts as consent and stores true, so no dialog is shown for it.
            if (requirePermission && manual) {
                MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, String.valueOf(true));
                requirePermission = false;
            }
            if (requirePermission) {
                showPermissionDialog(true);
            } else {
                // Clears any earlier listener, request and loading state before a new attempt.
                stopLocating();

                boolean fine;
                boolean coarse;

                PackageManager pm = getContext().getPackageManager();
                String pkgName = getContext().getPackageName();

                fine = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pkgName) == PackageManager.PERMISSION_GRANTED;
                coarse = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pkgName) == PackageManager.PERMISSION_GRANTED;
                LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                Location last = null;
                // The cached fix is tried in a fixed order: GPS first (needs fine), then network
                // (fine or coarse), then passive (needs fine).
                if (fine) {
                    last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (last == null && (fine || coarse)) {
                    last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (last == null && fine) {
                    last = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
                boolean requestingUpdates = false;
                Criteria c = new Criteria();
                c.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
                boolean enabled = false;

                // Asks only for providers that are enabled and meet medium accuracy; if none is
                // found, no live fix is requested.
                List<String> enabledProviders = lm.getProviders(c, true);

                if (enabledProviders != null) {
                    for (String provider : enabledProviders) {
                        if (lm.isProviderEnabled(provider)) {
                            enabled = true;
                            break;
                        }
                    }
                }

                if (enabled) {
                    try {
                        // A null looper delivers the callback on the calling thread's looper.
                        lm.requestSingleUpdate(c, this, null);
                        setLoadingState(LOADING_STATE_LOADING);
                        requestingUpdates = true;
                    } catch (IllegalArgumentException e) {
                        // If the request fails, requestingUpdates stays false, so the cached fix
                        // below is allowed to fill the field.
                        LogCat.stackTrace(TAG, "requestLocation", e);
                    }
                }
                // The cached fix fills an empty field only when no live fix is coming. For
                // example, if a live update was requested, the cached fix only loads candidates
                // and the live fix picks the value.
                if (last != null) {
                    fetchLocationsNear(last, !requestingUpdates);
                }

                // Stop locating after 30 seconds
                getFieldView().removeCallbacks(locationTimeout);
                // Removing the earlier callback first keeps a single timeout pending, counted from
                // the latest start.
                getFieldView().postDelayed(locationTimeout, 30 * 1000);
            }
        } else {
            // Without the fine-location permission nothing is located, and loading is reset
            // whether or not a prompt was shown.
            stopLocating();
        }
    }

    @Override
    public ViewHolder createViewHolder(final LayoutInflater inflater, final FormField field) {
        // The progress bar must be found before setLoadingState and startLocating run, because
        // both show or hide it.
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_default, getFieldView(), false);
        ViewHolder viewHolder = new TextInputViewHolder(container);
        viewHolder.setLabelText(field.getLabel());
        progressBar = viewHolder.getContainer().findViewById(R.id.tickeos_progressbar);
        setLoadingState(loadingState);

        startLocating(permissionRequested);

        return viewHolder;
    }

    /**
     * Shows the bar only while loading and while the field is still empty. An auto-filled field
     * hides it even when a request is still running.
     */
    public void setLoadingState(final int loadingState) {
        this.loadingState = loadingState;
        if (progressBar != null) {
            progressBar.setVisibility(loadingState == LOADING_STATE_LOADING && !hasValue() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRestoreState(final Bundle savedInstanceState) {
        // The saved list replaces the value only when one was stored; otherwise the current list
        // is kept.
        permissionRequested = savedInstanceState.getBoolean(createTag(LocationViewType.class, "REQ_PERMISSION"));
        ArrayList<ShopLocation> locations = savedInstanceState.getParcelableArrayList(createTag(LocationViewType.class, "LOCATIONS"));
        if (locations != null) {
            this.locations = locations;
        }
    }

    @Override
    public void bindViewHolder(final ViewHolder viewHolder) {
        boolean startedLocationPicker = false;
        // An external picker is used only when the backend supports it and an intent is registered
        // for its action name; otherwise the LocationFragment below opens.
        final boolean isMobileShopLocPicker = BackendRegistry.getActiveBackend().supportsLocationPicker();
        if (isMobileShopLocPicker) {
            String action = "de.rendavia.mticket.TickeosLibrary.LOCATIONPICKER." + BackendRegistry.getActiveBackend().getBackendName();
            Intent intent = TickeosLibraryInternal.getIntent(action);
            if (intent != null) {
                // The registered intent is copied so that the extras added here do not change it.
                intent = new Intent(intent);
                intent.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendRegistry.getActiveBackend().getBackendName());
                if ((locations != null) && (locations.size() > 0)) {
                    // Only the first location is passed to the picker as its starting point.
                    intent.putExtra("de.rendavia.mticket.TickeosLibrary.LOCATION", new ParcelableShopLocation(locations.get(0)));
                }
                try {
                    startActivityForField(intent, 11);
                    startedLocationPicker = true;
                } catch (ActivityNotFoundException e) {
                    LogCat.stackTrace(TAG, e);
                    startedLocationPicker = false;
                }
            }
        }
        if (!startedLocationPicker) {
            String lastValue;
            if ((locations != null) && (locations.size() > 0)) {
                // The last chosen location's name is given to the fragment as its initial text.
                lastValue = locations.get(locations.size() - 1).getCompleteName();
            } else {
                lastValue = null;
            }
            // Stays empty when the product has no autocomplete_url.
            String loadURL = "";
            if (getProduct().getContent().has("autocomplete_url")) {
                loadURL = UriHelper.formatUrl(getProduct().getContent().get("autocomplete_url").getAsString());
            }
            LocationFragment locFragment = new LocationFragment(loadURL, lastValue, locations != null ? new java.util.ArrayList<>(locations) : null, getProduct().getLabel());
            // Only the "via" field limits how many can be chosen, using the product's "max" value
            // when it is a JSON primitive.
            if ("via".equals(getProduct().getName())) {
                JsonElement maxElement = getProduct().getContent().get("max");
                if (maxElement instanceof JsonPrimitive) {
                    locFragment.setMaxSelection(maxElement.getAsInt());
                }
            }
            locFragment.setLoading(loadingState == LOADING_STATE_LOADING);
            locFragment.setLastLocation(lastLocation);
            // Request code 10 sends the fragment's result to onActivityResult below.
            locFragment.setTargetFragment(getFieldView().getBlock().getClient(), 10);
            if (selectedLocations != null) {
                // Nearby candidates that were already fetched are shown at once, without a second
                // request.
                locFragment.setLocalCandidates(new ArrayList<>(selectedLocations));
            }
            openFragment(locFragment, "LocationFragment");
        }
    }

    /**
     * Builds the tag from the product identifier, request block, field name and type. It returns
     * null when there is no client fragment, no navigator or no fragment with that tag, and the
     * cast is unchecked.
     */
    private <T extends Fragment> T findLocationFragment(final String type) {
        BaseFragment f = getFieldView().getBlock().getClient();
        if (f == null) {
            return null;
        }
        FragmentNavigator navigator = f.getEosFragmentManager();
        if (navigator == null) {
            return null;
        }
        String name = "field:" + getProductIdentifier() + "/" + getProduct().getRequestBlock() + "/" + getProduct().getName() + "/" + type;

        return (T) navigator.findFragmentByTag(name);
    }

    @Override
    public void collectValue(final JsonObject data, final boolean cancelled, final boolean showedDialog) {
        // An empty or null list writes nothing. For "via" with stations A and B, a JSON array of
        // both is written; any other field writes only A as an object.
        if ((locations != null) && (locations.size() > 0)) {
            String fieldName = getFieldName();
            if (fieldName.equals("via")) {
                putRequestValue(data, GsonProvider.getGson().toJsonTree(locations));
            } else {
                putRequestValue(data, GsonProvider.getGson().toJsonTree(locations.get(0)));
            }
        }
    }

    @Override
    public void setValueFromJson(final JsonElement element) {
        // The value is parsed as one location or as a list of locations, and the display and the
        // list are both replaced.
        List<ShopLocation> locations = createChangeableRule(element);
        setValueAndRefresh(formatLocations(locations), true);
        this.locations = locations;
    }

    /**
     * Joins the complete names with line breaks, so stations A and B give "A\nB". A null or empty
     * list gives null, which clears the shown value.
     */
    private String formatLocations(final List<ShopLocation> locations) {
        String value = null;
        if ((locations != null) && (locations.size() > 0)) {
            StringBuilder str = new StringBuilder();
            int idx = 0;
            for (ShopLocation location : locations) {
                if (idx > 0) {
                    str.append("\n");
                }
                str.append(location.getCompleteName());
                idx++;
            }
            value = str.toString();
        }
        return value;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The LocationFragment result is accepted as RESULT_OK or as code 1; any other code leaves
        // the value unchanged.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK || resultCode == 1) {
                List<ShopLocation> selectedLocations = data.getParcelableArrayListExtra(LocationFragment.ARG_LOCATION);
                setLocations(selectedLocations);
            }
        } else if (requestCode == 11) {
            ParcelableShopLocation loc = null;
            Throwable error = null;
            boolean invocationSuccess = false;
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful picker result with no location extra clears the value; a
                    // cancelled result keeps it.
                    loc = data.getParcelableExtra("de.rendavia.mticket.TickeosLibrary.LOCATION");
                    if (loc != null) {
                        setLocations(Collections.singletonList(TickeosLibraryBaseProduct.convertMobileShopLocationToBaseLocation(loc)));
                    } else {
                        setLocations(null);
                    }
                }
            } catch (Throwable e) {
                error = e;
                // The error is rethrown after being kept, so the finally block can record it.
                throw e;
            } finally {
                // The finally block runs on success, on cancel and on error, so every picker
                // return is saved as an invocation record with the location and whether it
                // succeeded.
                invocationSuccess = (resultCode == Activity.RESULT_OK);
                final JsonObject inputData = new JsonObject();
                inputData.add("productData", DebugJson.getGson().toJsonTree(loc));

                final JsonPrimitive outputData = new JsonPrimitive(invocationSuccess);

                ProductInvocationRecord invocationRecord = new ProductInvocationRecord(4, "locationPicker", inputData, outputData, error);
                TickeosLibraryInternal.saveInvocation(getContext(), invocationRecord);
            }
        }
    }

    /**
     * Stores the given list without copying it, updates the shown value and then refreshes the
     * progress bar, because the field may no longer be empty.
     */
    public void setLocations(final List<ShopLocation> locations) {
        this.locations = locations;
        setValueAndRefresh(formatLocations(locations), true);
        setLoadingState(loadingState);
    }

    public static void applyAutocompleteLocations(final LocationViewType viewType, final List<ShopLocation> locations) {
        // Set even without an autocomplete_url, so any non-null list stops further automatic
        // locating in startLocating.
        viewType.selectedLocations = locations;
        if (viewType.getProduct().getContent().has("autocomplete_url")) {
            LocationFragment locFragment = viewType.findLocationFragment("LOCATION");
            // An open fragment gets a copy of the candidates and has its loading indicator
            // cleared.
            if (locFragment != null) {
                locFragment.setLocalCandidates(new ArrayList<>(locations));
                locFragment.setLoading(false);
            }
        }
    }

    /**
     * autoSet decides whether the result may fill an empty field and whether the response ends the
     * loading state.
     */
    private void fetchLocationsNear(final Location loc, final boolean autoSet) {
        lastLocation = loc;
        LocationFragment locFragment = findLocationFragment("LOCATION");
        if (locFragment != null) {
            locFragment.setLastLocation(loc);
        }

        // Loading is shown before the geo_url check and reset at once if the URL is missing.
        setLoadingState(LOADING_STATE_LOADING);
        if (!getProduct().getContent().has("geo_url")) {
            LogCat.e(TAG, "handleMyLocationUpdate: geo_url == null");
            setLoadingState(LOADING_STATE_NONE);
            return;
        }

        NearbyLocationRequest request;
        try {
            String urlStr = "";
            if (getProduct().getContent().has("geo_url")) {
                urlStr = UriHelper.formatUrl(getProduct().getContent().get("geo_url").getAsString());
            }
            request = NearbyLocationRequest.createNearbyRequest(getContext(), urlStr, loc);
        } catch (Exception e) {
            LogCat.stackTrace(TAG, "handleMyLocationUpdate", e);
            setLoadingState(LOADING_STATE_NONE);
            return;
        }

        HttpRequestTask.Callback<List<ShopLocation>> callback = new HttpRequestTask.Callback<List<ShopLocation>>() {
            @Override
            public void onResponse(final ApiResponse<List<ShopLocation>> response) {
                // With autoSet false, which is a cached fix while a live fix is pending, loading
                // stays on until the live fix or the timeout ends it.
                if (autoSet) {
                    setLoadingState(LOADING_STATE_NONE);
                }
                // Only a response with status 200 is used; other statuses leave the value and the
                // candidates unchanged.
                if (response.response != null && response.response.getStatus().getStatusCode() == 200) {
                    List<ShopLocation> locations = response.body;
                    if (locations != null && !locations.isEmpty()) {
                        // Sorted nearest first, so index 0 is the station closest to the fix.
                        locations = LocationSorter.sortByDistance(locations, loc);

                        // Fills the field only when it is empty, so a choice the user already made
                        // is never replaced.
                        if (autoSet && !hasValue()) {
                            setLocations(Collections.singletonList(locations.get(0)));

                            SpannableStringBuilder str = new SpannableStringBuilder();
                            // The two leading spaces leave room for the place icon, which replaces
                            // the first character, and the whole hint is aligned to the opposite
                            // side.
                            str.append("  ");
                            str.append(getContext().getString(R.string.tickeos_location_auto_set));
                            str.setSpan(new ImageSpan(getContext(), R.drawable.tickeos_ic_action_place), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            str.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setHelperText(str);
                        }
                        // Stores the candidates, which also stops further automatic locating, and
                        // passes them to an open fragment.
                        applyAutocompleteLocations(LocationViewType.this, locations);
                    }
                }
            }

            @Override
            public void onSessionExpired() {
            }
        };

        // Cancels the previous request so that only the newest one stays referenced.
        if (locationTask != null) {
            locationTask.cancel(true);
            locationTask = null;
        }
        HttpRequestTask<List<ShopLocation>> task = new HttpRequestTask<>(callback);
        locationTask = task;
        task.execute(new BaseHttpRequest[]{request});
    }

    @Override
    public boolean isValueEmpty(final boolean ignoreHiddenField) {
        // Empty when the base check says so or when no location is held.
        return super.isValueEmpty(ignoreHiddenField)
                || (locations == null || locations.size() == 0);
    }

    /**
     * Reads the element as a single location first and, if that fails to parse, as a list. It
     * returns null when both fail or when the element yields no location.
     */
    @Nullable
    public List<ShopLocation> createChangeableRule(final JsonElement element) {
        List<ShopLocation> result = null;
        try {
            ShopLocation singleLocation = GsonProvider.getGson().fromJson(element, ShopLocation.class);
            if (singleLocation != null) {
                result = Collections.singletonList(singleLocation);
            }
        } catch (JsonParseException e) {
            try {
                result = GsonProvider.getGson().fromJson(element, ShopLocation.LOCATION_LIST_TYPE);
            } catch (JsonParseException e2) {
                LogCat.stackTrace(TAG, e2);
            }
        }
        return result;
    }

    /**
     * Checks the number of chosen locations against the product's "min" and "max" values; a limit
     * that is missing or not a primitive is skipped.
     */
    public class LocationCountValidator extends Validator {
        public LocationCountValidator(final ViewType viewType) {
            super(viewType, null);
        }

        @Override
        public boolean check(final ViewType viewType, final boolean showErrorToUser) {
            List<ShopLocation> locations = LocationViewType.this.locations;
            int count = locations == null ? 0 : locations.size();

            JsonElement minElement = LocationViewType.this.getProduct().getContent().get("min");
            if (minElement instanceof JsonPrimitive) {
                // For example, with min 1 and no location, the count 0 fails here and the message
                // shows 0.
                if (count < minElement.getAsInt()) {
                    setMessage(LocationViewType.this.getContext().getString(R.string.tickeos_validator_locationcount_min, String.valueOf(count)));
                    return false;
                }
            }

            JsonElement maxElement = LocationViewType.this.getProduct().getContent().get("max");
            if (maxElement instanceof JsonPrimitive) {
                // For example, with max 3 and four locations, the count fails here and the message
                // shows 4.
                if (count > maxElement.getAsInt()) {
                    setMessage(LocationViewType.this.getContext().getString(R.string.tickeos_validator_locationcount_max, String.valueOf(count)));
                    return false;
                }
            }

            return true;
        }
    }
}
