package oaid;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches vivo's id provider: a change reads the id of type again through manager. */
public final class IdObserver extends ContentObserver {
    public IdentifierManager manager;
    public int type;

    public IdObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager != null) {
            IdentifierManager.queryId(type);
        }
    }
}
