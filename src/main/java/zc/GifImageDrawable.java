package zc;

/** A decoded GIF: its state holds the loader of its frames. */
public final class GifImageDrawable {
    public final State state;

    public GifImageDrawable(Object frameLoader) {
        this.state = new State(frameLoader);
    }

    /** What the drawable shares with its copies. */
    public static final class State {
        public final Object frameLoader;

        State(Object frameLoader) {
            this.frameLoader = frameLoader;
        }
    }
}
