package sheet;

/** Moves a dragged sheet to its resting place; settle() tells whether it is still moving. */
public class SheetHelper {
    public boolean settling;

    public boolean settle() {
        return settling;
    }
}
