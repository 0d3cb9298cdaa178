package coil3;

import java.util.List;

/** The image loader's components: interceptors a, mappers b, keyers c, fetcher factories d, decoder factories e. */
public final class d_2 {
    public final List a;
    public final List b;
    public final List c;
    public final List d;
    public final List e;

    public d_2(List a, List b, List c, List d, List e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
