/*
 * A parcelable request that carries an account to resolve, together with a session id and a
 * sign-in account. Fields a to d hold the version code, account, session id and sign-in account,
 * in constructor order.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcelable;
import android.support.v4.media.ParcelCreator;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** A request to resolve the signed-in account: the account, session id and sign-in account. */
public class zat {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<zat> CREATOR = (Parcelable.Creator) new ParcelCreator(28);
    public final int a;
    public final Account b;
    public final int c;
    public final GoogleSignInAccount d;

    public zat(int versionCode, Account account, int sessionId, GoogleSignInAccount signInAccount) {
        this.a = versionCode;
        this.b = account;
        this.c = sessionId;
        this.d = signInAccount;
    }
}
