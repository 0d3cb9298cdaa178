/*
 * Passes its configuration and a_2 module unchanged to the JsonTreeCodec constructor.
 */
package app.json;

import androidx.camera.video.a_2;

public final class JsonTreeEncoder extends JsonTreeCodec {

    public JsonTreeEncoder(JsonConfiguration configuration, a_2 module) {
        super(configuration, module);
    }
}
