package background;

/** The native background of a screen: the GIF it plays. */
public class NativeBackgroundAdapter {
    public GifAnimationDrawable gifDrawable;
}
