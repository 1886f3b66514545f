package lib.app.navigation;

import androidx.annotation.Nullable;

import java.util.Objects;

import lib.app.navigation.screen.NavigationStack;
import lib.app.ui.NavigationScreen;

/**
 * Navigation between screens of an activity: screens are shown in containers of the activity's
 * layout and recorded on navigation stacks (one per main menu entry).
 */
public interface Navigator {

    /**
     * The areas of the activity layout that can hold a screen.
     */
    enum Container {
        MAIN
    }

    /**
     * What a container shows: a screen, or nothing.
     */
    abstract class Content {

        public static final class Filled extends Content {
            public final NavigationScreen screen;

            public Filled(NavigationScreen screen) {
                this.screen = screen;
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof Filled && Objects.equals(((Filled) o).screen, screen);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(screen);
            }
        }

        public static final class Empty extends Content {
            public static final Empty INSTANCE = new Empty();

            private Empty() {
            }
        }
    }

    /**
     * Shows the screen on the current stack; flags 12 clears that stack first.
     */
    void showScreen(NavigationScreen screen, int flags);

    void showScreenInStack(NavigationScreen screen, NavigationStack stack, int flags);

    void showDialog(NavigationScreen screen);

    void showStack(NavigationStack stack);

    void setHomeStack(NavigationStack stack);

    NavigationStack getHomeStack();

    NavigationStack getCurrentStack();

    @Nullable
    NavigationScreen getCurrentScreen(boolean onlyOnMainArea);

    void goBack();
}
