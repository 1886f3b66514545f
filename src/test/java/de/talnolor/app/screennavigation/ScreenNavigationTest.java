package de.talnolor.app.screennavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.talnolor.FragmentUtils;
import app.talnolor.TalnolorDialogFragment;
import app.talnolor.TouchPassthroughFragment;
import de.talnolor.app.menu.navigationactions.DefaultStackNavigationAction;
import kotlin.Unit;
import lib.app.navigation.Navigator;
import lib.app.navigation.screen.ContainerConfig;

/**
 * Screens pushed through the navigator as the main activity sets it up: back pops the current
 * stack, a single-entry stack gives way to the home stack, and a screen's own back action comes
 * first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ScreenNavigationTest {

    /** A menu stack whose first screen is created anew each time it is populated. */
    static final class TestStack extends DefaultStackNavigationAction {
        final List<TalnolorDialogFragment> created = new ArrayList<>();

        TestStack(String tag) {
            super(tag, 0, 0);
        }

        @Override
        public TalnolorDialogFragment createScreen(FragmentActivity activity) {
            TalnolorDialogFragment screen = new TouchPassthroughFragment();
            created.add(screen);
            return screen;
        }
    }

    private FragmentActivity activity;
    private ScreenNavigation navigation;
    private final TestStack home = new TestStack("home");
    private final TestStack other = new TestStack("other");

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(View.generateViewId());
        activity.setContentView(content);
        Map<Navigator.Container, ContainerConfig> containers = new EnumMap<>(Navigator.Container.class);
        containers.put(Navigator.Container.MAIN, new ContainerConfig(content));
        navigation = new ScreenNavigation(activity, containers, Collections.emptyList(),
                Collections.emptyList(), operation -> Unit.INSTANCE);
        navigation.setHomeStack(home);
        navigation.showStack(home);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    @Test
    public void backPopsTheStackAndLeavesOtherStacksForHome() {
        TalnolorDialogFragment homeScreen = home.created.get(0);
        assertSame(homeScreen, navigation.getCurrentScreen());
        // On the home stack with one entry, back is left to the system.
        assertFalse(activity.getOnBackPressedDispatcher().hasEnabledCallbacks());

        TalnolorDialogFragment details = new TouchPassthroughFragment();
        navigation.showScreen(details, 0);
        idle();
        assertSame(details, navigation.getCurrentScreen());
        back();
        assertSame(homeScreen, navigation.getCurrentScreen());

        navigation.showStack(other);
        idle();
        assertSame(other.created.get(0), navigation.getCurrentScreen());
        assertTrue(navigation.canNavigateBack());
        back();
        assertSame(home, navigation.getCurrentStack());
        assertSame(homeScreen, navigation.getCurrentScreen());
        assertFalse(navigation.canNavigateBack());
    }

    @Test
    public void screenBackActionComesFirstUntilItPassesThePressOn() {
        TalnolorDialogFragment details = new TouchPassthroughFragment();
        navigation.showScreen(details, 0);
        idle();
        int[] presses = {0};
        // Consumes the first press (an inner state of the screen), passes the second one on.
        details.addBackAction(() -> ++presses[0] == 1);

        back();
        assertSame(details, navigation.getCurrentScreen());
        back();
        assertEquals(2, presses[0]);
        assertSame(home.created.get(0), navigation.getCurrentScreen());
    }

    public static final class SharedModel extends ViewModel {
        boolean cleared;

        @Override
        protected void onCleared() {
            cleared = true;
        }
    }

    @Test
    public void scopedViewModelsLiveWhileAScreenOfTheScopeIsOnAStack() {
        TalnolorDialogFragment first = home.created.get(0);
        TalnolorDialogFragment second = new TouchPassthroughFragment();
        navigation.showScreen(second, 0);
        idle();
        SharedModel model = FragmentUtils.getViewModelProvider(activity, first, "scope").get(SharedModel.class);
        assertSame(model, FragmentUtils.getViewModelProvider(activity, second, "scope").get(SharedModel.class));

        back();
        assertFalse(model.cleared);
        assertSame(model, FragmentUtils.getViewModelProvider(activity, first, "scope").get(SharedModel.class));

        // Flags 12 clear the stack: no screen of the scope is left, so its view models go.
        navigation.showScreen(new TouchPassthroughFragment(), 12);
        idle();
        assertTrue(model.cleared);
    }
}
