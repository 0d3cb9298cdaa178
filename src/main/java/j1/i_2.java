/*
 * Holds a duration, a file format and two profile lists, and returns them through the interface
 * getters.
 */
package j1;

import java.util.List;

/** Immutable encoder profiles. */
public final class i_2 implements app.camera2.v0_2 {
    public final int a;
    public final int c;
    public final List d;
    public final List b;

    private i_2(int a, int c, List d, List b) {
        this.a = a;
        this.c = c;
        this.d = d;
        this.b = b;
    }

    /**
     * Arguments go to a, c, d and b in that order, so a() gives the duration, c() the file format,
     * d() the audio list and b() the video list; both lists are stored as passed, not copied.
     */
    public static i_2 e(int duration, int fileFormat, List audioProfiles, List videoProfiles) {
        return new i_2(duration, fileFormat, audioProfiles, videoProfiles);
    }

    @Override
    public int a() {
        return a;
    }

    @Override
    public List b() {
        return b;
    }

    @Override
    public int c() {
        return c;
    }

    @Override
    public List d() {
        return d;
    }
}
