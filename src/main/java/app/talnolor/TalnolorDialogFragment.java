package app.talnolor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.AnyRes;
import de.talnolor.app.menu.actions.ShowStackMenuAction;
import de.talnolor.app.menu.actions.ShowTicketsMenuAction;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewKt;
import androidx.fragment.app.DialogFragment;
import lib.app.ui.NavigationScreen;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.tooltip.TooltipManager;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.MemoryLeakFragmentCounter;

import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import kotlin.Unit;

/**
 * Base fragment that can also be shown as dialog. It manages the menu actions, the back handling,
 * the title, the tooltips and the permission requests of a screen.
 */
public class TalnolorDialogFragment extends NavigationScreen {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Argument key of the parent view model scope.
     */
    private static final String ARG_PARENT_VIEW_MODEL_SCOPE = "TalnolorView.ARG_PARENT_VIEW_MODEL_SCOPE";
    /**
     * The title of the view
     */
    public String title;
    /**
     * Whether the dialog functionality was disabled for this fragment.
     */
    public boolean dialogDisabled;
    /**
     * Registered anew in every onAttach, so it is null before the first attach and
     * getPermissionsRequest returns null then despite its annotation.
     */
    public ActivityResultLauncher<String[]> permissionsLauncher;
    /**
     * Tooltip builder of the activity, created on first use
     */
    public TooltipManager tooltipBuilder;
    /**
     * The menu items that are currently available within the toolbar
     */
    public final Vector<MenuAction> menuActions = new Vector<>();
    /**
     * A list of runnables that will be executed once this fragment is attached
     */
    public final LinkedList pendingActions = new LinkedList<>();

    /**
     * Whether default menu actions of the activity are provided
     */
    public boolean hasDefaultActions = false;
    /**
     * The activity's default menu action of a screen that has them: the tickets of the shop, while valid ones exist
     */
    private ShowTicketsMenuAction ticketsAction;
    /**
     * Whether this fragment is shown as dialog
     */
    public boolean showsDialog = false;

    /** Set by screens that ask for a large title (ProfileListFragment); the toolbar of this version has one title size. */
    public boolean showLargeTitle;

    /**
     * Starts disabled; it is enabled only while a back action is set and the fragment is resumed,
     * and disabled again in onPause.
     */
    public final BackPressCallback backCallback = new BackPressCallback();

    /**
     * Retained across configuration changes, so the fields, menu actions and pending runnables
     * survive activity recreation; registered with the leak counter on every construction.
     */
    public TalnolorDialogFragment() {
        setRetainInstance(true);
        setHasOptionsMenu(true);
        MemoryLeakFragmentCounter.getInstance().add(this);
    }

