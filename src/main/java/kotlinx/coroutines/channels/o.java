package kotlinx.coroutines.channels;

/** A channel's sending side: n(element) offers without suspending. */
public interface o {
    Object n(Object element);
}
