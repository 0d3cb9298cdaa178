/*
 * Converts an image source into an s_2 through o.i or o.a, picking the branch from the kind fixed
 * at construction rather than from data's runtime type; a data object of the wrong type for that
 * kind throws ClassCastException at the cast.
 */
package app.image.mapping;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import coil3.o;
import coil3.request.k_2;
import coil3.s_2;

import java.io.File;

import okio.Path;

public final class ImageSourceMapper {

    public final int kind;

    public ImageSourceMapper(int moduleType) {
        kind = moduleType;
    }

    public final s_2 map(Object data, k_2 options) {
        switch (kind) {
            case 0: {
                return o.i(((Uri)data).toString());
            }
            case 1: {
                File file = (File) data;
                return o.a(file.getPath());
            }
            case 2: {
                return o.a(((Path)data).toString());
            }
            case 3: {
                int resId = ((Number) data).intValue();
                Context context = options.a;
                // Looking up the entry name checks that resId exists in the context's resources;
                // an unknown id yields null instead of an android.resource URI.
                try {
                    String entryName = context.getResources().getResourceEntryName(resId);
                    if (entryName == null) {
                        return null;
                    }
                } catch (Resources.NotFoundException ignored) {
                    return null;
                }

                return o.i("android.resource://" + context.getPackageName() + "/" + resId);
            }
            // Any kind other than 0 to 3 treats data as a String.
            default: {
                return o.i((String) data);
            }
        }
    }
}
