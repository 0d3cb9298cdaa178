package text;

/** The subtitle cues shown at one time. */
public class CueGroup {
}
