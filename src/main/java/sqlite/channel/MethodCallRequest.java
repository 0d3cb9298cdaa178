/*
 * Method call backed by a Flutter MethodCall. Arguments and the method name come straight from the
 * call, and the presence of "transactionId" is tested with hasArgument. Replies go to the wrapped
 * channel result, whose errors carry the code "sqlite_error".
 */
package sqlite.channel;

import com.unionpay.utils.b_2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MethodCallRequest extends b_2 {
    public final MethodCall call;

    public final ChannelResultWrapper result;

    public MethodCallRequest(MethodCall call, MethodChannel.Result result) {
        this.call = call;
        this.result = new ChannelResultWrapper(result);
    }

    @Override
    public final Object c(String key) {
        return this.call.argument(key);
    }

    @Override
    public final String d() {
        return this.call.method;
    }

    @Override
    public final ChannelResult f() {
        return this.result;
    }

    @Override
    public final boolean g() {
        return this.call.hasArgument("transactionId");
    }
}
