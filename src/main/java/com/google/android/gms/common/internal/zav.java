/*
 * A parcelable answer to account resolution: b holds the accessor binder and c its
 * ConnectionResult, both final. The five-argument constructor also sets flags d and e, for saving
 * the default account and for cross-client auth.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.media.ParcelCreator;

import com.google.android.gms.common.ConnectionResult;

/** The account-resolution part of a sign-in answer: b the account accessor binder, c its result. */
public class zav {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<zav> CREATOR = (Parcelable.Creator) new ParcelCreator(29);
    public final IBinder b;
    public final ConnectionResult c;

    public zav(IBinder accessor, ConnectionResult result) {
        this.b = accessor;
        this.c = result;
    }

    /**
     * These are not final: they stay false when the two-argument constructor is used.
     */
    public boolean d;
    public boolean e;

    public zav(int versionCode, IBinder accessor, ConnectionResult result, boolean saveDefaultAccount, boolean fromCrossClientAuth) {
        this(accessor, result);
        this.d = saveDefaultAccount;
        this.e = fromCrossClientAuth;
    }
}
