package androidx.camera.core;

/** A wrapped image with info of its own: e, whose e() is the rotation to apply in degrees. */
public final class i2_2 extends o0_2 {
    public final Info e;

    public i2_2(s1_2 image, int rotationDegrees) {
        super(image);
        this.e = new Info(rotationDegrees);
    }

    @Override
    public Object x() {
        return e;
    }

    public static final class Info {
        private final int rotationDegrees;

        public Info(int rotationDegrees) {
            this.rotationDegrees = rotationDegrees;
        }

        public int e() {
            return rotationDegrees;
        }
    }
}
