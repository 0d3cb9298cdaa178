package render;

/** Renders a texture to its outputs; closed stops it, refresh() renders (or, once closed, releases) again. */
public class TextureRenderer {
    public volatile boolean closed;
    public volatile boolean released;

    public void refresh() {
        if (closed) {
            released = true;
        }
    }
}
