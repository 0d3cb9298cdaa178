package androidx.camera.core;

import java.io.File;

/** Where a taken picture is saved: a its file. */
public class j1_2 {
    public final File a;

    public j1_2(File file) {
        this.a = file;
    }
}
