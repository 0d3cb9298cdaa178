/*
 * Writes a small zip as the app's base APK, with two ABIs carrying libcrash.so and one carrying
 * another library. It then asks ApkUtils which ABIs hold that library and which entry to pick for
 * a preference list.
 */
package com.ralnevan.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ai.calvalia.friend.audio.AudioRouteManager;
import android.content.Context;
import com.tencent.smtt.sdk.w_2;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkUtilsTest {

    @Test
    public void findsTheNativeLibraryOfTheFirstListedAbiInTheApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("base", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[] {"lib/arm64-v8a/libcrash.so", "lib/x86_64/libcrash.so", "lib/x86_64/libother.so"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
                zip.closeEntry();
            }
        }
        context.getApplicationInfo().sourceDir = apk.getPath();
        // Split APKs are cleared so that the base file is the one under test.
        context.getApplicationInfo().splitSourceDirs = null;

        String[] abis = ApkUtils.findLibraryAbis(context, "libcrash.so");
        // The order of the returned ABIs is not asserted, so they are sorted before comparing.
        java.util.Arrays.sort(abis);
        assertArrayEquals(new String[] {"arm64-v8a", "x86_64"}, abis);

        AudioRouteManager logger = new AudioRouteManager(null);
        // mips has no entry, so the first listed ABI that does have one, x86_64, is chosen ahead
        // of arm64-v8a.
        w_2 found = ApkUtils.findLibraryEntry(context, new String[] {"mips", "x86_64", "arm64-v8a"}, "libcrash.so", logger);
        assertEquals("lib/x86_64/libcrash.so", ((java.util.zip.ZipEntry) found.b).getName());
        ((java.util.zip.ZipFile) found.a).close();
        // A preference list whose ABI has no such entry gives null.
        assertNull(ApkUtils.findLibraryEntry(context, new String[] {"x86"}, "libcrash.so", logger));
    }
}
