package kotlin.enums;

import java.util.AbstractList;

/** The app's enum entries: the constants of an enum class in declaration order. */
public final class a_2<E extends Enum<E>> extends AbstractList<E> implements EnumEntries<E> {
    private final E[] values;

    a_2(E[] values) {
        this.values = values;
    }

    @Override
    public E get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
