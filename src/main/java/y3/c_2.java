package y3;

/** The screen density that sizes are converted with. */
public interface c_2 {
}
