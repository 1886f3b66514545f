package app.talnolor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import de.talnolor.android.R;
import de.talnolor.android.UniversalLinkHandler;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.app.menu.MenuActionDelegate;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.NavigationDrawerManager;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.navigation.view.NavigationBannerView;
import de.talnolor.shortcuts.ShortcutType;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.LocationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import lib.app.navigation.Navigator;
import de.talnolor.app.menu.actions.ShowStackMenuAction;
import lib.app.navigation.screen.ContainerConfig;
import lib.app.navigation.screen.NavigationListener;
import lib.app.navigation.screen.NavigationStack;

/**
 * The main activity: the app shell with toolbar, navigation drawer and bottom bar around the
 * screen navigation. It runs the startup tasks, then shows the stack that its intent asks for, or
 * the default stack.
 */
public class MainActivity extends AppCompatActivity implements NavigationListener, NavigationHost {

    private static final String TAG = "MainActivity";

    /**
     * Result that tells the caller to close the app as well.
     */
    public static final int RESULT_DESTROY_APP = 2;

    /**
     * Preference store and key of the stack chosen in the settings as main stack.
     */
    private static final String PREFS_APP_STACK = "appstack";
    private static final String PREF_MAIN_STACK = "mainstack";
    private static final String PREFS_APP_START = "appstart";
    private static final String PREF_LAST_VERSION = "lastVersionCode";

    /**
     * The extras of a widget's tap (WidgetUpdater): its serialized request, and whether it asks for now.
     */
    private static final String EXTRA_WIDGET_REQUEST = "de.talnolor.android.requestdata";
    private static final String EXTRA_WIDGET_TIME = "de.talnolor.android.time";

    /**
     * The start of the actions of a push notification's tap (PushMessageHandler): SHOW_CONNECTION_DETAILS,
     * SHOW_SUBSCRIPTION_MESSAGES, SHOW_PUSH_CENTER ...
     */
    private static final String NOTIFICATION_ACTION_SHOW = "de.talnolor.notification.NotificationAction.SHOW_";

    /**
     * A push notification's action and subscription id, waiting for the push centre to be shown.
     */
    @Nullable
    private String[] pendingNotification;

    public ScreenNavigation talnolorViewNavigation;
    @Nullable
    public NavigationDrawerManager navigationDrawer;
    @Nullable
    public NavigationMenuProvider bottomNavigationProvider;
    public View contentFrame;
    public NavigationBannerView navigationBanner;

    /**
     * The hint that a second back press ends the app, while it is shown.
     */
    @Nullable
    public Toast exitToast;
    /**
     * Whether the quit hint was shown and the window for a second back press is open.
     */
    public boolean hasShownStartup;

    public boolean isResumed;
    /**
     * Whether the current intent has been handled; a new intent resets it.
     */
    public boolean mIntentConsumed;
    /**
     * Set when the startup tasks have run and the main view is shown.
     */
    public final AtomicBoolean mStartupDone = new AtomicBoolean(false);
    public boolean backPressEnabled;

    @Nullable
    public ActivityResultLauncher<String[]> cameraPermissionLauncher;

    public final List<ActivityTask> startupTasks = new ArrayList<>();

