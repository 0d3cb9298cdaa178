package ai.calvalia.proxy.rproxy.protocol;

import passthrough.PassthroughCompanion;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Wire message types, each with a one-byte code. The RECONNECT pair uses 13/14 and follows
 * UNREGISTER's 11/12; 7 to 10 are unused.
 */
public enum PassthroughMessageType {
    REGISTER((byte) 1),
    REGISTER_RESP((byte) 2),
    HEARTBEAT((byte) 3),
    HEARTBEAT_RESP((byte) 4),
    NEW_CONNECTION((byte) 5),
    CONNECTION_RESP((byte) 6),
    RECONNECT((byte) 13),
    RECONNECT_RESP((byte) 14),
    UNREGISTER((byte) 11),
    UNREGISTER_RESP((byte) 12);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final PassthroughCompanion Companion = new PassthroughCompanion();
    /**
     * Codes must stay fixed and unique, because the other side reads the same byte values.
     */
    private final byte code;

    PassthroughMessageType(byte code) {
        this.code = code;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final byte getCode() {
        return this.code;
    }
}
