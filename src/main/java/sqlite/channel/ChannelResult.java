/*
 * Reply sink for a method call: either one success value, or an error message with details.
 */
package sqlite.channel;

public interface ChannelResult {
    void success(Object result);

    void error(String message, Object details);
}
