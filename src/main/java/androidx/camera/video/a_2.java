package androidx.camera.video;

/** Merged class; here the serializers module that the JSON codecs (app.json.JsonTreeCodec) carry. */
public class a_2 {
    /** As a primitive set builder: a the entries in order, b the primary, c the annotations, d the primitive class (in the dual surface role: the processor that outputs go to), e_3 the entries by key id (null once built). */
    public java.util.List a;
    public lh.n b;
    public Object c;
    public Object d;
    public Object e_3;

    /** Adds an enabled key's primitives; the primary one is also kept in b. */
    public void h(Object fullPrimitive, Object legacyPrimitive, vh.c2_2 key, boolean primary) {
        if (e_3 == null) {
            throw new IllegalStateException("addPrimitive cannot be called after build");
        }
        lh.n entry = new lh.n(fullPrimitive, legacyPrimitive, key);
        ((java.util.Map<Object, java.util.List<Object>>) e_3).computeIfAbsent(key.B(), k -> new java.util.ArrayList<>()).add(entry);
        a.add(entry);
        if (primary) {
            if (b != null) {
                throw new IllegalStateException("you cannot set two primary primitives");
            }
            b = entry;
        }
    }
}
