package app.talnolor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A request takes its products from the server's product filter of its place (stored by the
 * server info task in product_filter_config.json), with the app's configuration read from
 * haf_config_merge as at the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ProductFilterRequestTest {

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        new AppMainConfig(context, new ConfigProperties(context));
    }

    private void storeServerFilters(String json) throws IOException {
        // a later modification time than any earlier file, as a new server info gives
        File file = new File(context.getFilesDir(), "product_filter_config.json");
        long previous = file.lastModified();
        try (FileOutputStream out = context.openFileOutput("product_filter_config.json", Context.MODE_PRIVATE)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        file.setLastModified(Math.max(previous + 1000, System.currentTimeMillis()));
    }

    @Test
    public void tripSearchTakesTheSelectedOptionsOfItsFilter() throws IOException {
        storeServerFilters("[{\"id\":\"TRIP_SEARCH_OPTIONS\",\"options\":["
                + "{\"key\":\"1\",\"name\":\"Long distance\",\"selected\":true},"
                + "{\"key\":\"6\",\"name\":\"Regional\",\"selected\":false},"
                + "{\"key\":\"8\",\"name\":\"Bus\",\"selected\":true}]},"
                + "{\"id\":\"STB_OPTIONS\",\"options\":[{\"key\":\"16\",\"name\":\"Tram\",\"selected\":true}]}]");

        assertEquals(1 | 8, new ConnectionRequestParams(null, null, null).getProductMask());
        // the departure board has a filter of its own
        assertEquals(16, new StationBoardQuery().getProductMask());
    }

    @Test
    public void withoutAUsableFilterNoProductIsPicked() throws IOException {
        storeServerFilters("[{\"id\":\"STB_OPTIONS\",\"options\":[{\"key\":\"16\",\"name\":\"Tram\",\"selected\":true}]}]");
        assertEquals(0, new ConnectionRequestParams(null, null, null).getProductMask());

        storeServerFilters("not json");
        assertEquals(0, new StationBoardQuery().getProductMask());
    }
}
