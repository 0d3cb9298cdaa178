/*
 * Abstract char iterable whose iterator builds a new CharRangeIterator from the stored first char
 * and a step of 1, so each loop starts afresh.
 */
package range;

import com.google.android.gms.internal.mlkit_vision_common.q6_2;

import java.util.Iterator;

import io.CollectionMarker;

public abstract class CharRange implements Iterable, CollectionMarker {
    public final char first;
    public final int step;

    public CharRange() {
        this.first = (char)q6_2.f(1, 0, 1);
        this.step = 1;
    }

    @Override
    public final Iterator iterator() {
        return new CharRangeIterator(this.first, this.step);
    }
}
