package trackselect;

/** A track selector that re-selects when the spatializer's state changes. */
public interface SelectorHost {
    void invalidate();
}
