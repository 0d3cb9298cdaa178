package app.camera2;

import java.util.List;

/** A capture request's configuration: a its surfaces, b its options, c its template. */
public class m0 {
    public final List<s0_2> a;
    public final List<Object> b;
    public final int c;

    public m0(List<s0_2> surfaces, List<Object> options, int template) {
        this.a = surfaces;
        this.b = options;
        this.c = template;
    }
}
