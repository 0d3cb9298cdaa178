/*
 * Two proxies talk to one local binder that plays the engine service. Transaction code 3 is the
 * client registration: it checks the engine interface token and reads two strings. Any other code
 * checks the karaoke-feature token and reads a string and a feature number. The binder answers 0
 * for feature 1 and -1 for other non-negative features, and writes an exception back for a
 * negative one. The tests put the binder straight into each proxy's remote field.
 */
package audioengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.IBinder;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Huawei audio-engine proxies against a local binder that answers as the engine service would. */
@RunWith(RobolectricTestRunner.class)
public class AudioEngineProxyTest {
    /** The engine's side: checks the interface token, reads the arguments, answers. */
    static final class Engine extends KaraokeFeatureStub {
        /**
         * Records the strings in the order the proxies sent them, so the test can check the
         * argument order.
         */
        final List<Object> read = new ArrayList<>();

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code == 3) {
                // enforceInterface throws if the caller wrote a different token, so a proxy
                // sending the wrong token fails this test.
                data.enforceInterface("com.huawei.multimedia.audioengine.IHwAudioEngine");
                read.add(data.readString());
                read.add(data.readString());
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
            String extra = data.readString();
            int feature = data.readInt();
            read.add(extra);
            if (feature < 0) {
                // The exception is written into the reply parcel. The proxy rethrows it when it
                // reads the reply, which is what the exception test expects.
                reply.writeException(new IllegalArgumentException("no feature " + feature));
            } else {
                reply.writeNoException();
                reply.writeInt(feature == 1 ? 0 : -1);
            }
            return true;
        }
    }

    @Test
    public void registerClientAndQueryFeatureAreAnswered() throws Exception {
        Engine engine = new Engine();
        AudioEngineProxy audioEngine = new AudioEngineProxy();
        audioEngine.remote = engine;
        audioEngine.registerClient("ai.calvalia.chatto");
        KaraokeFeatureProxy karaoke = new KaraokeFeatureProxy();
        karaoke.mRemote = engine;
        assertEquals(0, karaoke.queryFeature(1, "karaoke"));
        assertEquals(-1, karaoke.queryFeature(2, "karaoke"));
        // Registration sends the package name and then a version string. Each of the two feature
        // queries sends its extra string once.
        assertEquals(List.of("ai.calvalia.chatto", "1.0.3", "karaoke", "karaoke"), engine.read);
    }

    @Test
    public void anExceptionFromTheEngineReachesTheCaller() {
        KaraokeFeatureProxy karaoke = new KaraokeFeatureProxy();
        karaoke.mRemote = new Engine();
        assertThrows(IllegalArgumentException.class, () -> karaoke.queryFeature(-1, "karaoke"));
    }
}
