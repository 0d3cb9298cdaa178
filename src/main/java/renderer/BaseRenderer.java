package renderer;

/** The base of the media renderers: a lock and the track selection listener it guards. */
public class BaseRenderer {
    public static final class SelectionListener {
        public final Object lock = new Object();
    }

    public final Object lock = new Object();
    public SelectionListener selectionListener;
}