    public String getParentViewModelScope() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString(ARG_PARENT_VIEW_MODEL_SCOPE) : null;
    }

    public void bindToScope(@NonNull TalnolorDialogFragment parent) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        // Stores the scope key of the parent in the arguments, creating them first if absent, so
        // the binding survives recreation of the fragment.
        requireArguments().putString(ARG_PARENT_VIEW_MODEL_SCOPE, FragmentManagers.scopeKey(parent));
    }

    public void unbind() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.remove(ARG_PARENT_VIEW_MODEL_SCOPE);
        }
    }

    /**
     * Adds an item to the list of menu items
     *
     * @param menuAction the action to be added
     * @return the action that was passed in
     */
    public MenuAction addMenuAction(@NonNull MenuAction menuAction) {
        // Relies on MenuAction equality, so re-adding an equal action replaces it in place and
        // keeps its position instead of duplicating it.
        int index = menuActions.indexOf(menuAction);

        if (index >= 0) {
            menuActions.set(index, menuAction);
        } else {
            menuActions.add(menuAction);
        }

        // The menu is rebuilt on the UI thread; a screen adding actions before it is attached
        // (JourneyDetailsScreen's constructor) builds them into its menu when it is attached.
        AppUtils.runOnUiThread(() -> { if (getActivity() != null) requireActivity().invalidateOptionsMenu(); });

        return menuAction;
    }

    /**
     * Adds a simple menu action.
     *
     * @param resId    Id to be used for representation
     * @param iconId   icon to be displayed next to the text
     * @param priority priority of the item
     * @param action   action to be executed
     * @return the menu action that was added to this fragment
     * @see #addMenuAction(MenuAction)
     */
    public SimpleMenuAction addSimpleMenuAction(@StringRes int resId, @DrawableRes int iconId, int priority,
                                                @NonNull Runnable action) {
        return addSimpleMenuAction(resId, resId, iconId, priority, action);
    }

    /**
     * Adds a simple menu action.
     *
     * @param id       Id to be used for representation
     * @param resId    Id to be used for representation
     * @param iconId   icon to be displayed next to the text
     * @param priority priority of the item
     * @param action   action to be executed
     * @return the menu action that was added to this fragment
     * @see #addMenuAction(MenuAction)
     */
    public SimpleMenuAction addSimpleMenuAction(@AnyRes int id, @StringRes int resId, @DrawableRes int iconId, int priority,
                                                @NonNull Runnable action) {
        SimpleMenuAction menuAction = new SimpleMenuAction(action, id);
        menuAction.setTitleResId(resId);
        menuAction.setIconResId(iconId);
        menuAction.setPriority(priority);

        addMenuAction(menuAction);

        return menuAction;
    }

    /**
     * Adds a simple menu action without icon.
     *
     * @param resId    Id to be used for representation
     * @param priority priority of the item
     * @param action   action to be executed
     * @return the menu action that was added to this fragment
     */
    public SimpleMenuAction addSimpleMenuAction(@StringRes int resId, int priority, @NonNull Runnable action) {
        // An icon id of 0 means no icon, and the title resource doubles as the item id.
        return addSimpleMenuAction(resId, 0, priority, action);
    }

    /**
     * Removes an action from the list of action
     */
    public void removeMenuAction(MenuAction action) {
        if (action != null) {
            menuActions.removeElement(action);

            AppUtils.runOnUiThread(() -> requireActivity().invalidateOptionsMenu());
        }
    }

    /**
     * Whether this fragment has access to default menu actions of the activity.
     *
     * @return true to provide default actions
     */
    public boolean hasDefaultMenuActions() {
        return hasDefaultActions;
    }

    @Override
    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    @Override
    public boolean getShowsDialog() {
        return showsDialog;
    }

    /**
     * Disables the use of the fragment as dialog
     */
    public void disableDialogFunctionality() {
        dialogDisabled = true;
    }

    /**
     * Marks this fragment as one, which is disabled of the TRM.
     */
    public void disableTrm() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        requireArguments().putBoolean("TalnolorView.ARG_DISABLE_TRM", true);
    }

    /**
     * Whether the view hides the app bar when shown.
     */
    public boolean hidesAppBarOnShow() {
        return false;
    }

    /**
     * Whether the view supports the navigation banner.
     */
    public boolean supportsNavigationBanner() {
        return true;
    }

    /**
     * Whether the view supports the bottom navigation.
     */
    public boolean supportsBottomNavigation() {
        return true;
    }

    /**
     * Whether the view supports the navigation drawer.
     */
    public boolean supportsNavigationDrawer() {
        return true;
    }

    /**
     * Whether the view has internal back-stacked states.
     *
     * @see BackAction
     */
    public boolean hasInternalBackStates() {
        return false;
    }

    /**
     * Runs at once when a context exists, otherwise queues the runnable until onAttach drains the
     * queue in insertion order.
     */
    public final void runWhenAttached(@NonNull Runnable runnable) {
        if (getContext() == null) {
            // add to list to be executed once the fragment has been attached
            pendingActions.add(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Adds a back action to the fragment that will be called every time the use clicks the respective button
     *
     * @param action the action to be executed when the back action is called
     */
    public final void addBackAction(@NonNull BackAction action) {
        runWhenAttached(() -> {
            backCallback.backAction = action;
            // Enabled only while resumed, so a back action set in the background does not
            // intercept presses until onResume.
            backCallback.setEnabled(backCallback.backAction != null && isResumed());
            // Registered with this screen as owner, so the callback goes when the screen goes.
            requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        });
    }

    /**
     * The screen navigation of the screen's activity, or null where the activity has none.
     */
    @Nullable
    public ViewNavigation getNavController() {
        Activity activity = getActivity();
        return activity instanceof ShowStackMenuAction.ViewNavigationProvider ? ((ShowStackMenuAction.ViewNavigationProvider) activity).getViewNavigation() : null;
    }

    /**
     * Default back handling of the activity
     */
    public final void handleBackAction() {
        requireActivity().onBackPressed();
    }

    /**
     * Set a specific title of the view
     *
     * @param resId string resource of the name to which the title should be set
     */
    public void setTitle(@StringRes int resId) {
        runWhenAttached(() -> {
            // A resource id of 0 clears the title instead of looking up a string.
            setTitle(resId == 0 ? null : getString(resId));
            AppUtils.runOnUiThread(() -> requireActivity().invalidateOptionsMenu());
        });
    }

    /**
     * Set a specific title of the view
     *
     * @param title the name to which the title should be set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return Title of the view
     */
    public String getTitle() {
        return title;
    }

    /**
     * Whether the screen adds entries to the options menu; with {@link #setHasOptionsMenu(boolean)}
     * this is the property {@code hasOptionsMenu} for Kotlin screens.
     */
    public boolean getHasOptionsMenu() {
        return hasOptionsMenu();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registration must happen before the fragment is created, which is why it is done here
        // rather than later.
        permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionsResult);
        // The tooltip builder belongs to the previous activity's window, so it is created anew.
        tooltipBuilder = null;
        // A back action set before the activity was recreated moves to the new activity's dispatcher.
        if (backCallback.backAction != null) {
            backCallback.remove();
            requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        }

        // Only fragments shown as dialog get the extra dialog back callback, tied to this
        // fragment's lifecycle.
        if (showsDialog) {
            requireActivity().getOnBackPressedDispatcher()
                    .addCallback(this, new DialogBackCallback(this));
        }

        // if we do have something queued run it now (e.g. if back action was set)
        Runnable action;
        // Pending actions run after the launcher and callbacks are set up, so queued back actions
        // and titles see an attached fragment.
        while ((action = (Runnable) pendingActions.poll()) != null) {
            action.run();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted so the config is applied after the new configuration has been laid out, not
        // during the change itself.
        new Handler(Looper.getMainLooper()).post(this::applyActivityConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the super setter because the override here only updates the local flag and would
        // not stop the dialog.
        if (dialogDisabled) {
            super.setShowsDialog(false);
        }
        applyActivityConfig();
    }

    @Override
    public void onResume() {
        super.onResume();

        View v = getView();
        if (v != null) {
            // Applies the config again after layout so it reflects the measured view on every
            // resume.
            ViewKt.doOnLayout(v, view -> {
                applyActivityConfig();
                return Unit.INSTANCE;
            });
        }

        backCallback.setEnabled(backCallback.backAction != null && isResumed());

        if (hasDefaultMenuActions() && ServiceLocator.isAvailable(3)) {
            if (ticketsAction == null) ticketsAction = new ShowTicketsMenuAction(this::requireActivity);
            if (ShowTicketsMenuAction.addTicketsToMenu(requireContext())) addMenuAction(ticketsAction); else removeMenuAction(ticketsAction);
        }
    }

    public void onPermissionsResult(@NonNull Map<String, Boolean> permissions) {
    }

    @NonNull
    public ActivityResultLauncher<String[]> getPermissionsRequest() {
        return permissionsLauncher;
    }

    /**
     * Dispatches the TRM request of this fragment, unless the TRM was disabled for it.
     * <p>
     * Called in {@link #onCreate(Bundle)}.
     */
    public final void applyActivityConfig() {
        // A fragment marked by disableTrm never dispatches its request, neither on create nor on
        // configuration changes.
        boolean isDisabled = getArguments() != null && getArguments().getBoolean("TalnolorView.ARG_DISABLE_TRM", false);

        if (isDisabled) {
            return;
        }

        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        TrmLocationRequest item = getToolbarConfig();

        if (item != null) {
            // Create and resume dispatch a DelayedAction, while onDestroy dispatches a
            // hide of the banner containers for the same request.
            AppUtils.runOnUiThread(new DelayedAction(7, activity, item));
        }
    }

    /**
     * @return the TRM request that is dispatched when this fragment is created and destroyed, or {@code null}
     */
    @Nullable
    public TrmLocationRequest getToolbarConfig() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        new MenuActionProvider().onCreateMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return new MenuActionProvider().onMenuItemSelected(item);
    }

    /**
     * @return the tooltip builder of the activity, or {@code null} if the activity provides none
     */
    @Nullable
    public TooltipManager getTooltipBuilder() {
        Activity activity = getActivity();

        // The builder is created lazily and cached until the next attach (onAttach clears it).
        Window window = activity instanceof TooltipFactory ? activity.getWindow() : null;
        if (tooltipBuilder == null && activity instanceof TooltipFactory && window != null) {
            tooltipBuilder = ((TooltipFactory) activity).createTooltip(window);
        }

        return tooltipBuilder;
    }

    /**
     * Provides an {@link ViewModel} instance from the store of the given scope.
     *
     * @param clazz the type of {@link ViewModel} that is to be used
     * @param scope the scope which is to be used
     * @return The view model in the given scope.
     */
    public <T extends ViewModel> T provideGlobalScopedAndroidViewModel(@NonNull Class<T> clazz, String scope) {
        return new ViewModelProvider(FragmentManagers.scopedStoreOwner(requireActivity(), this, scope),
                new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(clazz);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Marks the fragment as dialog before adding it; commitAllowingStateLoss lets show run
        // after state was saved, at the risk of losing the transaction.
        showsDialog = true;
        transaction.disallowAddToBackStack();
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        show(manager.beginTransaction(), tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        TrmLocationRequest config = getToolbarConfig();
        if (config != null) {
            // Skipped when the fragment is already detached, so the destroy request is only sent
            // while an activity is present.
            AppUtils.runOnUiThread(new RunnableDispatcher(7, activity, config));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TooltipManager tooltipManager = getTooltipBuilder();
        // Tooltips are removed and queued ones dropped on pause, so none appear over the next
        // screen.
        if (tooltipManager != null && tooltipManager.currentView != null) {
            tooltipManager.removeCurrentView();
            tooltipManager.pendingTooltips.clear();
        }

        backCallback.setEnabled(false);
    }

    /**
     * Forwards back presses to the {@link BackAction} of this fragment
     */
    public final class BackPressCallback extends OnBackPressedCallback {
        @Nullable
        public BackAction backAction = null;

        public BackPressCallback() {
            super(false);
        }

        @Override
        public final void handleOnBackPressed() {
            BackAction backAction = this.backAction;
            // When the action does not consume the press, this callback disables itself and
            // re-dispatches, so the next callback or the activity handles it; re-enabling happens
            // on the next resume or new back action.
            if (backAction != null && !backAction.run()) {
                setEnabled(false);

                FragmentActivity activity = requireActivity();
                activity.getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    /**
     * This is the actual Provider used to handle the {@link MenuAction}s added to the {@link #menuActions}
     * we expose above.
     */
    public final class MenuActionProvider {
        public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
            // Iterates a snapshot of the Vector while menu actions may be changed from other
            // threads; each change triggers a new menu build.
            for (MenuAction action : menuActions.toArray(new MenuAction[0])) {
                action.addToMenu(menu);
            }
        }

        public final boolean onMenuItemSelected(@NonNull MenuItem item) {
            return MenuAction.runSelectedAction(menuActions, item);
        }
    }

    /**
     * Handles a back press; returns whether it was consumed
     */
    public interface BackAction {
        /**
         * Returns true when the press was consumed; false passes it on to the default handling.
         */
        boolean run();
    }
}
