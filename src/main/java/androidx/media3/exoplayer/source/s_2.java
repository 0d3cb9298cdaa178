package androidx.media3.exoplayer.source;

/** A load's info (what was loaded, from where). */
public class s_2 {
}
