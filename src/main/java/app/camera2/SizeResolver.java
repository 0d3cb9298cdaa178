/*
 * Turns an int format or an android.util.Size into an object of unspecified type.
 */
package app.camera2;

import android.util.Size;

public interface SizeResolver {
    Object resolveFormat(int i);

    Object resolveSize(Size size);
}
