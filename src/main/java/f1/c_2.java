/*
 * Copies the given features into an insertion-ordered set, dropping duplicates; toString prints
 * them after FeatureGroup.
 */
package f1;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** A group of features used together. */
public final class c_2 {
    public final Set<Object> a;

    public c_2(Collection<?> features) {
        this.a = new LinkedHashSet<>(features);
    }

    @Override
    public String toString() {
        return "FeatureGroup" + a;
    }
}
