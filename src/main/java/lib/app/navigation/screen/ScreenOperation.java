package lib.app.navigation.screen;

import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import lib.app.navigation.Navigator;

/**
 * One entry of a navigation stack: the content it sets for some containers, under an optional
 * tag. Containers it does not set show what older entries set.
 */
public final class ScreenOperation {

    @Nullable
    public final String tag;
    public final Set<Navigator.Container> availableContainers;
    public final Map<Navigator.Container, Navigator.Content> contents = new LinkedHashMap<>();

    public ScreenOperation(@Nullable String tag, Set<Navigator.Container> availableContainers) {
        this.tag = tag;
        this.availableContainers = availableContainers;
    }

    /**
     * Puts the factory's screen into the main container, when this operation has one.
     */
    public void putScreen(ScreenFactory factory) {
        if (availableContainers.contains(Navigator.Container.MAIN)) {
            contents.put(Navigator.Container.MAIN, new Navigator.Content.Filled(factory.getScreen()));
        }
    }
}
