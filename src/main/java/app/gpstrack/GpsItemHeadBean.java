package app.gpstrack;

/** One coordinate of a GPS track head: kind 1 longitude, 0 latitude; degree holds ddmm, minDec the minute fraction. */
public final class GpsItemHeadBean {
    public final int kind;
    public int degree;
    public int dir;
    public int minDec;
    public double degValue;

    public GpsItemHeadBean(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return (kind == 1 ? "GpsItemHeadLngBean{" : "GpsItemHeadLatBean{") + "degree=" + degree + ", dir=" + dir
                + ", minDec=" + minDec + ", degValue=" + degValue + '}';
    }
}
