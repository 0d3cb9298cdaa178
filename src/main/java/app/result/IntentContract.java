/*
 * Base for contracts that build an Intent from an input and turn a result code plus the returned
 * Intent into an output.
 */
package app.result;

import android.content.Context;
import android.content.Intent;

import app.contract.SynchronousResult;

public abstract class IntentContract {

    public abstract Intent createIntent(Context context, Object obj);

    /**
     * Returns null unless a subclass supplies an immediate result.
     */
    public SynchronousResult getSynchronousResult(Context context, Object obj) {
        return null;
    }

    public abstract Object parseResult(int i, Intent intent);
}
