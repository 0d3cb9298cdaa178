package coil3.request;

import android.content.Context;

import java.util.Map;

import okio.FileSystem;

/** The options of one image request: context, file system and extras. */
public final class k_2 {
    public final Context a;
    public final FileSystem f;
    public final Map<f, Object> extras;

    public k_2(Context context, FileSystem fileSystem, Map<f, Object> extras) {
        this.a = context;
        this.f = fileSystem;
        this.extras = extras;
    }
}
