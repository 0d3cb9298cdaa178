package idprovider;

import android.content.Context;

/** A device-id source of one device maker. */
public interface IdSource {
    String getId(Context context);
}
