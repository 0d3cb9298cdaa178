package imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Configuration;
import app.image.mapping.ImageSourceMapper;
import org.robolectric.RuntimeEnvironment;
import coil3.request.f;
import coil3.request.k_2;
import coil3.s_2;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import okio.FileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CacheKeyTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileKeyCarriesTheModificationTimeUnlessTurnedOff() throws Exception {
        File file = tmp.newFile("photo.jpg");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        file.setLastModified(1_700_000_000_000L);
        s_2 uri = new ImageSourceMapper(1).map(file, null);
        k_2 options = new k_2(context, FileSystem.SYSTEM, Map.of());
        FileCacheKeyResolver keyer = new FileCacheKeyResolver();
        assertEquals(file.getPath() + "-1700000000000", keyer.key(uri, options));
        assertNull(keyer.key(uri, new k_2(context, FileSystem.SYSTEM, Map.of(f.b, false))));
        assertNull(keyer.key(new ImageSourceMapper(4).map("file:///android_asset/a.png", options), options));
        assertNull(keyer.key(new ImageSourceMapper(4).map("https://example.invalid/a.png", options), options));
    }

    @Test
    @Config(qualifiers = "night")
    public void resourceKeyAddsTheNightModeBits() {
        k_2 options = new k_2(context, FileSystem.SYSTEM, Map.of());
        s_2 uri = new ImageSourceMapper(3).map(android.R.drawable.ic_delete, options);
        assertEquals("android.resource://" + context.getPackageName() + "/" + android.R.drawable.ic_delete
                + ":" + Configuration.UI_MODE_NIGHT_YES, new ResourceCacheKeyResolver(0).key(uri, options));
        assertNull(new ImageSourceMapper(3).map(0x7f7f0000, options));
        assertNull(new ResourceCacheKeyResolver(0).key(new ImageSourceMapper(4).map("content://media/1", options), options));
        assertEquals("content://media/1", new ResourceCacheKeyResolver(1).key(new ImageSourceMapper(4).map("content://media/1", options), options));
    }
}
