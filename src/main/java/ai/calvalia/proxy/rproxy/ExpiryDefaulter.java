package ai.calvalia.proxy.rproxy;

import java.time.Instant;
import java.util.function.UnaryOperator;

/**
 * Maps a null expiry to one minute from now and passes any non-null instant through unchanged.
 */
public final class ExpiryDefaulter implements UnaryOperator {

    @Override
    public final Object apply(Object p) {
        Instant instant = (Instant)p;
        Instant instant2;
        if (instant == null) {
            // 60000 ms is 60 s, measured from the time of the call.
            instant2 = Instant.now().plusMillis(60000L);
        } else {
            instant2 = instant;
        }
        return instant2;
    }
}
