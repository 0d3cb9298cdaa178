package g5;

/** Keeps the audio capabilities current: j the attributes, i the routed device, h the last capabilities. */
public class d_2 {
    public Object j;
    public Object i;
    public b_2 h;

    public void a(b_2 capabilities) {
        h = capabilities;
    }
}
