package yh;

import java.util.Set;

/** A set filled lazily: a holds providers until b exists, then their values go into b. */
public class l_2 {
    public final Set<Object> a;
    public Set<Object> b;

    public l_2(Set<Object> providers) {
        this.a = providers;
    }
}
