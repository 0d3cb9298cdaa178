package androidx.camera.core;

import java.util.function.Consumer;

/**
 * The analysis of the newest image: w its lock, x the image waiting for the analyzer, y the posted
 * analysis; f(image) hands an image to the analyzer and closes it after.
 */
public class e1_2 {
    public final Object w = new Object();
    public s1_2 x;
    public Object y;
    private final Consumer<s1_2> analyzer;

    public e1_2(Consumer<s1_2> analyzer) {
        this.analyzer = analyzer;
    }

    public void f(s1_2 image) {
        try {
            analyzer.accept(image);
        } finally {
            image.close();
        }
    }
}
