package b5;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.Util;

/** Parses the xs:dateTime of a timing response into epoch milliseconds. */
public final class RtspConstants {
    private RtspConstants() {
    }

    public static Object parse(String value) throws ParserException {
        return Util.parseXsDateTime(value);
    }
}
