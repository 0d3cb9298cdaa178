/*
 * Static wrappers around newer platform calls: a MediaStore trash request, a route discovery
 * builder, clearing a view's insets animation callback, and an SDK extension query.
 */
package dev.renravex.mobile_scanner;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.media.RouteDiscoveryPreference;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class b_2 {
    public static PendingIntent b(ContentResolver resolver, ArrayList uris) {
        // Returns a PendingIntent the caller must launch for user consent. Passing true asks to
        // move the URIs to trash rather than restore them.
        return MediaStore.createTrashRequest(resolver, uris, true);
    }
    public static RouteDiscoveryPreference.Builder f(List preference) {
        // Passing false means discovery with these preferred features does not ask for active
        // scanning.
        return new RouteDiscoveryPreference.Builder(preference, false);
    }
    public static void k() {}
    public static void m(View view) {
        view.setWindowInsetsAnimationCallback(null);
    }
    public static int r() {
        // Reads the extension version for SDK level 30.
        return SdkExtensions.getExtensionVersion(30);
    }

}
