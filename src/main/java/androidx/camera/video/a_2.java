package androidx.camera.video;

/**
 * Merged class; here the serializers module that the JSON codecs (app.json.JsonTreeCodec) carry,
 * and device_watch's NFC bridge: a the connected MIFARE Classic tag, b the activity, c the
 * (Intent) -> Unit that hands tag intents on, d the context.
 */
public class a_2 {
    /** As a primitive set builder: a the entries in order, b the primary, c the annotations, d the primitive class (in the dual surface role: the processor that outputs go to), e_3 the entries by key id (null once built). */
    public Object a;
    public Object b;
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
        ((java.util.List) a).add(entry);
        if (primary) {
            if (b != null) {
                throw new IllegalStateException("you cannot set two primary primitives");
            }
            b = entry;
        }
    }

    /** NFC bridge: closes the tag's connection, if any. */
    public void s() {
        if (a instanceof android.nfc.tech.MifareClassic) {
            try {
                ((android.nfc.tech.MifareClassic) a).close();
            } catch (java.io.IOException ignored) {
                // already closed
            }
        }
    }

    /** NFC bridge: stops foreground dispatch to the activity; false without an activity or adapter. */
    public boolean u() {
        if (!(b instanceof android.app.Activity)) {
            return false;
        }
        android.nfc.NfcAdapter adapter = android.nfc.NfcAdapter.getDefaultAdapter((android.app.Activity) b);
        if (adapter == null) {
            return false;
        }
        try {
            adapter.disableForegroundDispatch((android.app.Activity) b);
            return true;
        } catch (IllegalStateException notResumed) {
            return false;
        }
    }

    /** NFC bridge: a tag intent keeps its tag as the MIFARE Classic tag, then goes on to c. */
    public boolean z(android.content.Intent intent) {
        android.nfc.Tag tag = intent.getParcelableExtra(android.nfc.NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            a = android.nfc.tech.MifareClassic.get(tag);
        }
        if (c instanceof kotlin.jvm.functions.Function1) {
            ((kotlin.jvm.functions.Function1<android.content.Intent, Object>) c).invoke(intent);
        }
        return tag != null;
    }
}
