package replies;

import io.flutter.plugin.common.MethodChannel;

/** A method call's pending reply: result gets the value once it is known. */
public class ValueReply {
    public final MethodChannel.Result result;

    public ValueReply(MethodChannel.Result result) {
        this.result = result;
    }
}
