package app.talnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The home screen's modules come from the configured names (HOME_MODULE_*): known ones in their order, others dropped. */
public class HomeModuleRegistryTest {

    @Test
    public void configuredNamesResolveToModulesInOrder() {
        List<HomeModule> modules = HomeModuleRegistry.resolveModules(
                Arrays.asList("CONNECTION_REQUEST", "NO_SUCH_MODULE", "MAP", "RSS_1", "NEARBY_DEPARTURES"));

        assertEquals(4, modules.size());
        assertEquals("tripplanner", modules.get(0).id);
        assertEquals("map", modules.get(1).id);
        assertEquals(15, modules.get(2).type);
        assertEquals("nearbydepartures", modules.get(3).id);
        assertNull(HomeModuleRegistry.findByName("map"));
    }
}
