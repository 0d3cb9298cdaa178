package kotlin.collections;

/** The int-array holder's (kind 2) second slot; nothing reads it. */
public final class IntHolderSlot {
}
