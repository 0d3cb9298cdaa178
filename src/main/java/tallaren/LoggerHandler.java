/*
 * Subclass of GxLoggerHandler that adds no members, so the base behaviour applies unchanged.
 */
package tallaren;

import com.tallaren.mas.utils.GxLoggerHandler;

public final class LoggerHandler extends GxLoggerHandler {
}
