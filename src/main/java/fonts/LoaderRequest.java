package fonts;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import com.google.android.gms.internal.mlkit_vision_common.l6_2;

/**
 * Loads the emoji font of a font request: lock guards callback (who hears of the load; null once it
 * is done), fetchFont asks the font provider, cleanUp drops the callback.
 */
public class LoaderRequest {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public final Object fontLoader;
    public l6_2 callback;

    public LoaderRequest(Context context, FontRequest request, Object fontLoader, l6_2 callback) {
        this.context = context;
        this.request = request;
        this.fontLoader = fontLoader;
        this.callback = callback;
    }

    /** The provider's font; a failed fetch throws. */
    public FontsContractCompat.FontInfo fetchFont() throws PackageManager.NameNotFoundException {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
