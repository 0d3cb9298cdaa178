package app.camera2;

import java.util.List;

/** Encoder profiles: a the default duration, b the video profiles, c the file format, d the audio profiles. */
public interface v0_2 {
    int a();

    List b();

    int c();

    List d();
}
