package androidx.camera.video;

/** Merged class; here the serializers module that the JSON codecs (app.json.JsonTreeCodec) carry. */
public class a_2 {
    /** In the dual surface role: the processor that outputs go to. */
    public Object d;
}
