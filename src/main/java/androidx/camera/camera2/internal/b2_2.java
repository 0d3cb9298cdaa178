package androidx.camera.camera2.internal;

import com.google.android.gms.common.ConnectionResult;

import java.util.Set;

/**
 * The connection callbacks of an API client: a the client, b and e_3 the account accessor and
 * scopes once signed in, c whether the client is ready for them; k hears a failed connection.
 */
public class b2_2 {
    public final Object a;
    public wf.c_2 b;
    public Set<?> e_3;
    public boolean c;
    public ConnectionResult failure;

    public b2_2(Object client) {
        this.a = client;
    }

    public void k(ConnectionResult result) {
        failure = result;
    }
}
