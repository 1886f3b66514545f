package lib.app.navigation.screen;

import androidx.fragment.app.FragmentManager;

import java.util.LinkedHashMap;
import java.util.Map;

import lib.app.navigation.Navigator;

/**
 * Holds what was last applied to each container, so that unchanged containers are left alone.
 */
public final class FragmentStateApplier {

    public final FragmentManager fragmentManager;
    public final Map<Navigator.Container, ? extends ContainerConfig> containerConfigs;
    public final Map<Navigator.Container, Navigator.Content> appliedState = new LinkedHashMap<>();

    public FragmentStateApplier(FragmentManager fragmentManager, Map<Navigator.Container, ? extends ContainerConfig> containerConfigs) {
        this.fragmentManager = fragmentManager;
        this.containerConfigs = containerConfigs;
        // Every container starts out empty.
        for (Navigator.Container container : containerConfigs.keySet()) {
            appliedState.put(container, Navigator.Content.Empty.INSTANCE);
        }
    }
}
