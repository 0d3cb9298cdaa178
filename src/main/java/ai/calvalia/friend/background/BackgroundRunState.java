/*
 * Enumerates three run states, with the entry list cached once in $ENTRIES.
 */
package ai.calvalia.friend.background;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BackgroundRunState {
    UNKNOWN,
    CAN_RUN,
    CANNOT_RUN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
