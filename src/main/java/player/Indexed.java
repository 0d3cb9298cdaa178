package player;

/** A playlist item's place. */
public class Indexed {
    public int index;
}
