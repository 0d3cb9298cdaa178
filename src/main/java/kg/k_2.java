package kg;

/** The completion of a task continued with another task: c the continuation, d the result task. */
public class k_2 implements b_2, d_2, e {
    public final f c;
    public final n d;

    public k_2(f continuation, n result) {
        this.c = continuation;
        this.d = result;
    }

    @Override
    public void a(Exception error) {
        d.j(error);
    }

    @Override
    public void b() {
        d.k();
    }

    @Override
    public void c(Object value) {
        d.i(value);
    }
}
