/*
 * Keeps one list of screen operations per navigation stack and turns the base state plus the
 * current stack's operations into fragment transactions on the activity's containers. Every state
 * change goes through applyAction, which runs the change at once and posts at most one update to
 * the handler. That update merges the states, commits a transaction, records the applied contents
 * and refreshes the back callback. Screens shown as dialogs bypass the stacks and are tracked only
 * through the fragment tagged "dialog", which canNavigateBack, getCurrentScreen and popStack check
 * first. After each commit, navigation listeners are notified and the state listeners are pruned
 * with the dialog-fragment screens still referenced.
 */
package de.talnolor.app.screennavigation;

import android.os.Handler;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.dataflow.ScopedViewModelHost;

import app.talnolor.LivingObserverPruner;
import app.talnolor.TalnolorDialogFragment;
import app.talnolor.ViewNavigation;

import lib.app.config.UiConfig;
import lib.app.navigation.Navigator;
import lib.app.navigation.screen.CommitCallback;
import lib.app.navigation.screen.ContainerConfig;
import lib.app.navigation.screen.FragmentStateApplier;
import lib.app.navigation.screen.NavigationListener;
import lib.app.navigation.screen.NavigationStack;
import lib.app.navigation.screen.ScreenOperation;
import lib.app.navigation.screen.ShowStackInterceptor;
import lib.app.ui.NavigationScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenNavigation implements ViewNavigation {

    /**
     * Containers this navigation manages; the merge in applyAction treats the state as complete
     * once it holds one content per key here.
     */
    public final Map<Navigator.Container, ContainerConfig> containerConfigs;
    /**
     * Activity-scoped pruners built in the constructor, each given after every commit the
     * dialog-fragment screens still held by any stack or by the base state.
     */
    public final List<LivingObserverPruner> stateListeners;

    /**
     * Consulted in order by showStack; the first one returning true cancels the switch.
     */
    public final List<ShowStackInterceptor> showStackInterceptors;
    public final List<NavigationListener> navigationListeners;

    /**
     * True between posting an update and running it, so several changes made in one main-thread
     * cycle produce a single fragment transaction.
     */
    public boolean isUpdateScheduled;

    /**
     * Base state built by the container builder; the operations of the current stack are applied on top of it.
     */
    public ScreenOperation currentState;

    /**
     * Log of performed operations for each navigation stack.
     */
    public final Map<NavigationStack, StackState> stackStates;

    /**
     * Stack shown when back is pressed on a stack with at most one entry, and the fallback when a
     * newly shown stack stays empty; canNavigateBack can only return false while it is current.
     */
    public NavigationStack homeStack;

    /**
     * The currently presented navigation stack.
     */
    public NavigationStack currentStack;

    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this object.
     */
    public final Handler handler;
    /**
     * Starts disabled and is enabled from canNavigateBack after each update and while a dialog is
     * shown, so back presses reach goBack only when there is something to go back to.
     */
    public final OnBackPressedCallback backCallback;
    /**
     * Holds the last applied content per container, which the update diffs against to skip
     * unchanged containers.
     */
    public final FragmentStateApplier stateApplier;

    public ScreenNavigation(FragmentActivity activity,
                            Map<Navigator.Container, ? extends ContainerConfig> containerConfig,
                            List<? extends ShowStackInterceptor> showStackInterceptors,
                            List<? extends NavigationListener> navigationListener,
                            Function1<? super ScreenOperation, Unit> containerBuilder) {
        this.activity = activity;
        this.containerConfigs = (Map<Navigator.Container, ContainerConfig>) containerConfig;
        this.showStackInterceptors = (List<ShowStackInterceptor>) showStackInterceptors;
        this.navigationListeners = (List<NavigationListener>) navigationListener;

        fragmentManager = activity.getSupportFragmentManager();

        // The builder fills a fresh operation with no tag that serves as the base layer under
        // every stack.
        ScreenOperation initialState = new ScreenOperation(null, containerConfig.keySet());
        containerBuilder.invoke(initialState);
        currentState = initialState;

        stackStates = new LinkedHashMap<>();

        stateApplier = new FragmentStateApplier(this.fragmentManager, containerConfig);

        handler = new Handler();

        backCallback = new OnBackPressedCallback(false) {
            @Override
            @MainThread
            public void handleOnBackPressed() {
                goBack();
            }
        };

        // The view-model host comes from the activity's ViewModelProvider, so it lives in the
        // activity's scope.
        stateListeners = CollectionsKt.listOf(FragmentResultManager.INSTANCE,
                new ViewModelProvider(activity).get(ScopedViewModelHost.class));

        activity.getOnBackPressedDispatcher().addCallback(backCallback);
    }

    @Override
    public void showScreen(NavigationScreen s, int flags) {
        // Flag value 12 clears the operations of the current stack first.
        if (flags == 12) {
            // Clearing runs in the same batch as what follows, so a single update applies the
            // emptied stack together with the new screen.
            applyAction(() -> {
                StackState stackState = stackStates.get(currentStack);
                if (stackState != null) {
                    List<ScreenOperation> ops = stackState.operations;
                    if (ops != null) {
                        ops.clear();
                    }
                }
                return null;
            });
        }

        // Dialog-capable screens bypass the stack when dialogs are enabled, so they never add an
        // operation.
        if (UiConfig.showDialogs && s.canShowAsDialog()) {
            showDialog(s);
        } else {
            // Untagged push, so popStack with a name can never stop at this entry.
            pushStack(null, new ShowScreenAction(s));
        }
    }

    @Override
    public void setHomeStack(NavigationStack stack) {
        homeStack = stack;
    }

    @Override
    @Nullable
    public NavigationScreen getCurrentScreen(boolean onlyOnMainArea) {
        if (!onlyOnMainArea) {
            // Dialogs take priority over the main container unless the caller asks for the main
            // area only.
            Fragment currentDialog = fragmentManager.findFragmentByTag("dialog");
            if (currentDialog instanceof NavigationScreen) {
                return (NavigationScreen) currentDialog;
            }
        }

        return this.getContainerScreen(Navigator.Container.MAIN);
    }

    @Override
    public void goBack() {
        // Unnamed, non-inclusive pop: closes a dialog if present, otherwise removes one entry or
        // switches to the home stack.
        popStack(null, false);
    }

    @Override
    public void showScreenInStack(NavigationScreen s, NavigationStack stack, int flags) {
        // A null stack keeps the current one.
        if (stack != null) {
            showStack(stack);
        }
        showScreen(s, flags);
    }

    @Override
    public NavigationStack getHomeStack() {
        return homeStack;
    }

    @Override
    public void showStack(NavigationStack stack) {
        // Interceptors run before any state changes; if one claims the switch, nothing is
        // scheduled.
        for (ShowStackInterceptor interceptor : showStackInterceptors) {
            if (interceptor.intercept(activity, this, stack)) {
                return;
            }
        }
        applyAction(() -> {
            NavigationStack oldStack = currentStack;
            // Set before populate so any push made while populating lands on this stack, since
            // pushStack looks up currentStack.
            currentStack = stack;
            StackState stackState = stackStates.get(stack);
            boolean stackEmpty = true;
            if (stackState != null) {
                List<ScreenOperation> ops = stackState.operations;
                if (ops != null && !ops.isEmpty()) {
                    stackEmpty = false;
                }
            }
            // An empty or missing stack is rebuilt from scratch; a stack that still has operations
            // is shown as it was left.
            if (stackEmpty) {
                StackState initialStackState = new StackState();
                stackStates.put(stack, initialStackState);
                stack.populate(activity, this);
                stackState = stackStates.get(currentStack);
                stackEmpty = true;
                if (stackState != null) {
                    List<ScreenOperation> ops = stackState.operations;
                    if (ops != null && !ops.isEmpty()) {
                        stackEmpty = false;
                    }
                }
                // If populating added nothing, the switch is undone: back to the previous stack,
                // or to the home stack when there was none.
                if (stackEmpty) {
                    currentStack = oldStack != null ? oldStack : homeStack;
                }
            }
            return null;
        });
    }

    @Override
    public void showDialog(NavigationScreen s) {
        // The tag "dialog" is how the rest of this class finds the visible dialog.
        s.show(fragmentManager, "dialog");
        backCallback.setEnabled(true);
        // Once the dialog is destroyed, back handling falls back to what the stacks allow.
        s.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void onDestroy() {
                backCallback.setEnabled(canNavigateBack());
            }
        });
    }

    @Override
    public NavigationStack getCurrentStack() {
        return currentStack;
    }

    /**
     * Operations for one stack, oldest first; pushStack appends and popStack removes from the end.
     */
    public static final class StackState {

        public final List<ScreenOperation> operations;

        public StackState() {
            this.operations = new ArrayList<>();
        }
    }

    /**
     * Executes the given function and updates fragments in the next main thread cycle.
     */
    public final <ReturnType> ReturnType applyAction(Function0<? extends ReturnType> action) {
        // The action runs synchronously, so callers get its result and later state reads see the
        // change before the fragments update.
        ReturnType result = action.invoke();

        if (!isUpdateScheduled) {
            isUpdateScheduled = true;
            // Posting defers the merge until the current main-thread task ends, collapsing several
            // actions into one transaction.
            handler.post(() -> {
                isUpdateScheduled = false;

                // Gather new screens from all pushed states.
                Map<Navigator.Container, Navigator.Content> newState = new LinkedHashMap<>();

                // The base state comes first, so it is consulted last and only fills containers
                // that no operation sets.
                List<ScreenOperation> states = CollectionsKt.listOf(currentState);

                // A current stack without a StackState contributes no operations.
                StackState stackState = stackStates.get(currentStack);
                List<ScreenOperation> ops = stackState != null ? stackState.operations : null;
                if (ops == null) {
                    ops = CollectionsKt.emptyList();
                }

                List<ScreenOperation> stateStack = CollectionsKt.plus(states, ops);
                if (!stateStack.isEmpty()) {
                    // We iterate from last to first ...
                    ListIterator<ScreenOperation> iterator = stateStack.listIterator(stateStack.size());
                    while (true) {
                        if (!iterator.hasPrevious()) {
                            CollectionsKt.toList(stateStack);
                            break;
                        }
                        // Newer states win per container: if the newest operation sets MAIN to
                        // screen B and an older one set MAIN to A, MAIN keeps B, while containers
                        // the newer one lacks are filled from older states.
                        ScreenOperation state = iterator.previous();
                        for (Map.Entry<Navigator.Container, Navigator.Content> entry : state.contents.entrySet()) {
                            Navigator.Container key = entry.getKey();
                            Navigator.Content screen = entry.getValue();
                            if (!newState.containsKey(key)) {
                                newState.put(key, screen);
                            }
                        }

                        // ... until nothing is missing anymore.
                        if (newState.size() >= containerConfigs.size()) {
                            // The remaining states are copied, but the copy is not used.
                            iterator.next();
                            int remaining = stateStack.size() - iterator.nextIndex();
                            if (remaining != 0) {
                                List<ScreenOperation> rest = new ArrayList<>(remaining);
                                while (iterator.hasNext()) {
                                    rest.add(iterator.next());
                                }
                            }
                            break;
                        }
                    }
                }

                // Runs after the transaction commits, so listeners see the fragments already in
                // place.
                Function0<Unit> finishListener = () -> {
                    for (NavigationListener listener : navigationListeners) {
                        listener.onNavigated();
                    }

                    // Collects screens from every stack, not just the current one, so the list
                    // passed to prune also covers stacks that are not shown.
                    List<NavigationScreen> stateScreens =
                            stackStates.values().stream()
                                    .flatMap(s -> s.operations.stream())
                                    .flatMap(s -> s.contents.values().stream())
                                    .map(b -> b instanceof Navigator.Content.Filled
                                            ? ((Navigator.Content.Filled) b).screen
                                            : null)
                                    .filter(Objects::nonNull)
                                    .collect(Collectors.toList());

                    List<NavigationScreen> activeScreens =
                            currentState.contents.values().stream()
                                    .map(b -> b instanceof Navigator.Content.Filled
                                            ? ((Navigator.Content.Filled) b).screen
                                            : null)
                                    .filter(Objects::nonNull)
                                    .collect(Collectors.toList());

                    stateScreens = CollectionsKt.plus(stateScreens, activeScreens);

                    for (LivingObserverPruner listener : stateListeners) {
                        // Only TalnolorDialogFragment instances are passed; other screens are
                        // filtered out.
                        listener.prune(stateScreens.stream().filter(TalnolorDialogFragment.class::isInstance).map(TalnolorDialogFragment.class::cast).collect(Collectors.toCollection(ArrayList::new)));
                    }

                    return Unit.INSTANCE;
                };

                // Apply the new state to the fragment containers.
                FragmentTransaction transaction = stateApplier.fragmentManager.beginTransaction();
                for (Map.Entry<Navigator.Container, Navigator.Content> entry : newState.entrySet()) {
                    Navigator.Container key = entry.getKey();
                    Navigator.Content content = entry.getValue();
                    // Containers without a config are skipped here, though they still end up in
                    // appliedState below.
                    ContainerConfig config = stateApplier.containerConfigs.get(key);
                    if (config == null) {
                        continue;
                    }
                    Navigator.Content oldContent = stateApplier.appliedState.get(key);
                    // Unchanged content is skipped so the same screen is not replaced again.
                    if (Objects.equals(oldContent, content)) {
                        continue;
                    }
                    if (content instanceof Navigator.Content.Filled) {
                        // The container is shown only when it was explicitly empty before; on the
                        // first update appliedState has no entry, oldContent is null and show is
                        // not called.
                        if (Objects.equals(oldContent, Navigator.Content.Empty.INSTANCE)) {
                            config.show();
                        }
                        transaction.replace(config.getContainerId(), ((Navigator.Content.Filled) content).screen);
                    } else if (content instanceof Navigator.Content.Empty) {
                        // Hides on any change to empty except Empty to Empty, including the first
                        // update where oldContent is null.
                        if (!Objects.equals(oldContent, Navigator.Content.Empty.INSTANCE)) {
                            config.hide();
                        }
                        // Removes whatever fragment currently sits in the container, found by id
                        // rather than from appliedState.
                        Fragment fragment = stateApplier.fragmentManager.findFragmentById(config.getContainerId());
                        if (fragment != null) {
                            transaction.remove(fragment);
                        }
                    }
                }
                transaction.runOnCommit(new CommitCallback(finishListener));
                // State loss is allowed so an update running after the activity saved its state
                // does not throw.
                transaction.commitAllowingStateLoss();
                // The applied state is replaced rather than merged, so a container missing from
                // newState has no entry next time and is treated as never applied.
                stateApplier.appliedState.clear();
                stateApplier.appliedState.putAll(newState);

                // Recomputed here because any stack change may alter the answer.
                backCallback.setEnabled(canNavigateBack());
            });
        }

        return result;
    }

    /**
     * Whether the "back" action can be performed in the current state.
     */
    @MainThread
    public final boolean canNavigateBack() {
        // On the home stack with at most one entry and no dialog this is false; any one of the
        // three conditions enables back.
        return !Objects.equals(currentStack, homeStack)
                || getStackSize() > 1
                || fragmentManager.findFragmentByTag("dialog") != null;
    }

    /**
     * The current number of entries in the currently displayed navigation stack.
     */
    public final int getStackSize() {
        StackState stackState = stackStates.get(currentStack);
        List<ScreenOperation> ops = stackState != null ? stackState.operations : null;
        // Zero when the current stack has no StackState.
        return ops != null ? ops.size() : 0;
    }

    /**
     * Returns the navigation screen that is visible in the given container, or null.
     *
     * @param container The container the search should happen in.
     * @return A navigation screen in the container, if exists.
     */
    @Nullable
    public final NavigationScreen getContainerScreen(Navigator.Container container) {
        ContainerConfig containerConfig = containerConfigs.get(container);
        if (containerConfig != null) {
            int containerId;
            containerId = containerConfig.getContainerId();
            Fragment containerFragment =
                    fragmentManager.findFragmentById(containerId);

            if (containerFragment instanceof NavigationScreen) {
                NavigationScreen screen = (NavigationScreen) containerFragment;
                // A fragment that exists but is not visible counts as absent.
                if (screen.isVisible()) return screen;
            }
        }
        return null;
    }

    /**
     * Removes all operations after the one tagged {@code name}, and that one as well if {@code
     * inclusive} is set. If {@code name} is null, only the last operation is removed; if the
     * stack has only one entry left, the home stack is shown instead.
     */
    @MainThread
    public void popStack(@Nullable String name, boolean inclusive) {
        // An open dialog is dismissed instead of popping the stack.
        final Fragment f = fragmentManager.findFragmentByTag("dialog");
        if (f != null) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismiss();
            }
            // Dialogs are removed synchronously.
            fragmentManager.executePendingTransactions();
            // Recomputed right away because no update is scheduled on this path.
            backCallback.setEnabled(canNavigateBack());
        } else {
            applyAction(() -> {
                StackState stackState = stackStates.get(currentStack);
                if (stackState != null) {
                    // Popping within a stack needs at least two entries; otherwise an unnamed pop
                    // leaves for the home stack.
                    if (stackState.operations.size() > 1) {
                        int popTo = -1;

                        int toIndex = inclusive ? 1 : 0;
                        if (name != null) {
                            ListIterator<ScreenOperation> iterator = stackState.operations.listIterator(stackState.operations.size());
                            while (iterator.hasPrevious()) {
                                ScreenOperation op = iterator.previous();
                                if (Intrinsics.areEqual(op.tag, name)) {
                                    // popTo is the index of the last entry to keep: for [A, B, C,
                                    // D] and name B, nextIndex after previous() is 1, so popTo is
                                    // 1 and C, D go; with inclusive, popTo is 0 and only A stays.
                                    popTo = iterator.nextIndex() - toIndex;
                                    break;
                                }
                            }
                        } else {
                            // An unnamed pop keeps all but the last: for four entries popTo is 2
                            // and one entry is removed.
                            popTo = stackState.operations.size() - 2;
                        }

                        // An unknown name, or an inclusive match at index 0, leaves popTo negative
                        // and nothing is removed.
                        if (popTo >= 0) {
                            // Number of entries after popTo, removed from the end one at a time.
                            int removeCount = stackState.operations.size() - (popTo + 1);
                            for (int i = 0; i < removeCount; i++) {
                                List<ScreenOperation> operations = stackState.operations;
                                if (operations.isEmpty()) {
                                    throw new NoSuchElementException("List is empty.");
                                }
                                operations.remove(CollectionsKt.getLastIndex(operations));
                            }
                        }
                    } else if (name == null) {
                        if (!Objects.equals(currentStack, homeStack) && homeStack != null) {
                            // Nested applyAction call; only one update is posted for both, since
                            // whichever checks isUpdateScheduled second finds it already set.
                            showStack(homeStack);
                        }
                    }
                }
                return null;
            });
        }
    }

    /**
     * Records a new operation with the given tag on the current navigation stack.
     *
     * @param tag    Tag of the new operation, may be null.
     * @param action Configures the new operation before it is recorded.
     */
    @MainThread
    public void pushStack(String tag, Function1<? super ScreenOperation, Unit> action) {
        applyAction(() -> {
            // The operation is created with every container key, then the action sets its
            // contents.
            ScreenOperation op = new ScreenOperation(tag, containerConfigs.keySet());
            action.invoke(op);
            StackState stackState = stackStates.get(currentStack);
            // If the current stack has no StackState, the operation is built but discarded.
            if (stackState != null) {
                stackState.operations.add(op);
                return Unit.INSTANCE;
            }
            return null;
        });
    }

}
