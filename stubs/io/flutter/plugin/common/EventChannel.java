// Stand-in for Flutter's EventChannel: Dart's "listen" and "cancel" method calls start and stop a
// stream; each event goes back to Dart as a success or error envelope on the same channel.
package io.flutter.plugin.common;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            try {
                // A second listen just calls onListen again. Flutter's channel first calls
                // onCancel for the active stream, and the old sink stops sending.
                if ("listen".equals(call.method)) {
                    handler.onListen(call.arguments, new Sink());
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } else if ("cancel".equals(call.method)) {
                    // Here cancel always succeeds, even with no active stream, and the sink keeps
                    // sending afterwards. Flutter's channel replies with an error in that case and
                    // drops a cancelled sink's events.
                    handler.onCancel(call.arguments);
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } else {
                    reply.reply(null);
                }
            } catch (RuntimeException e) {
                android.util.Log.e("EventChannel#" + name, "Failed to " + call.method, e);
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        });
    }

    private final class Sink implements EventSink {
        private final AtomicBoolean ended = new AtomicBoolean(false);

        @Override
        public void success(Object event) {
            if (!ended.get()) messenger.send(name, codec.encodeSuccessEnvelope(event));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!ended.get()) messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void endOfStream() {
            if (!ended.getAndSet(true)) messenger.send(name, null);
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
