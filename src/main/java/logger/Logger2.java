package logger;

/** The companion instance of Logger3, which its callers read as Logger3.Companion. */
public final class Logger2 {
}
