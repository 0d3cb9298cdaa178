package app.json;

import androidx.camera.video.a_2;

/** A JSON format: its settings and its serializers module. */
public class JsonTreeCodec {
    public final JsonConfiguration configuration;
    public final a_2 module;

    public JsonTreeCodec(JsonConfiguration configuration, a_2 module) {
        this.configuration = configuration;
        this.module = module;
    }
}