    /**
     * The action of the stack shown when nothing else is asked for: the main stack chosen in the
     * settings, else home, else the first configured stack.
     */
    @Nullable
    public static NavigationAction getDefaultAction() {
        NavigationAction action = null;
        android.content.Context context = AppContextProvider.getAppContext();
        if (context != null) {
            action = NavigationActionProvider.getAction(context.getSharedPreferences(PREFS_APP_STACK, MODE_PRIVATE).getString(PREF_MAIN_STACK, null));
        }
        if (!(action instanceof NavigationStack)) {
            action = NavigationActionProvider.getAction("home");
        }
        if (!(action instanceof NavigationStack)) {
            action = null;
            for (NavigationAction candidate : NavigationActionProvider.getActions()) {
                if (candidate instanceof NavigationStack) {
                    action = candidate;
                    break;
                }
            }
        }
        return action;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haf_activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Registered before the navigation's callback, so back goes through the stacks first and
        // quits (as QUIT_CONFIRM_MODE says) only when there is nothing left to go back to. Without
        // a lifecycle owner it is not added again at ON_START, ahead of the navigation's callback.
        getOnBackPressedDispatcher().addCallback(new QuitConfirmCallback(this));

        contentFrame = findViewById(R.id.content_frame);
        Map<Navigator.Container, ContainerConfig> containers = new EnumMap<>(Navigator.Container.class);
        containers.put(Navigator.Container.MAIN, new ContainerConfig(contentFrame));
        // The kids onboarding gate may send a stack to the kids onboarding first (KIDSAPP_ENABLE_ONBOARDING).
        NavigationGate kidsOnboardingGate = new KidsOnboardingGate();
        talnolorViewNavigation = new ScreenNavigation(this, containers, Collections.singletonList((activity, navigator, stack) ->
                stack instanceof MenuStack && kidsOnboardingGate.redirectToOnboarding(activity, (DetailsNavigator) navigator, (MenuStack) stack)),
                Collections.singletonList(this), operation -> Unit.INSTANCE);

        // The banner above the screens follows the running navigation; it shows only in navigation mode 2
        // (its realtimeEnabled), so only then is the service bound for it.
        navigationBanner = findViewById(R.id.navigation_banner);
        navigationBanner.screenManager = talnolorViewNavigation;
        if (navigationBanner.realtimeEnabled) {
            getLifecycle().addObserver(new NavigationManagerProvider.ServiceBindingLifecycleObserver(this,
                    navigationBanner::bindNavigation));
        }

        NavigationAction homeAction = getDefaultAction();
        if (homeAction instanceof NavigationStack) {
            talnolorViewNavigation.setHomeStack((NavigationStack) homeAction);
        }

        // The QR departure board (DepartureQR): with the camera permission the scanner starts and
        // its code goes to QrCodeResultHandler; a refused permission is reported by the handler.
        QrCodeResultHandler qrCodeResultHandler = new QrCodeResultHandler(this);
        ActivityResultLauncher<ScanOptions> qrScanLauncher = registerForActivityResult(new ScanContract(),
                scan -> qrCodeResultHandler.invoke(scan.getContents(), false));
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            if (Boolean.TRUE.equals(result.get(android.Manifest.permission.CAMERA))) {
                qrScanLauncher.launch(new ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE));
            } else {
                qrCodeResultHandler.invoke(null, true);
            }
        });

        setupMenus();
        // a take-me-there location that leaves the history takes its shortcut candidate with it
        History.getQuickAccessLocationHistory().getLiveItems().observe(this, new HistorySaveLambda(new SmartLocationHolder(this))::invoke);

        startupTasks.addAll(createStartupTasks());
        // Runs on the main thread up to the first suspension, so every preRun registers its
        // launchers while the activity is being created.
        StartupTasks.launchStartupTasks(this);
    }

    /**
     * The tasks run at every start of the activity.
     */
    @NonNull
    public List<ActivityTask> createStartupTasks() {
        // The version code of the last start tells a first start and an update apart.
        SharedPreferences starts = getSharedPreferences(PREFS_APP_START, MODE_PRIVATE);
        int lastVersion = starts.getInt(PREF_LAST_VERSION, -1);
        boolean firstStart = lastVersion == -1;
        boolean updated = !firstStart && lastVersion != AppUtils.getVersionCode();
        starts.edit().putInt(PREF_LAST_VERSION, AppUtils.getVersionCode()).apply();

        List<ActivityTask> tasks = new ArrayList<>();
        // The startup tasks (run in the order of their type).
        tasks.add(new PermissionCheckTask());
        tasks.add(new LocationPrefetchTask(firstStart, updated));
        tasks.add(new ServerInfoTask(false));
        tasks.add(new LocationHistorySyncTask(false));
        tasks.add(new WhatsNewTask(false));
        tasks.add(new TutorialTask(false));
        tasks.add(new SmartReviewTrigger());
        tasks.add(new SmartReviewPrompt());
        tasks.add(new EntitlementSyncTask());
        // The question whether to update through the updater app, where the app has one.
        if (getPackageManager().resolveActivity(new Intent().setClassName(getPackageName(), "de.talnolor.updater.MainActivity"), 0) != null) {
            tasks.add(new UpdateManagerTask());
        }
        tasks.add(new NetworkMapManagerTask());
        tasks.add(new EosBackendDialogTask());
        // Last: the dynamic shortcuts brought up to date (DynamicShortcutsTask).
        tasks.add(new UiThreadSuspendTask());
        return tasks;
    }

    /**
     * Called on the main thread when all startup tasks have run.
     */
    public void onStartupDone() {
        backPressEnabled = true;
        showMainView();
        mStartupDone.set(true);
        if (handleIntent()) {
            mIntentConsumed = true;
        }
        // Without a stack from the intent, the default stack is shown.
        if (talnolorViewNavigation.getCurrentStack() == null) {
            NavigationAction action = getDefaultAction();
            if (action != null) {
                action.execute(this, talnolorViewNavigation);
            }
        }
        getWindow().getDecorView().setBackgroundResource(R.drawable.haf_background_window);
    }

    /**
     * Shows the navigation area once startup is done.
     */
    public void showMainView() {
        contentFrame.setVisibility(View.VISIBLE);
    }

    private void setupMenus() {
        NavigationMenuProvider drawerProvider = TalnolorApplication.getExternalMenuProvider();
        if (drawerProvider == null) {
            drawerProvider = XmlBasedMenuFactory.getMenuProvider("drawer");
        }
        if (drawerProvider != null) {
            navigationDrawer = new NavigationDrawerManager(this, talnolorViewNavigation, drawerProvider);
        }

        bottomNavigationProvider = XmlBasedMenuFactory.getMenuProvider("bottom");
        if (bottomNavigationProvider != null) {
            View bar = bottomNavigationProvider.getNavigationMenu(this, new MenuActionDelegate() {
                @Override
                public void showMenu() {
                }

                @Override
                public void hideMenu() {
                }
            });
            if (bar != null) {
                ViewGroup container = findViewById(R.id.bottom_navigation_container);
                // No entry changes are pending yet; applying them now would post an empty list over
                // the entries that prepareMenu posted.
                container.addView(bar);
            } else {
                bottomNavigationProvider = null;
            }
        }
    }

    /**
     * Handles the current intent: ACTION_VIEW opens a universal link (UniversalLinkHandler),
     * a trip shortcut's request params show its connection overview, a widget's request its board
     * (or trip overview), ACTION_SHOW_STACK shows the stack of EXTRA_STACK (and what a dynamic
     * shortcut's key names), a push notification's SHOW_* action the push centre and, from there,
     * what the action names (ActionRunnable3), the navigation notification's SHOW_NAVIGATION the navigation's map. Choosing the
     * stack that is already shown starts it anew, unless EXTRA_DISABLE_STACK_RESET is set.
     *
     * @return whether the intent was handled
     */
    public boolean handleIntent() {
        Intent intent = getIntent();
        if (!mIntentConsumed && intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            // A link into the app: a universal link shows what its parameters ask for.
            mIntentConsumed = true;
            return new UniversalLinkHandler(this, talnolorViewNavigation, intent.getData()).handleUniversalLink();
        }
        if (!mIntentConsumed && intent != null && intent.hasExtra(ShortcutHelper.EXTRA_REQUEST_PARAMS)) {
            // A trip shortcut (ShortcutHelper): the overview of its request on the planner's stack, as a
            // finished request opens it.
            mIntentConsumed = true;
            ConnectionRequestParams params = RequestParams.parseRequestParams(ConnectionRequestParams.class,
                    intent.getStringExtra(ShortcutHelper.EXTRA_REQUEST_PARAMS));
            return params != null && showTripOverview(params);
        }
        if (!mIntentConsumed && intent != null && intent.hasExtra(EXTRA_WIDGET_REQUEST)) {
            // A widget's tap: its request (from now, as its time flag asks), the board of a station's
            // departures or the overview of a trip.
            mIntentConsumed = true;
            RequestParams params = RequestParams.parse(intent.getStringExtra(EXTRA_WIDGET_REQUEST));
            if (params != null && intent.getBooleanExtra(EXTRA_WIDGET_TIME, false)) {
                params.setRequestTime(new CalendarDate(), false);
            }
            if (params instanceof StationBoardQuery) {
                showBoard((StationBoardQuery) params);
                return true;
            }
            return params instanceof ConnectionRequestParams && showTripOverview((ConnectionRequestParams) params);
        }
        if (!mIntentConsumed && intent != null && intent.getAction() != null && intent.getAction().startsWith(NOTIFICATION_ACTION_SHOW)) {
            // A push notification's tap: the push centre (anew), and from there, once it is shown, what
            // the action names (ActionRunnable3 3: the subscription's messages, or its connection or overview).
            mIntentConsumed = true;
            pendingNotification = new String[]{intent.getAction(), intent.getStringExtra(NotifySettings.INTENT_EXTRA_SID)};
            talnolorViewNavigation.stackStates.remove(Push.INSTANCE);
            Push.INSTANCE.execute(this, talnolorViewNavigation);
            return true;
        }
        if (!mIntentConsumed && intent != null && "de.talnolor.android.action.SHOW_NAVIGATION".equals(intent.getAction())) {
            // The navigation's notification (NavigationService): the navigation's map over the shown (else the
            // default) stack, as the banner opens it.
            mIntentConsumed = true;
            NavigationAction home = getDefaultAction();
            if (talnolorViewNavigation.getCurrentStack() == null && home != null) {
                home.execute(this, talnolorViewNavigation);
            }
            navigationBanner.new MapOpenClickListener().onClick(navigationBanner);
            return true;
        }
        if (mIntentConsumed || intent == null || !MainNavigationHandler.ACTION_SHOW_STACK.equals(intent.getAction())) {
            return false;
        }
        mIntentConsumed = true;
        NavigationAction action = NavigationActionProvider.getAction(intent.getStringExtra(MainNavigationHandler.EXTRA_STACK));
        if (action == null) {
            Log.w(TAG, "no navigation action for stack " + intent.getStringExtra(MainNavigationHandler.EXTRA_STACK));
            return false;
        }
        if (action instanceof NavigationStack && action == talnolorViewNavigation.getCurrentStack()
                && !intent.getBooleanExtra(MainNavigationHandler.EXTRA_DISABLE_STACK_RESET, false)) {
            talnolorViewNavigation.stackStates.remove(action);
        }
        action.execute(this, talnolorViewNavigation);
        String shortcutKey = intent.getStringExtra(ShortcutTaskBase.EXTRA_KEY);
        if (shortcutKey != null) {
            openShortcut(intent.getStringExtra(ShortcutTaskBase.EXTRA_TYPE), shortcutKey);
        }
        return true;
    }

    /**
     * A dynamic shortcut's key (ShortcutTaskBase): a station board's station name opens its
     * departures (the current position's: the request screen searches from where the device is now),
     * a destination's history key (trip, take-me-there) the trip there from the current position.
     */
    private void openShortcut(@Nullable String type, @NonNull String key) {
        if (ShortcutType.STATION_TABLE.name().equals(type)) {
            if (key.equals(getString(R.string.haf_current_position))) {
                DataProvider.STATION_TABLE.setRequest(new StationBoardQuery(LocationUtils.createCurrentPosition(this), new CalendarDate(), true));
                StationTableRequestFragment request = new StationTableRequestFragment();
                Bundle args = new Bundle();
                args.putBoolean("ARG_STATION_TABLE_START_SEARCH", true);
                request.setArguments(args);
                talnolorViewNavigation.showScreenInStack(request, StationTable.INSTANCE, 12);
                return;
            }
            Location station = new Location(key, 1);
            for (HistoryItem<SmartLocation> item : History.getLocationHistory().getItems()) {
                if (key.equals(item.getData().getLocation().getName())) {
                    station = item.getData().getLocation();
                }
            }
            showBoard(new StationBoardQuery(station, new CalendarDate(), true));
            return;
        }
        for (HistoryItem<SmartLocation> item : History.getLocationHistory().getItems()) {
            if (key.equals(item.getData().getHistoryKey())) {
                ConnectionRequestLauncher.start(talnolorViewNavigation,
                        new ConnectionRequestParams(LocationUtils.createCurrentPosition(this), item.getData().getLocation(), null), 0);
                return;
            }
        }
    }

    /**
     * The station table of the query's station, on the board's stack, as a search from the board's
     * request screen opens it.
     */
    private void showBoard(@NonNull StationBoardQuery query) {
        StationTableFragment table = FragmentUtils.createStationTableFragment(new StationTableArguments(null,
                query.isDeparture ? StationTableTab.DEPARTURE : StationTableTab.ARRIVAL), query, false, null);
        talnolorViewNavigation.showScreenInStack(table, StationTable.INSTANCE, 7);
    }

    /**
     * The overview of the request's connections on the planner's stack, as a finished request opens it:
     * the request is the planner's, which Back shows.
     */
    private boolean showTripOverview(@NonNull ConnectionRequestParams params) {
        NavigationAction planner = NavigationActionProvider.getAction("connection");
        if (planner == null) {
            return false;
        }
        RequestHolders.getConnection().update(params);
        planner.execute(this, talnolorViewNavigation);
        new RequestPresenter(this, talnolorViewNavigation) {
            @Override
            public void setBusy(boolean isBusy) {
            }
        }.showConnectionRequestResult(params, false);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mIntentConsumed = false;
        if (mStartupDone.get()) {
            handleIntent();
        }
    }

    /**
     * After each navigation the drawer, the title and the bottom bar follow the current stack.
     */
    /**
     * Shows the screens of the actions, each on top of the one before, on the current stack.
     */
    public void navigate(@NonNull CollectedNavigationAction collected) {
        for (app.talnolor.NavigationAction action : collected.actions) {
            talnolorViewNavigation.navigate(action.createScreen(), 0);
        }
    }

    /**
     * The navigation of this activity's screens (see FragmentUtils.getNavigation).
     */
    @Override
    public ViewNavigation getViewNavigation() {
        return talnolorViewNavigation;
    }

    @Override
    public void onNavigated() {
        // The drawer, the title and the bottom bar follow the current stack (NavigationRunnable 0).
        runOnUiThread(new NavigationRunnable(this, 0));
        // The navigation banner shows over the screens that support it.
        TalnolorDialogFragment current = talnolorViewNavigation.getCurrentScreen();
        ScreenUtils.setNavigationBannerSupported(this, current != null && current.supportsNavigationBanner());
        // A push notification's action goes to the push centre that its tap showed (its abo is read off the main thread).
        if (pendingNotification != null && current instanceof SubscriptionsFragment) {
            String[] notification = pendingNotification;
            pendingNotification = null;
            if (notification[1] != null) {
                ConcurrencyUtils.runOnBackgroundThread(new ActionRunnable3(current, notification[1], notification[0], 3));
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (navigationDrawer != null) {
            navigationDrawer.forceUpdate();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (navigationDrawer != null) {
            navigationDrawer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (navigationDrawer != null && navigationDrawer.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            talnolorViewNavigation.goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }
}
