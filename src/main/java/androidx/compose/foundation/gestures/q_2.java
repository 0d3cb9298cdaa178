package androidx.compose.foundation.gestures;

/** A gesture's result callback: invoke(done) with whether it went through. */
public interface q_2 {
    void invoke(Boolean done);
}
