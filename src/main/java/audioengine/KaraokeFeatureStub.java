/*
 * Abstract Binder base for the karaoke interface that holds one constant, NONE, set to zero.
 */
package audioengine;

import android.os.Binder;

public abstract class KaraokeFeatureStub extends Binder implements IKaraokeFeature {
    public static final int NONE;

    static {
        NONE = 0;
    }
}
