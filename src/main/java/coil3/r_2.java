package coil3;

/** The image loader built from options a. */
public final class r_2 {
    public final q_2 a;

    public r_2(q_2 a) {
        this.a = a;
    }
}
