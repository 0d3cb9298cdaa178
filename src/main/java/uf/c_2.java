package uf;

import java.util.Set;


/** An API client: d asks for its remote service with an account accessor and scopes. */
public interface c_2 {
    void d(wf.c_2 accessor, Set<?> scopes);

    void disconnect();
}
