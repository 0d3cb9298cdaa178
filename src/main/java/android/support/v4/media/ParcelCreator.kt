/*
 * Rebuilds objects from a Parcel for 29 numbered type ids plus a fallback, so one creator class
 * can serve many Parcelable types. The constructor's type value picks the branch in both
 * createFromParcel and newArray, and the two methods must stay in step for each id. Many branches
 * share one pattern: AppLog.validateObjectHeader returns an end position, a loop reads a header
 * int per field and dispatches on its field number, AppLog.ensureAtEnd is called, then the target
 * constructor runs. The remaining branches read fixed values in a set order or hand the whole
 * Parcel to the target class's own Parcel constructor.
 */
package android.support.v4.media

import android.accounts.Account
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.graphics.Rect
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.os.ResultReceiver

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.versionedparcelable.ParcelImpl

import binder.BinderConstants
import binder.BinderInterface
import binder.BinderProxy

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.MethodInvocation
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.zat
import com.google.android.gms.common.internal.zav
import com.google.android.gms.signin.internal.zaa
import com.google.android.gms.signin.internal.zag
import com.google.android.gms.signin.internal.zai
import com.google.android.gms.signin.internal.zak
import com.ss.android.ttvecamera.TEFocusParameters
import com.ss.android.ttvecamera.TEFrameRateRange
import com.ss.android.ttvecamera.TEFrameSizei
import com.yalantis.ucrop.model.AspectRatio

import io.reactivex.rxjava3.exceptions.AppLog

import org.altbeacon.beacon.AltBeacon
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.service.StartRMData

/**
 * Creator shared by several parcelable types; [type] selects which one is read or allocated.
 */
class ParcelCreator(@JvmField val type: Int) : Parcelable.Creator<Any?> {

