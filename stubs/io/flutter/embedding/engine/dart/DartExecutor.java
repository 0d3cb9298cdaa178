// Stand-in for Flutter's DartExecutor, the engine's messenger. With no Dart VM here, messages from
// Dart come in through handleMessageFromDart (the launcher plays Dart), and messages that the
// platform side sends to Dart go to the one handler set with setDartHandler.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private volatile DartHandler dartHandler;

    /** Dart's side: receives what the platform sends on any channel. */
    public interface DartHandler {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void setDartHandler(DartHandler handler) {
        dartHandler = handler;
    }

    public java.util.Set<String> channels() {
        return new java.util.TreeSet<>(handlers.keySet());
    }

    /** Delivers a message from Dart to the handler set for its channel; no handler replies null. */
    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        if (message != null) {
            message.rewind();
        }
        handler.onMessage(message, reply);
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        if (message != null) {
            message.rewind();
        }
        DartHandler handler = dartHandler;
        if (handler != null) {
            handler.onMessage(channel, message, callback == null ? reply -> { } : callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
