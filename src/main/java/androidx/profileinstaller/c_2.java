package androidx.profileinstaller;

/** Receives the profile installer's diagnostics (d) and results (e). */
public interface c_2 {
    void d();

    void e(int resultCode, Object attachInfo);
}
