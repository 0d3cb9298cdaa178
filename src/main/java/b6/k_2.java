package b6;

import java.util.List;

/** A registration under keys e; the first key names it. */
public final class k_2 {
    public final List<Long> e;

    public k_2(List<Long> e) {
        this.e = e;
    }
}
