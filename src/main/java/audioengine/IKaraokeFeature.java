/*
 * Marker binder interface with no methods of its own; the karaoke proxy and stub both implement
 * it.
 */
package audioengine;

import android.os.IInterface;

public interface IKaraokeFeature extends IInterface {}
