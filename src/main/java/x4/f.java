package x4;

import android.os.IBinder;

import o7.r_2;

/** A connected media browser client: d its callbacks; unlinked from the binder's death when it unregisters. */
public class f implements IBinder.DeathRecipient {
    public final r_2 d;

    public f(r_2 callbacks) {
        this.d = callbacks;
    }

    @Override
    public void binderDied() {
    }
}
