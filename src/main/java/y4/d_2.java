package y4;

/** The audio attributes that a player plays with. */
public final class d_2 {
}
