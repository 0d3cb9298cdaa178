/*
 * Adapts a Flutter MethodChannel result to ChannelResult. Success values pass through unchanged,
 * and every error goes out under the fixed code "sqlite_error".
 */
package sqlite.channel;

import io.flutter.plugin.common.MethodChannel;

public final class ChannelResultWrapper implements ChannelResult {
    public final MethodChannel.Result channelResult;

    public ChannelResultWrapper(MethodChannel.Result channelResult) {
        this.channelResult = channelResult;
    }

    @Override
    public final void success(Object result) {
        this.channelResult.success(result);
    }

    @Override
    public final void error(String message, Object details) {
        this.channelResult.error("sqlite_error", message, details);
    }
}
