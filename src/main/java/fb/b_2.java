package fb;

import android.os.RemoteException;

/** A call run on a connected client; completion is the task's completion source. */
public interface b_2 {
    void accept(Object client, Object completion) throws RemoteException;
}
