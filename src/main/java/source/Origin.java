package source;

/** Where a loaded value came from. */
public class Origin {
}
