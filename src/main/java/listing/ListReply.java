package listing;

import io.flutter.plugin.common.EventChannel;

/** Where a list of names is sent: the stream's sink (null while nobody listens). */
public interface ListReply {
    EventChannel.EventSink getResult();
}
