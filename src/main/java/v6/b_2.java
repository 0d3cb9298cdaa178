package v6;

/** The sample sizes of a track: i reads the next size, k is the sample count, m the fixed size. */
public interface b_2 {
    int i();

    int k();

    int m();
}
