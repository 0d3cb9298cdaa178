package androidx.compose.ui.platform;

/**
 * The owner of a composition's layout: a the measure-and-layout delegate, I whether a layout pass
 * is scheduled; e() checks the semantics for changes.
 */
public class t_2 {
    public final Layout a;
    public boolean I;
    public int semanticsChecks;

    public t_2(Layout a) {
        this.a = a;
    }

    public void e() {
        semanticsChecks++;
    }

    /** Measures and lays out what is pending (s(true): also what was not asked for); whether anything changed. */
    public interface Layout {
        boolean s(boolean forced);
    }
}
