package scanner;

/** The LE scanner's state: scanning while a scan runs. */
public class LeScanner {
    public boolean scanning;
}
