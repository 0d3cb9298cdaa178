package sheet;

/** Drags a sheet to its resting place: settle() moves it one step on and tells whether it is still moving. */
public class SheetHelper {
    private int stepsLeft;

    /** Starts a settle of the given number of steps. */
    public void start(int steps) {
        stepsLeft = steps;
    }

    public boolean settle() {
        if (stepsLeft <= 0) {
            return false;
        }
        stepsLeft--;
        return true;
    }
}
