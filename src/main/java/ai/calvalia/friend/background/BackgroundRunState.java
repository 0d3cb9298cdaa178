package ai.calvalia.friend.background;

import kotlin.enums.a_2;
import kotlin.enums.b_2;

/**
 * UNKNOWN keeps the undecided case apart from a definite yes or no.
 */
public enum BackgroundRunState {
    UNKNOWN,
    CAN_RUN,
    CANNOT_RUN;

    private static final a_2 $ENTRIES = b_2.a(values());
}
