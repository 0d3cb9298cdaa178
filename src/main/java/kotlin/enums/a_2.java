package kotlin.enums;

import java.util.AbstractList;

/** The app's name for an enum's entries (EnumEntries): its constants in declaration order. */
public final class a_2<E> extends AbstractList<E> {
    private final E[] entries;

    a_2(E[] entries) {
        this.entries = entries;
    }

    @Override
    public E get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
