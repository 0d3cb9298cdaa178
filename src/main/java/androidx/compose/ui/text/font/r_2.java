/*
 * Wraps a font weight as an int that equals and hashes by that int alone, so a new r_2(400) equals
 * the shared constant d.
 */
package androidx.compose.ui.text.font;

import java.util.function.IntSupplier;

/** A font weight, 1..1000; {@link #d} is the normal weight (400). */
public final class r_2 implements IntSupplier {
    public static final r_2 d = new r_2(400);

    public final int a;

    public r_2(int weight) {
        this.a = weight;
    }

    @Override
    public int getAsInt() {
        return a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof r_2 && ((r_2) other).a == a;
    }

    @Override
    public int hashCode() {
        return a;
    }
}
