package com.google.android.gms.signin.internal;

import java.util.List;

/** The granted scopes of a sign-in and its token. */
public class zag {
    public final String a;
    public final List<String> b;

    public zag(String token, List<String> grantedScopes) {
        this.a = token;
        this.b = grantedScopes;
    }
}
