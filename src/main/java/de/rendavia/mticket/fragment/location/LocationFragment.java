/*
 * Lets the user pick one or more locations by typing. One or two characters filter the stored
 * locations and supplied candidates on the device; three or more start a delayed server search
 * whose results replace the list. Stored locations arrive from LocationLoadTask through
 * onLocationsLoaded, and server results from LocationRequestCallback through the static accessors.
 * Both end up in the single filteredLocations list that the adapter displays. searchState records
 * what the current input calls for, displayMode what the list currently shows. Taps add to the
 * selection and report it through deliverResult, and the fragment closes once the limit is
 * reached.
 */
package de.rendavia.mticket.fragment.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.talnolor.HttpRequestTask;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.TextGraphicCheck;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.location.LocationListRequest;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.view.NavigationHelper;
import de.tickeos.mobile.android.R;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment allows to select/search locations
 */
public class LocationFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, LocationListener, LocationCallback {

    /**
     * the ranges: 0 ... localMatchCount contains the matching stored locations sorted from newest to oldest;
     * localMatchCount ... size contains the matching local candidates, or in remote mode the search response.
     */
    private final ArrayList<ShopLocation> filteredLocations = new ArrayList<>();
    /**
     * Location list which contains newest elements on top
     */
    private List<ShopLocation> allLocations;
    /**
     * Body of the last successful server response. It is kept so showRemoteResults can rebuild the
     * list from it.
     */
    private List<ShopLocation> remoteLocations;
    /**
     * Extra locations supplied through setLocalCandidates and filtered after the stored ones.
     * Saved and restored with the instance state.
     */
    private ArrayList<ShopLocation> localCandidates = new ArrayList<>();
    /**
     * Current selection. In multi-select the adapter shares this very list, and the result intents
     * carry this instance.
     */
    private ArrayList<ShopLocation> selectedLocations = new ArrayList<>();
    private int maxSelection = 1;

    /**
     * Boundary between stored matches and candidate matches in filteredLocations. Long-press
     * deletion is only offered below it, and it is 0 while server results are shown.
     */
    private int localMatchCount = 0;
    private EditText searchField;
    private SensorLocationAdapter adapter;
    private ListView listView;
    private CharSequence headline;
    private Location lastLocation = null;
    private HttpRequestTask<List<ShopLocation>> requestTask;
    private AsyncTask<?, ?, ?> loadTask;
    private AsyncTask<ShopLocation, ?, ?> geocodeTask;
    /**
     * Progress flag set through setLoading; setupNavigation passes it on when the progress bar is
     * redrawn.
     */
    private boolean loading;
    private String url;
    /**
     * Stays false until the user edits the field, so a prefilled search value is shown but
     * searched as empty text. Saved across recreation.
     */
    private boolean textChanged = false;
    /**
     * What the list shows, independent of searchState. MODE_INITIAL filters locally, MODE_PAUSED
     * keeps the current content, and MODE_REMOTE shows server results.
     */
    private int displayMode = MODE_INITIAL;
    private static final int MODE_INITIAL = 0;
    // the filter is left as it is
    private static final int MODE_PAUSED = 1;
    /**
     * Package-visible so LocationRequestCallback can switch the list to server results.
     */
    static final int MODE_REMOTE = 2;
    private Toast toast;
    /**
     * What the input length asks for: nothing (empty), local filtering (1 or 2 characters) or a
     * server query (3 or more).
     */
    private int searchState = STATE_INITIAL;
    /**
     * Posted on the search field with a delay by scheduleSearch. Because any pending post is
     * removed first, fast typing restarts the wait instead of stacking queries.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            performSearch(LocationFragment.this);
        }
    };
    private static final int STATE_INITIAL = 0;
    private static final int STATE_LOCAL_QUERY = 1;
    private static final int STATE_REMOTE_QUERY = 2;

    /**
     * Keys are prefixed with the class name so they do not clash with other entries in the bundles
     * and intents they share.
     */
    private static final String ARG_VALUE = LocationFragment.class.getName() +
            ".VALUE";
    private static final String ARG_SELECTION = LocationFragment.class.getName() +
            ".SELECTION";
    private static final String ARG_TITLE = LocationFragment.class.getName() +
            ".TITLE";
    public static final String ARG_LOCATION = LocationFragment.class.getName() +
            ".LOCATION";
    private static final String ARG_LOCAL_CANDIDATES = LocationFragment.class.getName() +
            ".LOCAL_CANDIDATES";
    private static final String ARG_MY_LOCATION = LocationFragment.class.getName() +
            ".MYLOCATION";
    private static final String ARG_MODE = LocationFragment.class.getName() + ".MODE";
    private static final String ARG_TEXT_CHANGED = LocationFragment.class.getName() +
            ".TEXT_CHANGED";
    private static final String ARG_MAX_SELECTION = LocationFragment.class.getName() +
            ".MAX_SELECTION";
    private static final String ARG_URL = LocationFragment.class.getName() + ".URL";

