package session;

import app.dispatch2.ResultCallback;

/** Callback of a submitted input buffer's end: a failure goes back to the owner's onFailure. */
public class SessionIdHolder implements ResultCallback {
    private final ResultCallback owner;
    private final int kind;

    public SessionIdHolder(ResultCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable t) {
        owner.onFailure(t);
    }
}