    /**
     * Returns the object for the id in type, reading from the parcel's current position; ids 0 to
     * 28 have their own branches and any other id, negative ones included, reads a zav.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        // Each branch must read fields in exactly the order and width they were written, since a
        // Parcel carries no field names outside the header-tagged branches.
        return when (type) {
            // Header-tagged branch; fields that never appear keep the defaults set before the
            // loop, and a repeated field number overwrites the earlier value because each case is
            // a plain assignment.
            28 -> {
                // The returned end bounds the field loop below, so reading stops at the object's
                // end even if more data follows in the parcel.
                val end = AppLog.validateObjectHeader(parcel)
                var intField1 = 0
                var account: Account? = null
                var intField3 = 0
                var signInAccount: GoogleSignInAccount? = null
                // Loops while the position is before end; each case must advance the position, or
                // the loop would not finish.
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> account = AppLog.createParcelable(parcel, header, Account.CREATOR) as Account?
                        '\u0003' -> intField3 = AppLog.readInt(parcel, header)
                        '\u0004' -> signInAccount = AppLog.createParcelable(parcel, header, GoogleSignInAccount.CREATOR) as GoogleSignInAccount?
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                // Called once the loop leaves so that AppLog can check the position against end
                // before the object is built.
                AppLog.ensureAtEnd(parcel, end)
                // Constructor arguments follow field-number order 1 to 4, not the order the fields
                // arrived in the parcel.
                zat(intField1, account, intField3, signInAccount)
            }
            // Nine fields; field numbers 8 and 9 appear as the escapes '\b' and '\t', which are
            // chars 8 and 9.
            27 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var longField4 = 0L
                var longField5 = 0L
                // Field 9 starts at -1 rather than 0, so a parcel without field 9 gives -1 while
                // absent int fields 1, 2, 3 and 8 give 0.
                var intField9 = -1
                var intField1 = 0
                var intField2 = 0
                var intField3 = 0
                var intField8 = 0
                var stringField6: String? = null
                var stringField7: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> intField2 = AppLog.readInt(parcel, header)
                        '\u0003' -> intField3 = AppLog.readInt(parcel, header)
                        '\u0004' -> longField4 = AppLog.readLong(parcel, header)
                        '\u0005' -> longField5 = AppLog.readLong(parcel, header)
                        '\u0006' -> stringField6 = AppLog.createString(parcel, header)
                        '\u0007' -> stringField7 = AppLog.createString(parcel, header)
                        '\b' -> intField8 = AppLog.readInt(parcel, header)
                        '\t' -> intField9 = AppLog.readInt(parcel, header)
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                // Arguments are passed in field-number order 1 to 9, matching the numbered local
                // names.
                MethodInvocation(intField1, intField2, intField3, longField4, longField5, stringField6, stringField7, intField8, intField9)
            }
            // Field 2 is a typed list of MethodInvocation built with the creator that id 27
            // covers.
            26 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var intField1 = 0
                var invocations: ArrayList<MethodInvocation>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> invocations = AppLog.createTypedList(parcel, header, MethodInvocation.CREATOR)
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                TelemetryData(intField1, invocations)
            }
            25 -> {
                // Hands the parcel to the ParcelImpl constructor, which does all the reading.
                ParcelImpl(parcel)
            }
            // Field 3 holds a PendingIntent and field 4 a ConnectionResult; either stays null when
            // missing.
            24 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var intField1 = 0
                var message: String? = null
                var pendingIntent: PendingIntent? = null
                var connectionResult: ConnectionResult? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> message = AppLog.createString(parcel, header)
                        '\u0003' -> pendingIntent = AppLog.createParcelable(parcel, header, PendingIntent.CREATOR) as PendingIntent?
                        '\u0004' -> connectionResult = AppLog.createParcelable(parcel, header, ConnectionResult.CREATOR) as ConnectionResult?
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                Status(intField1, message, pendingIntent, connectionResult)
            }
            // Two fields; a missing field 2 leaves the string null.
            23 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var intField1 = 0
                var scopeUri: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> scopeUri = AppLog.createString(parcel, header)
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                Scope(intField1, scopeUri)
            }
            // Field 1 is the string and field 2 an int, the reverse of most other branches.
            22 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var name: String? = null
                var intField2 = 0
                // Field 3 defaults to -1L, so an absent long is told apart from a written zero.
                var longField3 = -1L
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> name = AppLog.createString(parcel, header)
                        '\u0002' -> intField2 = AppLog.readInt(parcel, header)
                        '\u0003' -> longField3 = AppLog.readLong(parcel, header)
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                Feature(name, intField2, longField3)
            }
            // Same four-slot shape as id 24 but with two ints first and the string last; the
            // PendingIntent is read through its platform CREATOR.
            21 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var intField1 = 0
                var intField2 = 0
                var pendingIntent: PendingIntent? = null
                var message: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> intField2 = AppLog.readInt(parcel, header)
                        '\u0003' -> pendingIntent = AppLog.createParcelable(parcel, header, PendingIntent.CREATOR) as PendingIntent?
                        '\u0004' -> message = AppLog.createString(parcel, header)
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                ConnectionResult(intField1, intField2, pendingIntent, message)
            }
            20 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var longField8 = 0L
                var intField1 = 0
                var stringField2: String? = null
                var stringField3: String? = null
                var stringField4: String? = null
                var stringField5: String? = null
                var uriField6: Uri? = null
                var stringField7: String? = null
                var stringField9: String? = null
                var scopes: ArrayList<Scope>? = null
                var stringField11: String? = null
                var stringField12: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> stringField2 = AppLog.createString(parcel, header)
                        '\u0003' -> stringField3 = AppLog.createString(parcel, header)
                        '\u0004' -> stringField4 = AppLog.createString(parcel, header)
                        '\u0005' -> stringField5 = AppLog.createString(parcel, header)
                        '\u0006' -> uriField6 = AppLog.createParcelable(parcel, header, Uri.CREATOR) as Uri?
                        '\u0007' -> stringField7 = AppLog.createString(parcel, header)
                        '\b' -> longField8 = AppLog.readLong(parcel, header)
                        '\t' -> stringField9 = AppLog.createString(parcel, header)
                        '\n' -> scopes = AppLog.createTypedList(parcel, header, Scope.CREATOR)
                        '\u000b' -> stringField11 = AppLog.createString(parcel, header)
                        '\u000c' -> stringField12 = AppLog.createString(parcel, header)
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                // Arguments run in field-number order 1 to 12, and the Scope list uses the creator
                // that id 23 covers.
                GoogleSignInAccount(
                    intField1, stringField2, stringField3, stringField4, stringField5, uriField6,
                    stringField7, longField8, stringField9, scopes, stringField11, stringField12
                )
            }
            19 -> {
                // The whole object is one int written with no header.
                val requirements = parcel.readInt()
                Requirements(requirements)
            }
            18 -> {
                // Ids 16, 17 and 18 pass the parcel to the class's own constructor, so the layout
                // is set by that class.
                Region(parcel)
            }
            17 -> {
                Beacon(parcel)
            }
            16 -> {
                AltBeacon(parcel)
            }
            // Field 2 reads a ConnectionResult and field 3 a zav through its CREATOR, which this
            // class's fallback branch may serve.
            15 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var intField1 = 0
                var connectionResult: ConnectionResult? = null
                var resolveAccountResponse: zav? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> connectionResult = AppLog.createParcelable(parcel, header, ConnectionResult.CREATOR) as ConnectionResult?
                        '\u0003' -> resolveAccountResponse = AppLog.createParcelable(parcel, header, zav.CREATOR) as zav?
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                zak(intField1, connectionResult, resolveAccountResponse)
            }
            // Field 2 reads a zat through its CREATOR, which may be the id 28 branch above.
            14 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var intField1 = 0
                var resolveAccountRequest: zat? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> resolveAccountRequest = AppLog.createParcelable(parcel, header, zat.CREATOR) as zat?
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                zai(intField1, resolveAccountRequest)
            }
            // Field 1 is read by hand instead of through an AppLog helper; see the size handling
            // below.
            13 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var stringList: ArrayList<String>? = null
                var stringField2: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> {
                            // size-prefixed string list; skip past it explicitly after reading
                            val size = AppLog.readSize(parcel, header)
                            // Records where the list's data starts so the position can be moved to
                            // its end afterwards.
                            val position = parcel.dataPosition()
                            // A size of 0 means no list was written; the list stays null and
                            // nothing past the size is consumed.
                            if (size == 0) {
                                stringList = null
                            } else {
                                // Reads the list in the platform's string list format, which
                                // carries its own element count.
                                stringList = parcel.createStringArrayList()
                                // Jumps to the field's end by size, not by what
                                // createStringArrayList consumed, so the next header is read at
                                // the right place; with position 100 and size 24 the next read
                                // starts at 124.
                                parcel.setDataPosition(position + size)
                            }
                        }
                        '\u0002' -> stringField2 = AppLog.createString(parcel, header)
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                // The constructor takes the string first and the list second, the reverse of their
                // field numbers.
                zag(stringField2, stringList)
            }
            // Field 3 reads an Intent through Intent.CREATOR; ints 1 and 2 default to 0.
            12 -> {
                val end = AppLog.validateObjectHeader(parcel)
                var intField1 = 0
                var intField2 = 0
                var intent: Intent? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> intField2 = AppLog.readInt(parcel, header)
                        '\u0003' -> intent = AppLog.createParcelable(parcel, header, Intent.CREATOR) as Intent?
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                zaa(intField1, intField2, intent)
            }
            11 -> {
                // Untagged layout in this order: IntentSender, Intent, then two ints; the !!
                // throws a NullPointerException if the IntentSender is null.
                val intentSender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                // The Intent may be null and is passed on as is.
                val intent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val firstFlags = parcel.readInt()
                val secondFlags = parcel.readInt()
                IntentSenderRequest(intentSender, intent, firstFlags, secondFlags)
            }
            // Untagged layout: result code, then an int marking whether an Intent follows.
            10 -> {
                val resultCode = parcel.readInt()
                var intent: Intent? = null
                // Only a nonzero marker means Intent data follows; with zero nothing more is read
                // and the result has a null Intent.
                if (parcel.readInt() != 0) {
                    intent = Intent.CREATOR.createFromParcel(parcel)
                }
                ActivityResult(resultCode, intent)
            }
            9 -> {
                AspectRatio(parcel)
            }
            8 -> {
                // Builds the receiver first and fills its a field from the binder read below.
                val receiver = ResultReceiver()
                var resultInterface: BinderInterface? = null
                // A null binder leaves resultInterface null, so the receiver's a field is set to
                // null.
                val binder = parcel.readStrongBinder()
                val code = BinderConstants.code
                if (binder != null) {
                    // Binder.queryLocalInterface gives the local object when the binder lives in
                    // this process under that descriptor; that object is used directly.
                    val local = binder.queryLocalInterface(BinderInterface.DESCRIPTOR)
                    if (local is BinderInterface) {
                        resultInterface = local
                    } else {
                        // For any other binder, a BinderProxy is created and given the binder as
                        // its remote.
                        val proxy = BinderProxy()
                        resultInterface = proxy
                        proxy.remote = binder
                    }
                }
                // Set after both paths so every outcome, null included, ends up in receiver.a.
                receiver.a = resultInterface
                receiver
            }
            7 -> {
                // The two ints are read in a then b order; whatever a and b held before is
                // replaced by the parcel's values.
                val sizei = TEFrameSizei(0)
                sizei.a = 720
                sizei.b = 1280
                sizei.a = parcel.readInt()
                sizei.b = parcel.readInt()
                sizei
            }
            // Three ints are read in a, b, c order, and each parcel value replaces what the field
            // held.
            6 -> {
                val range = TEFrameRateRange()
                range.c = 1
                range.a = parcel.readInt()
                range.b = parcel.readInt()
                range.c = parcel.readInt()
                range
            }
            // Parcel order is Rect a, int c, int d, then Rect b, so the second Rect is last even
            // though its field letter is b.
            5 -> {
                val parameters = TEFocusParameters(0)
                // Either Rect may be null, since readParcelable returns null for an absent value.
                parameters.a = parcel.readParcelable<Rect>(Rect::class.java.classLoader)
                parameters.c = parcel.readInt()
                parameters.d = parcel.readInt()
                parameters.b = parcel.readParcelable<Rect>(Rect::class.java.classLoader)
                parameters
            }
            4 -> {
                // Parcel order is Region, string, two longs, then one byte.
                val data = StartRMData(0)
                // The Region is read with StartRMData's class loader.
                data.a = parcel.readParcelable<Region>(StartRMData::class.java.classLoader)
                data.e = parcel.readString()
                data.b = parcel.readLong()
                data.c = parcel.readLong()
                // Any nonzero byte reads as true and zero as false.
                data.d = parcel.readByte().toInt() != 0
                data
            }
            // Untagged: an int style followed by a float value.
            3 -> {
                val ratingStyle = parcel.readInt()
                val ratingValue = parcel.readFloat()
                RatingCompat(ratingStyle, ratingValue)
            }
            2 -> {
                // MediaMetadataCompat reads the parcel itself.
                MediaMetadataCompat(parcel)
            }
            // Reads a platform MediaDescription and copies its parts into a
            // MediaDescriptionCompat; a null description makes the result null.
            1 -> {
                var result: Any? = null
                val created: MediaDescription? = MediaDescription.CREATOR.createFromParcel(parcel)
                if (created != null) {
                    val description = created
                    val mediaId = c_2.g(description)
                    val title = c_2.i(description)
                    val subtitle = c_2.h(description)
                    val descriptionText = c_2.c(description)
                    val iconBitmap = c_2.e(description)
                    val iconUri = c_2.f(description)
                    // The extras Bundle may be null, and a non-null one goes through b_2.g before
                    // its keys are checked.
                    var extras: Bundle? = c_2.d(description)
                    if (extras != null) {
                        extras = android.support.v4.media.session.b_2.g(extras)
                    }
                    // A media URI kept under this extras key is preferred over the one from d_2.a
                    // below.
                    val mediaUriExtra: Uri? = if (extras != null) {
                        extras.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                    } else {
                        null
                    }
                    // a media URI stored in the extras is moved out of them, and a bundle that only
                    // carried it is dropped
                    if (mediaUriExtra != null) {
                        // When the extras hold the URI, the null-bundle flag and nothing else, the
                        // bundle only carried markers; for example keys MEDIA_URI and
                        // NULL_BUNDLE_FLAG with size 2 give null extras.
                        if (extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            && extras.size() == 2
                        ) {
                            extras = null
                        } else {
                            // Otherwise both marker keys are removed so the compat extras keep
                            // only the remaining entries.
                            extras.remove("android.support.v4.media.description.MEDIA_URI")
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        }
                    }
                    // Uses the URI from the extras when present, else the one d_2.a takes from the
                    // description.
                    val mediaUri = mediaUriExtra ?: d_2.a(description)
                    val compat = MediaDescriptionCompat(
                        mediaId, title, subtitle, descriptionText,
                        iconBitmap, iconUri, extras, mediaUri
                    )
                    // Keeps the platform MediaDescription on the compat object after construction.
                    compat.i = description
                    result = compat
                }
                result
            }
            0 -> {
                // MediaBrowserCompat.MediaItem reads the parcel itself.
                MediaBrowserCompat.MediaItem(parcel)
            }
            else -> {
                // Fallback for every id without its own branch; it decodes a zav with five
                // header-tagged fields.
                val end = AppLog.validateObjectHeader(parcel)
                var intField1 = 0
                // Fields 4 and 5 are booleans that stay false when absent.
                var flagField4 = false
                var flagField5 = false
                var binder: IBinder? = null
                var connectionResult: ConnectionResult? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intField1 = AppLog.readInt(parcel, header)
                        '\u0002' -> {
                            // size-prefixed binder; skip past it explicitly after reading
                            val size = AppLog.readSize(parcel, header)
                            // Records where the binder data starts so the position can be set past
                            // it by size.
                            val position = parcel.dataPosition()
                            // A size of 0 means no binder was written, so binder stays null.
                            if (size == 0) {
                                binder = null
                            } else {
                                // Reads the binder, then moves to position plus size so the next
                                // header is read at the right offset whatever readStrongBinder
                                // consumed.
                                binder = parcel.readStrongBinder()
                                parcel.setDataPosition(position + size)
                            }
                        }
                        '\u0003' -> connectionResult = AppLog.createParcelable(parcel, header, ConnectionResult.CREATOR) as ConnectionResult?
                        '\u0004' -> flagField4 = AppLog.readBoolean(parcel, header)
                        '\u0005' -> flagField5 = AppLog.readBoolean(parcel, header)
                        else -> AppLog.skipUnknownField(parcel, header)
                    }
                }
                AppLog.ensureAtEnd(parcel, end)
                // Field 3's ConnectionResult is read through the creator that id 21 may cover.
                zav(intField1, binder, connectionResult, flagField4, flagField5)
            }
        }
    }

    /**
     * arrayOfNulls gives an array of the concrete class, which is cast to Array<Any?>; the cast
     * cannot be checked at compile time, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // Each id picks the same class as createFromParcel so arrays match what the creator
        // builds; every element starts null and size is passed on unchanged.
        return when (type) {
            28 -> {
                arrayOfNulls<zat>(size)
            }
            27 -> {
                arrayOfNulls<MethodInvocation>(size)
            }
            26 -> {
                arrayOfNulls<TelemetryData>(size)
            }
            25 -> {
                arrayOfNulls<ParcelImpl>(size)
            }
            24 -> {
                arrayOfNulls<Status>(size)
            }
            23 -> {
                arrayOfNulls<Scope>(size)
            }
            22 -> {
                arrayOfNulls<Feature>(size)
            }
            21 -> {
                arrayOfNulls<ConnectionResult>(size)
            }
            20 -> {
                arrayOfNulls<GoogleSignInAccount>(size)
            }
            19 -> {
                arrayOfNulls<Requirements>(size)
            }
            18 -> {
                arrayOfNulls<Region>(size)
            }
            17 -> {
                arrayOfNulls<Beacon>(size)
            }
            16 -> {
                arrayOfNulls<AltBeacon>(size)
            }
            15 -> {
                arrayOfNulls<zak>(size)
            }
            14 -> {
                arrayOfNulls<zai>(size)
            }
            13 -> {
                arrayOfNulls<zag>(size)
            }
            12 -> {
                arrayOfNulls<zaa>(size)
            }
            11 -> {
                arrayOfNulls<IntentSenderRequest>(size)
            }
            10 -> {
                arrayOfNulls<ActivityResult>(size)
            }
            9 -> {
                arrayOfNulls<AspectRatio>(size)
            }
            8 -> {
                arrayOfNulls<ResultReceiver>(size)
            }
            7 -> {
                arrayOfNulls<TEFrameSizei>(size)
            }
            6 -> {
                arrayOfNulls<TEFrameRateRange>(size)
            }
            5 -> {
                arrayOfNulls<TEFocusParameters>(size)
            }
            4 -> {
                arrayOfNulls<StartRMData>(size)
            }
            3 -> {
                arrayOfNulls<RatingCompat>(size)
            }
            2 -> {
                arrayOfNulls<MediaMetadataCompat>(size)
            }
            1 -> {
                arrayOfNulls<MediaDescriptionCompat>(size)
            }
            0 -> {
                arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
            }
            else -> {
                // Any id without its own branch gets a zav array, matching the fallback branch of
                // createFromParcel.
                arrayOfNulls<zav>(size)
            }
        } as Array<Any?>
    }
}
