/*
 * Method call read from a plain argument map, with the method name stored under "method". Replies
 * go to an internal ResultHolder rather than to a channel. addResultTo() and addErrorTo() then
 * copy that holder's result or error into a response list, as {"result": value} or {"error":
 * {"code", "message", "data"}}. In batch mode, both copy methods add nothing.
 */
package sqlite.channel;

import com.unionpay.utils.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import results.ResultHolder;

public final class MapMethodCall extends b_2 {

    public final Map arguments;

    public final boolean batch;

    public final ResultHolder resultHolder = new ResultHolder(0);

    public MapMethodCall(Map map, boolean batch) {
        this.arguments = map;
        this.batch = batch;
    }

    @Override // com.unionpay.utils.b_2
    public final Object c(String str) {
        return this.arguments.get(str);
    }

    @Override // com.unionpay.utils.b_2
    public final String d() {
        return (String) this.arguments.get("method");
    }

    @Override // com.unionpay.utils.b_2
    public final boolean e() {
        return this.batch;
    }

    @Override // com.unionpay.utils.b_2
    public final ChannelResult f() {
        return this.resultHolder;
    }

    @Override // com.unionpay.utils.b_2
    public final boolean g() {
        // Only checks that the key is present, so a transactionId mapped to null still counts.
        return this.arguments.containsKey("transactionId");
    }

    public final void addErrorTo(ArrayList arrayList) {
        if (this.batch) {
            return;
        }
        // The outer map wraps the inner code, message and data map under the single key "error".
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> map2 = new HashMap<>();
        ResultHolder holder = this.resultHolder;
        map2.put("code", (String) holder.errorCode);
        map2.put("message", (String) holder.errorMessage);
        map2.put("data", holder.errorData);
        map.put("error", map2);
        arrayList.add(map);
    }

    public final void addResultTo(ArrayList arrayList) {
        if (this.batch) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", this.resultHolder.result);
        arrayList.add(map);
    }
}
