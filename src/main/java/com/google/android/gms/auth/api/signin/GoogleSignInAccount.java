/*
 * Holds a signed-in account's fields as received. The constructor stores every value once as a
 * public final field, and nothing is derived or checked.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.media.ParcelCreator;

import com.google.android.gms.common.api.Scope;

import java.util.List;

/** A signed-in account as the sign-in service hands it over. */
public class GoogleSignInAccount {
    /**
     * Published under the CREATOR name that Parcelable lookups use; the raw cast lets a
     * ParcelCreator built with 20 serve as the creator of accounts.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = (Parcelable.Creator) new ParcelCreator(20);
    public final int versionCode;
    public final String id;
    public final String idToken;
    public final String email;
    public final String displayName;
    public final Uri photoUrl;
    public final String serverAuthCode;
    public final long expirationTimeSecs;
    public final String obfuscatedIdentifier;
    public final List<Scope> grantedScopes;
    public final String givenName;
    public final String familyName;

    /**
     * Arguments are stored as given, so null stays null and grantedScopes is the caller's own
     * list, not a copy.
     */
    public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName,
            Uri photoUrl, String serverAuthCode, long expirationTimeSecs, String obfuscatedIdentifier,
            List<Scope> grantedScopes, String givenName, String familyName) {
        this.versionCode = versionCode;
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
        this.expirationTimeSecs = expirationTimeSecs;
        this.obfuscatedIdentifier = obfuscatedIdentifier;
        this.grantedScopes = grantedScopes;
        this.givenName = givenName;
        this.familyName = familyName;
    }
}
