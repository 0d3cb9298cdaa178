package b6;

import android.net.Uri;

import java.util.Map;

/** Makes the extractors for a stream. */
public interface r_2 {
    o[] a(Uri uri, Map responseHeaders);
}
