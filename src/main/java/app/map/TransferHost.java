package app.map;

/** The settings object that ConfigHolder keeps. */
public final class TransferHost {
}
