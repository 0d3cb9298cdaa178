package vf;

import java.util.Set;

import androidx.camera.camera2.internal.b2_2;

/** A sign-in coordinator: h the connection callbacks, g the sign-in client, e the scopes. */
public class s_2 {
    public final b2_2 h;
    public final uf.c_2 g;
    public final Set<?> e;

    public s_2(b2_2 callbacks, uf.c_2 client, Set<?> scopes) {
        this.h = callbacks;
        this.g = client;
        this.e = scopes;
    }
}