    /**
     * No-argument constructor used when the framework recreates the fragment. All state then comes
     * from the arguments bundle and the saved state.
     */
    public LocationFragment() {
    }

    /**
     * Puts every value into the arguments bundle so it survives recreation. The url is the search
     * endpoint base, and searchValue prefills the field.
     */
    public LocationFragment(String url, String searchValue, ArrayList<ShopLocation> selection, CharSequence title) {
        super();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_VALUE, searchValue);
        args.putParcelableArrayList(ARG_SELECTION, selection);
        args.putCharSequence(ARG_TITLE, title);
        setArguments(args);
    }

    /**
     * Limits the number of selected entries. 1 == single-select, > 1 == multi-select.
     */
    public void setMaxSelection(int maxSelection) {
        // Must be set before onCreateView, which decides from it whether the adapter shows the
        // selection.
        this.maxSelection = maxSelection;
    }

    public void setLocalCandidates(ArrayList<ShopLocation> localCandidates) {
        // Takes the caller's list as it is. In MODE_INITIAL it is filtered after the stored
        // locations.
        this.localCandidates = localCandidates;
    }

    public void setLastLocation(Location location) {
        // Callable before the view exists; onCreateView then hands the stored value to the
        // adapter.
        this.lastLocation = location;
        if (adapter != null) {
            adapter.setLocation(location);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The search endpoint; performSearch appends the query parameters to it.
        this.url = getArguments().getString(ARG_URL);

        // Any running load is cancelled first. LocationLoadTask drops its result when cancelled,
        // so only the new task reports.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if (getContext() != null) {
            // If the load finishes before onCreateView, refreshFilter returns early because
            // getSearchText is still null. onCreateView's refreshSearchState then filters the
            // already stored list.
            loadTask = new LocationLoadTask(this, getContext().getApplicationContext()).execute();
        }

        headline = getArguments().getCharSequence(ARG_TITLE);
        // Falls back to the default headline when the title argument has nothing graphic, as
        // judged by TextGraphicCheck.
        if (!TextGraphicCheck.isGraphic(headline)) {
            headline = getText(R.string.headline_location);
        }

        // Saved state takes precedence over the arguments, so selection changes, mode and limit
        // survive recreation.
        if (savedInstanceState != null) {
            this.localCandidates = savedInstanceState.getParcelableArrayList(ARG_LOCAL_CANDIDATES);

            this.lastLocation = savedInstanceState.getParcelable(ARG_MY_LOCATION);
            this.textChanged = savedInstanceState.getBoolean(ARG_TEXT_CHANGED);
            this.displayMode = savedInstanceState.getInt(ARG_MODE);
            this.maxSelection = savedInstanceState.getInt(ARG_MAX_SELECTION);

            ArrayList<ShopLocation> selectedLocations = savedInstanceState.getParcelableArrayList(ARG_SELECTION);
            // Cleared and refilled rather than replaced, which keeps the same list instance.
            this.selectedLocations.clear();
            this.selectedLocations.addAll(selectedLocations);
        } else {
            // initialize from search arguments
            ArrayList<ShopLocation> selectedLocations = getArguments().getParcelableArrayList(ARG_SELECTION);
            if (selectedLocations != null) {
                this.selectedLocations.clear();
                this.selectedLocations.addAll(selectedLocations);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickeos_fragment_location, container, false);

        mProgressbarHorizontal = (RelativeLayout) view.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView) view.findViewById(R.id.progressbar_text);

        searchField = (EditText) view.findViewById(R.id.tickeos_edt_narrow);

        listView = (ListView) view.findViewById(R.id.tickeos_list_candidates);
        listView.setEmptyView(view.findViewById(R.id.tickeos_empty_view));

        ArrayList<ShopLocation> selectedLocations1;
        // Single-select gives the adapter an empty list, so nothing is marked as selected.
        // Multi-select shares the live selection.
        if (maxSelection <= 1) {
            selectedLocations1 = new ArrayList<>();
        } else {
            selectedLocations1 = this.selectedLocations;
        }

        adapter = new SensorLocationAdapter(getActivity(), R.layout.tickeos_row_location,
                filteredLocations, selectedLocations1);
        adapter.setLocation(lastLocation);
        adapter.setListView(listView);
        adapter.setHeadline(headline);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Set before the text watcher is attached, so the prefilled value triggers no search and
        // textChanged stays false.
        String searchValue = getArguments().getString(ARG_VALUE);
        if (searchValue != null) {
            searchField.setText(searchValue);
        }
        searchField.addTextChangedListener(this);

        // Derives the first state from the current or restored text and fills the list
        // accordingly.
        refreshSearchState();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(ARG_LOCAL_CANDIDATES, localCandidates);
        outState.putParcelable(ARG_MY_LOCATION, lastLocation);
        outState.putBoolean(ARG_TEXT_CHANGED, textChanged);
        outState.putInt(ARG_MODE, displayMode);
        outState.putInt(ARG_MAX_SELECTION, maxSelection);
        outState.putParcelableArrayList(ARG_SELECTION, selectedLocations);
    }

    @Override
    public void setupNavigation() {
        NavigationHelper navi = getNavigationController();

        navi.hideNavigation();
        navi.setTitle2(headline);

        updateProgressBar(loading, "");
    }

    @Override
    public void onResume() {
        super.onResume();

        // get focus for text-editor and select text
        EosViewUtils.simulateTap(searchField);
        // Posted to the main looper so that selecting all text happens after the simulated tap has
        // been processed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Editable editable = searchField.getText();
                Selection.setSelection(editable, 0, editable.length());
            }
        });

        // Restarts a server query when the field still holds three or more edited characters, for
        // example after returning to the fragment.
        scheduleSearch();

        // Geolocation counts as enabled when the preference was never stored.
        boolean geolocationEnabled = MobileShopPrefs.getBoolean(getActivity(),
                MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, true);

        adapter.setActive(geolocationEnabled);
        adapter.updateSensors();

        // Updates are only requested when the backend supports geolocation, either the fine or the
        // coarse location permission is granted, and the user setting allows it.
        if (BackendRegistry.getActiveBackend().isGeolocationAvailable()
                && (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && geolocationEnabled) {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            final Criteria criteria = new Criteria();
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_COARSE);
            try {
                // Delivers fixes to onLocationChanged at most every 10000 ms, with no minimum
                // distance. onPause removes this registration.
                lm.requestLocationUpdates(10000, 0, criteria, this, null);
            } catch (IllegalArgumentException e) {
                // A failed registration is only logged; the list still works without a position.
                LogCat.stackTrace("LocationFragment", "registerMyLocationListener", e);
            }
        }
    }

    /**
     * Always drops a pending search, and reposts it with a 500 ms delay only in
     * STATE_REMOTE_QUERY. For example, typing "Bah" and then "n" within 500 ms sends a single
     * query for "Bahn".
     */
    private void scheduleSearch() {
        searchField.removeCallbacks(searchRunnable);
        if (searchState == STATE_REMOTE_QUERY) {
            searchField.postDelayed(searchRunnable, 500);
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume, so sensor and location registrations are undone each time the fragment
        // leaves the foreground.
        adapter.unregisterSensors();

        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        lm.removeUpdates(this);

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // A pending delayed search must not run after the view, including the field it reads, is
        // gone.
        searchField.removeCallbacks(searchRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops an outstanding server query and hides its progress bar.
        if (requestTask != null) {
            requestTask.cancel(true);
            requestTask = null;
            mProgressbarHorizontal.setVisibility(View.INVISIBLE);
        }

        super.onDestroy();
    }

    /**
     * Returns null before the view exists, the field content once the user has edited it, and an
     * empty string while only the prefilled value is there.
     */
    private CharSequence getSearchText() {
        if (searchField == null) {
            return null;
        }

        if (textChanged) {
            return searchField.getText().toString();
        }

        return "";
    }

    private void refreshSearchState() {
        // A running query no longer matches once the text changes, so it is cancelled before the
        // new state is decided.
        if (requestTask != null) {
            requestTask.cancel(true);
            requestTask = null;
            mProgressbarHorizontal.setVisibility(View.INVISIBLE);
        }

        CharSequence search = getSearchText();
        if (search == null) {
            return;
        }

        int length = search.length();
        // Example: "" resets both state and mode, "Be" gives STATE_LOCAL_QUERY, and "Ber" gives
        // STATE_REMOTE_QUERY.
        if (length <= 0) {
            // --> STATE_INITIAL
            this.searchState = STATE_INITIAL;
            this.displayMode = MODE_INITIAL;
        } else if (length >= 3) {
            this.searchState = STATE_REMOTE_QUERY;
        } else {
            this.searchState = STATE_LOCAL_QUERY;
            // Shortening the text below three characters after server results keeps them on
            // screen. MODE_PAUSED makes refreshFilter leave the list unchanged.
            if (displayMode == MODE_REMOTE) {
                this.displayMode = MODE_PAUSED;
            }
        }

        // Scheduling comes before filtering. In MODE_INITIAL the list therefore narrows locally
        // while the server query is still waiting.
        scheduleSearch();
        refreshFilter();
    }

    public static void performSearch(LocationFragment locationFragment) {
        // Calls made outside STATE_REMOTE_QUERY are logged and ignored.
        if (locationFragment.searchState != STATE_REMOTE_QUERY) {
            LogCat.e("LocationFragment", "update: invalid mode: " + locationFragment.searchState);
            return;
        }

        CharSequence search = locationFragment.getSearchText();
        if (search == null) {
            return;
        }
        String query = search.toString();

        BaseHttpRequest request;
        try {
            // The query is URL-encoded as UTF-8, so "Berlin Hbf" becomes q=Berlin+Hbf. If building
            // the URL or the request fails, the error is printed and no search is sent.
            URL requestUrl = new URL(locationFragment.url + "?format=json&q=" + URLEncoder.encode(query, "UTF-8"));
            request = new LocationListRequest(locationFragment.getActivity(), requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        locationFragment.mProgressbarHorizontal.setVisibility(View.VISIBLE);

        // The callback keeps the exact query text that was sent with this request.
        HttpRequestTask.Callback<List<ShopLocation>> callback =
                new LocationRequestCallback(locationFragment, query);

        // Stored so refreshSearchState and onDestroy can cancel it; LocationRequestCallback clears
        // it on completion.
        locationFragment.requestTask = new HttpRequestTask<>(callback);
        locationFragment.requestTask.execute(request);
    }

    private void refreshFilter() {
        CharSequence search = getSearchText();
        if (search == null) {
            return;
        }

        // MODE_PAUSED goes to the default branch and leaves the list untouched.
        switch (displayMode) {
            case MODE_REMOTE:
                // search in remote-locations
                String query = search.toString();
                showRemoteResults();
                break;

            case MODE_INITIAL:
                // searching locally from filtering newest-to-oldest list
                String queryStd = search.toString();

                // filteredLocations is the adapter's backing list, so it is refilled in place
                // rather than replaced.
                ArrayList<ShopLocation> list = filteredLocations;
                list.clear();

                // Stored locations come first, in the newest-first order they were loaded in.
                // allLocations is null until LocationLoadTask finishes, and nothing is added from
                // it until then.
                addMatchingLocations(list, queryStd, allLocations);
                localMatchCount = list.size();

                addMatchingLocations(list, queryStd, localCandidates);

                // Example: 2 stored matches and 3 candidate matches give setRange(2, 5), the start
                // and end of the candidate block.
                adapter.setRange(localMatchCount, list.size());

                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    private void showRemoteResults() {
        ArrayList<ShopLocation> list = filteredLocations;

        list.clear();
        // Server results contain no stored locations, so long-press deletion is switched off.
        localMatchCount = 0;
        if (remoteLocations != null) {
            list.addAll(remoteLocations);
        }

        // A start above every position and a negative end leave no position inside the range.
        adapter.setRange(Integer.MAX_VALUE, -1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit, including deleting text, marks the field as edited, so getSearchText returns
        // its content from now on.
        textChanged = true;
        refreshSearchState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // Rows whose item is not a ShopLocation ignore taps.
        if (!(item instanceof ShopLocation)) {
            return;
        }
        ShopLocation location = (ShopLocation) item;

        // When the adapter reports the position as a candidate, the tap asks to remove the
        // location from the selection through DeleteLocationListener instead of selecting it.
        if (adapter.isCandidate(position)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.tickeos_location_remove_title)
                    .setMessage(getString(R.string.tickeos_location_remove_msg, location.getCompleteName()))
                    .setPositiveButton(R.string.dialog_delete, new DeleteLocationListener(this, location))
                    .setNeutralButton(R.string.dialog_cancel, null)
                    .show();
        } else {

            boolean finishFragment;
            // Single-select replaces any earlier choice and always finishes.
            if (maxSelection == 1) {
                selectedLocations.clear();
                finishFragment = true;
            } else {
                int selectionCount = selectedLocations.size();
                if (selectionCount >= maxSelection) {
                    // already full
                    if (toast != null) {
                        // Cancelling the previous toast keeps repeated taps from queuing messages.
                        toast.cancel();
                    }
                    String msg = getString(R.string.tickeos_locationcount_max_reached, String.valueOf(maxSelection));
                    toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                if (selectedLocations.contains(location)) {
                    // prohibit duplicates
                    return;
                }
                // Example with maxSelection 3: with 2 already selected, the third tap finishes;
                // with 1 selected, the list stays open.
                finishFragment = (selectionCount + 1) >= maxSelection;
            }

            selectedLocations.add(location);
            // RESULT_OK reports a complete selection, and RESULT_FIRST_USER an intermediate one
            // while the user keeps choosing.
            if (finishFragment) {
                deliverResult(Activity.RESULT_OK, new Intent().putExtra(ARG_LOCATION, selectedLocations));
            } else {
                deliverResult(Activity.RESULT_FIRST_USER, new Intent().putExtra(ARG_LOCATION, selectedLocations));
                adapter.notifyDataSetChanged();
            }

            if (finishFragment) {
                // Closing also hides the keyboard that the simulated tap in onResume brought up.
                getFragmentManager().popBackStack();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            }

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only stored locations sit below localMatchCount and can be deleted. Returning false
        // leaves other long presses unconsumed.
        if (position < localMatchCount) {

            ShopLocation location = (ShopLocation) parent.getItemAtPosition(position);
            showDeleteDialog(location);
            return true;
        }

        return false;
    }

    private void showDeleteDialog(final ShopLocation location) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setTitle(R.string.dialog_location_delete_title);
        builder.setMessage(getString(R.string.dialog_location_delete_message, location.getCompleteName()));

        builder.setNeutralButton(R.string.dialog_cancel, null);
        builder.setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // schedule database removal and redraw
                startGeocode(LocationFragment.this, location);

                // The database removal runs in the background. Removing the entry from
                // allLocations and refiltering updates the list at once, without a reload.
                allLocations.remove(location);
                refreshFilterFromState(LocationFragment.this);
            }
        });

        builder.show();
    }

    public static void refreshFilterFromState(LocationFragment locationFragment) {
        locationFragment.refreshFilter();
    }

    public static void startGeocode(LocationFragment locationFragment, ShopLocation location) {
        // Each delete is queued; a new delete does not cancel one still pending.
        if (locationFragment.getContext() != null) {
            locationFragment.geocodeTask =
                    new LocationDeleteTask(locationFragment.getContext().getApplicationContext())
                            .execute(location);
        }
    }

    public static ArrayList<ShopLocation> getSelectedLocations(LocationFragment locationFragment) {
        // Returns the live list, not a copy, so DeleteLocationListener's removal changes the
        // fragment's selection directly.
        return locationFragment.selectedLocations;
    }

    public static void refreshAdapter(LocationFragment locationFragment) {
        // Redraws rows from the lists the adapter already holds, without refiltering.
        locationFragment.adapter.notifyDataSetChanged();
    }

    public static TickeosActivity getActivityRef(LocationFragment locationFragment) {
        return locationFragment.mActivity;
    }

    public static int setDisplayMode(LocationFragment locationFragment, int displayMode) {
        locationFragment.displayMode = displayMode;
        return displayMode;
    }

    public static List<ShopLocation> setRemoteLocations(LocationFragment locationFragment, List<ShopLocation> remoteLocations) {
        locationFragment.remoteLocations = remoteLocations;
        return remoteLocations;
    }

    public static void applySearchQuery(LocationFragment locationFragment, String query) {
        // Rebuilds the list from the remote results just stored through setRemoteLocations.
        locationFragment.showRemoteResults();
    }

    public static void scrollToResults(LocationFragment locationFragment) {
        // Scrolls to the position the adapter reports through getScrollPosition.
        locationFragment.listView.smoothScrollToPositionFromTop(locationFragment.adapter.getScrollPosition(), 0);
    }

    public static HttpRequestTask clearRequestTask(LocationFragment locationFragment, HttpRequestTask task) {
        locationFragment.requestTask = null;
        return null;
    }

    @Override
    public boolean isAuthenticationRequired() {
        // The location picker can be used without logging in.
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix is kept so a later onCreateView can pass it to the adapter, and it is forwarded
        // now if the adapter exists.
        lastLocation = location;
        if (adapter != null) {
            adapter.setLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (isAdded()) {
            // The bar stays visible while a server query runs, even when loading is false.
            if (requestTask != null || loading) {
                mProgressbarHorizontal.setVisibility(View.VISIBLE);
            } else {
                mProgressbarHorizontal.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onLocationsLoaded(@NonNull List<ShopLocation> locations) {
        allLocations = locations;
        // Refreshes only in MODE_INITIAL. Otherwise the list is used the next time refreshFilter
        // runs in that mode.
        if (displayMode == MODE_INITIAL) {
            refreshFilter();
        }
    }

    /**
     * Adds every location whose name contains the query, or else all of its space-separated tokens.
     */
    private static void addMatchingLocations(List<ShopLocation> result, String queryStd, List<ShopLocation> locations) {
        // A null or empty source list adds nothing.
        if (locations == null || locations.size() <= 0) {
            return;
        }

        // Lower-casing both sides with the German locale makes the match case-insensitive.
        queryStd = queryStd.toLowerCase(Locale.GERMAN);
        String[] queryTokens = queryStd.split(" ");

        nextLocation:
        for (int i = 0, n = locations.size(); i < n; i++) {
            ShopLocation l = locations.get(i);
            String name;

            // first try to query against the full name, then against each token
            name = l.getCompleteName().toLowerCase(Locale.GERMAN);

            // Example: the query "haupt bahnhof" against "Berlin Hauptbahnhof" fails as a whole
            // but matches because both tokens occur. Consecutive spaces give empty tokens, which
            // every name contains.
            if (!name.contains(queryStd)) {
                for (String token : queryTokens) {
                    if (!name.contains(token)) {
                        continue nextLocation;
                    }
                }
            }

            result.add(l);
        }
    }
}
