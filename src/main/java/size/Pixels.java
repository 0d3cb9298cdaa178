/*
 * Value type holding a pixel count as a Dimension; equals, hashCode and toString use only that
 * count.
 */
package size;

public final class Pixels implements Dimension {
    public final int pixels;

    public Pixels(int px) {
        this.pixels = px;
    }

    @Override
    public final boolean equals(Object object) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(object instanceof Pixels)) {
            return false;
        }
        return this.pixels == ((Pixels) object).pixels;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.pixels);
    }

    @Override
    public final String toString() {
        return "Pixels(px=" + this.pixels + ")";
    }
}
