/*
 * Bundles many unrelated jobs into one class, where the integer kind set by each constructor picks
 * the role and the untyped slots payload, holder and extra hold that role's state. Each method
 * casts those slots to the types its role expects, so it only works on an instance built by the
 * matching constructor or factory. Roles shown include a Bluetooth notification helper backed by
 * static shared state, a keyset handle that parses, checks and wraps keys into primitives, key
 * builders, a transport-stream metadata track writer, camera quality profile filters, an upload
 * job scheduler, image header sniffing over a rewindable file descriptor, and media extractor
 * selection. Some roles need a call order: b must run before a for the track writer, and
 * selectExtractor must run before getContentLength returns anything but -1.
 */
package app.gc;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.PersistableBundle;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.Choreographer;

import androidx.camera.camera2.internal.f0_2;
import androidx.camera.core.DynamicRange;
import androidx.camera.video.internal.compat.quirk.StretchedVideoResolutionQuirk;
import androidx.collection.n0_2;
import androidx.compose.material3.i1_2;
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException;
import androidx.media3.exoplayer.source.t0_2;

import b5.a0_2;
import b5.q_2;

import b6.k0_2;

import coil3.m;
import coil3.r_2;

import com.ralnevan.lite.nativecrash.NativeImpl;
import com.bes.bessdk.service.base.BesServiceConfig;
import com.bes.sdk.device.HmDevice;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.t_2;
import com.bumptech.glide.load.resource.bitmap.PooledBufferedInputStream;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.gms.internal.mlkit_vision_common.y7_2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.CollectChecks;
import com.google.common.collect.Lists;
import com.google.crypto.tink.internal.TinkBugException;
import com.google.crypto.tink.internal.i_2;
import com.google.crypto.tink.internal.o;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.p_2;
import com.tencent.smtt.sdk.p0_2;

import i7.b0_2;

import app.camera2.u0_2;
import app.camera2.v0_2;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Adler32;

import kotlin.collections.EmptyList;
import kotlin.LazyKt;

import lh.g_2;
import lh.k_2;
import lh.n;

import rh.j_2;

import vh.c2_2;
import vh.d2_2;
import vh.h1_2;
import vh.t1_2;

import y4.l_2;
import y4.z_2;

/**
 * Implements several callback interfaces at once; for a given instance only the methods tied to
 * its kind can succeed, because the others cast slots holding different types.
 */
public class Multiplexer implements lc.a_2, t_2, u0_2, b0_2, wi.b_2 {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance from other
     * threads.
     */
    public static volatile Multiplexer instance;
    /**
     * Static and shared by every instance; getInstance overwrites it only when given a non-null
     * context.
     */
    public static Context appContext;
    /**
     * Receives the numeric status codes sent by notifyStatus; nothing happens when it is null.
     */
    public static ic.d_2 listener;
    /**
     * Static connection read by enableCharacteristicNotification; while it is null that method
     * returns false.
     */
    public static BluetoothGatt gatt;
    public static BesServiceConfig serviceConfig;
    /**
     * Role tag chosen by the constructor; u, f and toString switch on it to pick behaviour.
     */
    public int kind;
    /**
     * Role-specific slot, for example a keyset proto, a media format, a Context, a log tag or a
     * profile provider.
     */
    public Object payload;
    public Object holder;
    public Object extra;

    /**
     * Sets only the kind and leaves all three slots null; the boolean is ignored and only lets
     * this overload differ from Multiplexer(int).
     */
    public Multiplexer(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Lazily creates one shared instance with kind 0, so the int constructor's default branch
     * stores the class's simple name in payload, where it later serves as a log tag. Every call,
     * not just the first, replaces the static context and config when the arguments are non-null,
     * while null arguments keep the earlier values.
     */
    public static Multiplexer getInstance(Context context, BesServiceConfig besServiceConfig) {
        if (instance == null) {
            synchronized (Multiplexer.class) {
                if (instance == null) {
                    instance = new Multiplexer(0);
                }
            }
        }
        if (context != null) {
            appContext = context;
        }
        if (besServiceConfig != null) {
            serviceConfig = besServiceConfig;
        }
        return instance;
    }

    /**
     * Turns the boolean into one of two codes for the listener, 666 for true and 444 for false.
     */
    public static void notifyStatus(boolean success) {
        ic.d_2 statusListener = listener;
        if (statusListener != null) {
            statusListener.n(success ? 666 : 444);
        }
    }

    /**
     * Takes the instance explicitly and uses its payload as a log tag, so payload must hold a
     * String such as the one set by getInstance. It stops with false at the first missing piece:
     * no connection, service, characteristic or descriptor, or a failed enabling call.
     * setCharacteristicNotification only turns on local delivery, and the descriptor write asks
     * the remote device to send notifications, so both are needed. The returned true only means
     * the descriptor write was started. The numbered log lines show how far the sequence got.
     */
    public static boolean enableCharacteristicNotification(Multiplexer multiplexer, UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
        // Records which characteristic was requested even if a later step fails.
        multiplexer.extra = characteristicUuid;
        String tag = (String) multiplexer.payload;
        io.reactivex.rxjava3.exceptions.AppLog.info(tag, "enableCharacteristicNotification------service>" + serviceUuid + "  characteristic>" + characteristicUuid + "  descriptor>" + descriptorUuid);
        BluetoothGatt bluetoothGatt = gatt;
        if (bluetoothGatt == null) {
            return false;
        }
        BluetoothGattService service = bluetoothGatt.getService(serviceUuid);
        if (service == null) {
            return false;
        }
        io.reactivex.rxjava3.exceptions.AppLog.info(tag, "enableCharacteristicNotification-------1");
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            return false;
        }
        io.reactivex.rxjava3.exceptions.AppLog.info(tag, "enableCharacteristicNotification-------2");
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
        if (descriptor == null) {
            return false;
        }
        io.reactivex.rxjava3.exceptions.AppLog.info(tag, "enableCharacteristicNotification-------3");
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        io.reactivex.rxjava3.exceptions.AppLog.info(tag, "enableCharacteristicNotification-------4");
        if (!descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return false;
        }
        io.reactivex.rxjava3.exceptions.AppLog.info(tag, "enableCharacteristicNotification-------5");
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * Reads an encrypted keyset message from the reader's byte stream, decrypts its encrypted
     * bytes with keysetAead using empty associated data, parses the plaintext as a keyset and
     * passes it to fromKeysetProto. The stream is closed in finally even if parsing throws. An
     * empty encrypted field and a decrypted keyset with no keys both fail as "empty keyset". A
     * parse failure of the decrypted bytes is reported as corrupted key material rather than as a
     * protobuf error.
     */
    public static final Multiplexer readKeyset(g_2 reader, qh.b_2 keysetAead) throws IOException, GeneralSecurityException {
        byte[] associatedData = new byte[0];
        ByteArrayInputStream stream = (ByteArrayInputStream) reader.b;
        h1_2 encryptedKeyset;
        try {
            encryptedKeyset = h1_2.A(stream, p_2.a());
        } finally {
            stream.close();
        }
        if (encryptedKeyset.y().size() == 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        d2_2 keyset;
        try {
            if (false) {
                throw (InvalidProtocolBufferException) null;
            }
            keyset = d2_2.E(keysetAead.b(encryptedKeyset.y().F(), associatedData), p_2.a());
            if (keyset.z() <= 0) {
                throw new GeneralSecurityException("empty keyset");
            }
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("invalid keyset, corrupted key material");
        }
        return fromKeysetProto(keyset);
    }

    /**
     * Builds a list that runs parallel to the keyset, one entry per key in the same order, which
     * getPrimitive relies on when it pairs index i with keyset.y(i). RAW keys get no ID
     * requirement and all other prefix types use the key's own ID. A key that cannot be parsed
     * gets a null entry instead of failing the whole keyset.
     */
    public static final Multiplexer fromKeysetProto(d2_2 keyset) throws GeneralSecurityException {
        if (keyset.z() <= 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        ArrayList entries = new ArrayList(keyset.z());
        for (c2_2 key : keyset.A()) {
            int keyId = key.B();
            // Example: a TINK-prefixed key with ID 42 gets an ID requirement of 42, while a RAW
            // key with ID 42 gets null.
            Integer idRequirement = key.C() == OutputPrefixType.RAW ? null : Integer.valueOf(keyId);
            try {
                o serialization = o.a(key.A().B(), key.A().C(), key.A().A(), key.C(), idRequirement);
                try {
                    lh.c_2 parsedKey = i_2.b.a(serialization);
                    KeyStatusType status = key.D();
                    switch (status) {
                        case ENABLED:
                        case DISABLED:
                        case DESTROYED:
                            entries.add(new k_2(parsedKey));
                            break;
                        // This throw sits inside the inner try, so an unrecognized status is
                        // caught just below and also ends as a null entry.
                        default:
                            throw new GeneralSecurityException("Unknown key status");
                    }
                } catch (GeneralSecurityException e) {
                    entries.add(null);
                }
            } catch (GeneralSecurityException e2) {
                throw new TinkBugException("Creating a protokey serialization failed", e2);
            }
        }
        return new Multiplexer(keyset, Collections.unmodifiableList(entries));
    }

    /**
     * Creates a kind 19 instance that copies the config's three fields into payload, extra and
     * holder.
     */
    public static Multiplexer fromConfig(u1.c_2 config) {
        Multiplexer multiplexer = new Multiplexer(19, false);
        multiplexer.payload = config.a;
        multiplexer.extra = config.b;
        multiplexer.holder = config.c;
        return multiplexer;
    }

    /**
     * Kind 11: prepares a format whose container type is MPEG transport stream and whose sample
     * type is the given MIME type. a() later replaces this format whenever the subsample offset
     * changes.
     */
    public Multiplexer(String mimeType) {
        this.kind = 11;
        l_2 formatBuilder = new l_2();
        formatBuilder.l = z_2.n("video/mp2t");
        formatBuilder.m = z_2.n(mimeType);
        this.payload = new androidx.media3.common.b_2(formatBuilder);
    }

    /**
     * Initialises the track writer: stores the timestamp adjuster for a(), asks the output for a
     * track of type 5 using the generated ID, and declares the starting format on it. Must run
     * before a(), which casts extra and holder.
     */
    @Override
    public void b(a0_2 adjuster, b6.q_2 output, i1_2 idGenerator) {
        this.extra = adjuster;
        // The two calls on the generator run before its c field is read as the track ID.
        idGenerator.a();
        idGenerator.c();
        k0_2 track = output.C(idGenerator.c, 5);
        this.holder = track;
        track.b((androidx.media3.common.b_2) this.payload);
    }

    /**
     * Does nothing for every kind.
     */
    @Override
    public void k() {
    }

    /**
     * Ignores the device for every kind.
     */
    @Override
    public void c(HmDevice device) {
    }

    /**
     * Writes one metadata sample. The time is the adjuster's last time plus its offset, or
     * adjuster.d() when no last time is known. For example, a last time of 1000 and an offset of
     * 500 give a sample time of 1500. The value -9223372036854775807 marks a time that is not
     * known yet, and if either the time or the offset is unknown the sample is dropped. The two
     * reads take the adjuster's lock separately.
     */
    @Override
    public void a(q_2 data) {
        a0_2 adjuster = (a0_2) this.extra;
        long sampleTime;
        synchronized (adjuster) {
            long lastTime = adjuster.c;
            sampleTime = lastTime != -9223372036854775807L ? lastTime + adjuster.b : adjuster.d();
        }
        a0_2 offsetSource = (a0_2) this.extra;
        long offset;
        synchronized (offsetSource) {
            offset = offsetSource.b;
        }
        if (sampleTime == -9223372036854775807L || offset == -9223372036854775807L) {
            return;
        }
        androidx.media3.common.b_2 format = (androidx.media3.common.b_2) this.payload;
        // When the offset differs from the one in the current format, rebuilds the format with the
        // new offset and declares it again before writing data, so the sample carries the current
        // offset.
        if (offset != format.s) {
            l_2 formatBuilder = format.a();
            formatBuilder.r = offset;
            androidx.media3.common.b_2 updatedFormat = new androidx.media3.common.b_2(formatBuilder);
            this.payload = updatedFormat;
            ((k0_2) this.holder).b(updatedFormat);
        }
        // Copies all readable bytes of data, then commits them as a single sample with flag 1 at
        // the computed time.
        int size = data.a();
        ((k0_2) this.holder).f(size, data);
        ((k0_2) this.holder).a(sampleTime, 1, size, 0, null);
    }

    /**
     * Kind 21: looks up the stored value for s under the "agc_" prefix using the instance's
     * context and name, then decrypts it with a decryptor cached in holder. The decryptor's four
     * inputs are read from fixed lookup keys through the same lookup. It uses 5000 iterations of
     * PBKDF2WithHmacSHA1, so later calls reuse the cached decryptor instead of deriving it again.
     */
    @Override
    public String d(String s) {
        String name = (String) this.payload;
        Context context = (Context) this.extra;
        // The decryptor is built on first use from four components stored under fixed lookup keys.
        if (this.holder == null) {
            String part1 = cl.f.a(context, name, "agc_", "/AD91D45E3E72DB6989DDCB13287E75061FABCB933D886E6C6ABEF0939B577138");
            String part2 = cl.f.a(context, name, "agc_", "/B314B3BF013DF5AC4134E880AF3D2B7C9FFBE8F0305EAC1C898145E2BCF1F21C");
            String part3 = cl.f.a(context, name, "agc_", "/C767BD8FDF53E53D059BE95B09E2A71056F5F180AECC62836B287ACA5793421B");
            String part4 = cl.f.a(context, name, "agc_", "/DCB3E6D4C2CF80F30D89CDBC412C964DA8381BB84668769391FBCC3E329AD0FD");
            cn.d_2 params = new cn.d_2(5000, part1, part2, part3, part4, "PBKDF2WithHmacSHA1");
            this.holder = new p0_2(params);
        }
        return ((p0_2) this.holder).i(cl.f.a(context, name, "agc_", s));
    }

    /**
     * Kind 8: wraps a quality profile provider with device quirks and a per-quality cache, so u
     * and f go through applyResolutionOverride.
     */
    public Multiplexer(u0_2 provider, ad.d_2 quirks) {
        this.kind = 8;
        this.holder = new HashMap();
        this.payload = provider;
        this.extra = quirks;
    }

    /**
     * Kind 8 resizes profiles for quirky devices, and any other kind (kind 22 in practice) filters
     * by dynamic range.
     */
    @Override
    public v0_2 u(int quality) {
        switch (this.kind) {
            case 8:
                return applyResolutionOverride(quality);
            default:
                return filterVariants(quality);
        }
    }

    /**
     * Returns the provider's profiles for a quality, keeping only the video profiles that match
     * the stored dynamic range. Results are cached per quality, including null results, so a
     * quality that filtered down to nothing is not filtered again. An unsupported quality returns
     * null without being cached. When the provider returns null profiles, or no video profile
     * passes the filter, null is cached.
     */
    public v0_2 filterVariants(int quality) {
        u0_2 provider = (u0_2) this.payload;
        HashMap cache = (HashMap) this.holder;
        if (cache.containsKey(Integer.valueOf(quality))) {
            return (v0_2) cache.get(Integer.valueOf(quality));
        }
        j1.i_2 filtered = null;
        if (provider.f(quality)) {
            v0_2 profiles = provider.u(quality);
            DynamicRange filter = (DynamicRange) this.extra;
            if (profiles != null) {
                ArrayList videoProfiles = new ArrayList();
                for (j1.j_2 videoProfile : (List<j1.j_2>) profiles.b()) {
                    if (d2.b_2.a(videoProfile, filter)) {
                        videoProfiles.add(videoProfile);
                    }
                }
                if (!videoProfiles.isEmpty()) {
                    // The filtered result keeps the provider's other three parts unchanged and
                    // replaces only the video profile list.
                    filtered = j1.i_2.e(profiles.a(), profiles.c(), profiles.d(), videoProfiles);
                }
            }
            cache.put(Integer.valueOf(quality), filtered);
            return filtered;
        }
        return null;
    }

    /**
     * A quality counts as supported only when the provider supports it and the transformed result
     * is non-null. The check also fills the cache that u reads next.
     */
    @Override
    public boolean f(int quality) {
        switch (this.kind) {
            case 8:
                return ((u0_2) this.payload).f(quality) && applyResolutionOverride(quality) != null;
            default:
                return ((u0_2) this.payload).f(quality) && filterVariants(quality) != null;
        }
    }

    /**
     * Returns the provider's profiles for a quality, possibly with the video resolution rewritten,
     * and caches every outcome, including null. When a StretchedVideoResolutionQuirk is present,
     * qualities 4, 5 and 6 map to the 4:3 sizes 640x480, 960x720 and 1440x1080. Other qualities,
     * or no quirk at all, keep the provider's profiles as they are. Unlike filterVariants, an
     * unsupported quality also caches null.
     */
    public v0_2 applyResolutionOverride(int quality) {
        v0_2 profiles;
        Size size;
        u0_2 provider = (u0_2) this.payload;
        HashMap cache = (HashMap) this.holder;
        if (cache.containsKey(Integer.valueOf(quality))) {
            return (v0_2) cache.get(Integer.valueOf(quality));
        }
        if (provider.f(quality)) {
            profiles = provider.u(quality);
            Objects.requireNonNull(profiles);
            Iterator quirkIterator = ((ad.d_2) this.extra).d(StretchedVideoResolutionQuirk.class).iterator();
            // The first present quirk decides the replacement resolution.
            while (true) {
                if (!quirkIterator.hasNext()) {
                    size = null;
                    break;
                }
                if (((StretchedVideoResolutionQuirk) quirkIterator.next()) == null) {
                    continue;
                }
                // Example: quality 5 with the quirk present gives 960x720 for every video profile.
                if (quality == 4) {
                    size = new Size(640, 480);
                } else if (quality == 5) {
                    size = new Size(960, 720);
                } else if (quality == 6) {
                    size = new Size(1440, 1080);
                } else {
                    size = null;
                }
                break;
            }
            // No override applies, so the provider's own profiles are cached and returned
            // unchanged.
            if (size == null) {
                cache.put(Integer.valueOf(quality), profiles);
                return profiles;
            }
            // Copies each video profile and swaps only width and height, keeping codec, bitrate,
            // frame rate, profile, bit depth, chroma subsampling and HDR format.
            ArrayList videoProfiles = new ArrayList();
            for (j1.j_2 videoProfile : (List<j1.j_2>) profiles.b()) {
                int codec = videoProfile.a;
                String mediaType = videoProfile.b;
                int bitrate = videoProfile.c;
                int frameRate = videoProfile.d;
                int width = size.getWidth();
                int height = size.getHeight();
                int profile = videoProfile.g;
                int bitDepth = videoProfile.h;
                int chromaSubsampling = videoProfile.i;
                int hdrFormat = videoProfile.j;
                videoProfiles.add(new j1.j_2(codec, mediaType, bitrate, frameRate, width, height, profile, bitDepth, chromaSubsampling, hdrFormat));
            }
            // If the provider listed no video profiles, control falls through to cache null for
            // this quality.
            if (!videoProfiles.isEmpty()) {
                profiles = j1.i_2.e(profiles.a(), profiles.c(), profiles.d(), videoProfiles);
                cache.put(Integer.valueOf(quality), profiles);
                return profiles;
            }
        }
        profiles = null;
        cache.put(Integer.valueOf(quality), profiles);
        return profiles;
    }

    /**
     * Schedules an upload job for a transport context. The instance's payload holds the Context,
     * extra the database and holder the scheduler config. The job ID is an Adler32 checksum of the
     * package name, backend name, priority and optional extras, so the same context always maps to
     * the same ID and scheduling it again targets the same job. Unless force is set, an already
     * pending job with this ID and an attempt number at least as high leaves things unchanged. A
     * lower pending attempt is replaced by the new schedule.
     */
    public void scheduleJob(hf.b_2 transportContext, int attemptNumber, boolean force) {
        mf.b_2 config = (mf.b_2) this.holder;
        Context context = (Context) this.payload;
        ComponentName componentName = new ComponentName(context, JobInfoSchedulerService.class);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        Adler32 adler32 = new Adler32();
        adler32.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        String name = transportContext.a;
        String backendName = transportContext.a;
        adler32.update(name.getBytes(Charset.forName("UTF-8")));
        Priority priority = transportContext.c;
        // Priority is fed as a 4-byte big-endian int, so the checksum depends on its numeric code
        // rather than its name.
        adler32.update(ByteBuffer.allocate(4).putInt(qf.a_2.a(priority)).array());
        byte[] extras = transportContext.b;
        if (extras != null) {
            adler32.update(extras);
        }
        // The 32-bit checksum is narrowed to int, so the job ID may be negative.
        int jobId = (int) adler32.getValue();
        if (!force) {
            Iterator<JobInfo> it = jobScheduler.getAllPendingJobs().iterator();
            while (true) {
                if (it.hasNext()) {
                    JobInfo next = it.next();
                    int pendingAttempt = next.getExtras().getInt("attemptNumber");
                    if (next.getId() == jobId) {
                        if (pendingAttempt >= attemptNumber) {
                            com.google.android.gms.internal.mlkit_vision_common.a0_2.a("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", transportContext);
                            return;
                        }
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Reads the backend's next allowed request time for this priority, using 0 when no row
        // exists. The delay computed from it comes from config.a together with the attempt number.
        Cursor cursor = ((nf.g_2) this.extra).a().rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?", new String[]{backendName, String.valueOf(qf.a_2.a(priority))});
        Long nextRequestMs;
        try {
            if (cursor.moveToNext()) {
                nextRequestMs = cursor.getLong(0);
            } else {
                nextRequestMs = 0L;
            }
        } finally {
            cursor.close();
        }
        long nextRequestValue = nextRequestMs;
        JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName);
        builder.setMinimumLatency(config.a(priority, nextRequestValue, attemptNumber));
        Set flags = config.b.get(priority).c;
        // Uses JobInfo network type 2 (unmetered) when the priority's flags ask for it, and type 1
        // (any network) otherwise.
        if (flags.contains(SchedulerConfig.Flag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2);
        } else {
            builder.setRequiredNetworkType(1);
        }
        if (flags.contains(SchedulerConfig.Flag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (flags.contains(SchedulerConfig.Flag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }
        // The extras bundle stores what the job service needs to rebuild the transport context,
        // including the attempt number that the pending-job check above reads back.
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putInt("attemptNumber", attemptNumber);
        persistableBundle.putString("backendName", backendName);
        persistableBundle.putInt("priority", qf.a_2.a(priority));
        if (extras != null) {
            persistableBundle.putString("extras", Base64.encodeToString(extras, 0));
        }
        builder.setExtras(persistableBundle);
        Object[] logArgs = {transportContext, Integer.valueOf(jobId), Long.valueOf(config.a(priority, nextRequestValue, attemptNumber)), nextRequestMs, Integer.valueOf(attemptNumber)};
        Log.d("TransportRuntime.".concat("JobInfoScheduler"), String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d", logArgs));
        jobScheduler.schedule(builder.build());
    }

    /**
     * Kind 14 prints keyset information derived from the keyset proto, and kind 16 prints the URL
     * and headers. Every other kind uses Object's default.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 14:
                return lh.r_2.a((d2_2) this.payload).toString();
            case 16:
                return String.format("<UrlConnectionConfigure url=%s headers=%s>", (String) this.payload, (Map) this.holder);
            default:
                return super.toString();
        }
    }

    /**
     * Kind 3: selectExtractor later stores the chosen extractor in extra and the current input in
     * holder.
     */
    public Multiplexer(b6.r_2 extractorsFactory) {
        this.kind = 3;
        this.payload = extractorsFactory;
    }

    /**
     * Kind 4: holds the application context, the default request options and a builder for extra
     * values, which buildRequest combines.
     */
    public Multiplexer(Context context) {
        this.kind = 4;
        this.payload = context.getApplicationContext();
        this.extra = coil3.request.c_2.o;
        this.holder = new coil3.i_2();
    }

    /**
     * Builds an image loader whose defaults equal the stored defaults except for the extras, which
     * are rebuilt from the builder's current map. It passes two lazily created values and empty
     * component lists.
     */
    public r_2 buildRequest() {
        Context context = (Context) this.payload;
        coil3.request.c_2 defaults = (coil3.request.c_2) this.extra;
        coil3.i_2 extrasBuilder = (coil3.i_2) this.holder;
        coil3.k_2 extras = new coil3.k_2(coil3.util.g_2.i(extrasBuilder.a));
        coil3.request.c_2 requestDefaults = new coil3.request.c_2(defaults.a, defaults.b, defaults.c, defaults.d, defaults.e, defaults.f, defaults.g, defaults.h, defaults.i, defaults.j, defaults.k, defaults.l, defaults.m, extras);
        kotlin.Lazy firstLazy = LazyKt.lazy(new ai.calvalia.friend.core.shared.utils.a_2(this, 19));
        kotlin.Lazy secondLazy = LazyKt.lazy(new m(0));
        EmptyList emptyList = EmptyList.INSTANCE;
        coil3.d_2 components = new coil3.d_2(emptyList, emptyList, emptyList, emptyList, emptyList);
        return new r_2(new coil3.q_2(context, requestDefaults, firstLazy, secondLazy, components));
    }

    /**
     * Kind 21: stores the context and name that d uses for its lookups.
     */
    public Multiplexer(Context context, String name) {
        this.kind = 21;
        Log.d("AGC_FixedDecrypt", "init");
        this.extra = context;
        this.payload = name;
    }

    /**
     * Rewinds the descriptor before decoding, so the whole file is decoded even after q or r have
     * read its header.
     */
    @Override
    public Bitmap h(BitmapFactory.Options options) throws IOException {
        return BitmapFactory.decodeFileDescriptor(((com.bumptech.glide.load.data.ParcelFileDescriptorRewinder) this.holder).rewindAndGet().getFileDescriptor(), null, options);
    }

    /**
     * General constructor that takes any kind. scheduleJob expects first to be the database and
     * second the scheduler config.
     */
    public Multiplexer(Context context, Object first, Object second, int kind) {
        this.kind = kind;
        this.payload = context;
        this.extra = first;
        this.holder = second;
    }

    /**
     * Builds a transport context from backend name (payload), extras bytes (extra, may be null)
     * and priority (holder). It names every missing required property, so with both missing the
     * message is "Missing required properties: backendName priority".
     */
    public hf.b_2 buildTransportContext() {
        String str = "";
        if (((String) this.payload) == null) {
            str = " backendName";
        }
        if (((Priority) this.holder) == null) {
            str = str.concat(" priority");
        }
        if (str.isEmpty()) {
            return new hf.b_2((String) this.payload, (byte[]) this.extra, (Priority) this.holder);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * Checks the pieces of an AES-SIV key before creating it. The key material length must equal
     * the parameter's key size. The no-prefix variant forbids an ID requirement and every other
     * variant needs one. Missing parameters or material throw IllegalArgumentException here.
     */
    public ph.a_2 buildAesSivKey() throws GeneralSecurityException {
        ph.c_2 parameters = (ph.c_2) this.payload;
        if (parameters == null || ((o7.r_2) this.extra) == null) {
            throw new IllegalArgumentException("Cannot build without parameters and/or key material");
        }
        if (parameters.b != ((xh.a_2) ((o7.r_2) this.extra).b).a.length) {
            throw new GeneralSecurityException("Key size mismatch");
        }
        ph.b_2 variant = parameters.c;
        ph.b_2 noPrefix = ph.b_2.d;
        if (variant == noPrefix || ((Integer) this.holder) != null) {
            if (variant != noPrefix || ((Integer) this.holder) == null) {
                if (variant == noPrefix) {
                    // Output prefix by variant: empty for no prefix, 0x00 plus the 4-byte ID for
                    // variant c, and 0x01 plus the ID for variant b. For example, ID 0x01020304
                    // with variant c gives 00 01 02 03 04.
                    xh.a_2.a(new byte[0]);
                } else if (variant == ph.b_2.c) {
                    xh.a_2.a(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.holder).intValue()).array());
                } else {
                    if (variant != ph.b_2.b) {
                        throw new IllegalStateException("Unknown AesSivParameters.Variant: " + ((ph.c_2) this.payload).c);
                    }
                    xh.a_2.a(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.holder).intValue()).array());
                }
                return new ph.a_2();
            }
            throw new GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement");
        }
        throw new GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
    }

    /**
     * Same checks as buildAesSivKey, but missing parameters or material throw
     * GeneralSecurityException. The returned key carries the parameters and the computed output
     * prefix.
     */
    public j_2 buildHmacKey() throws GeneralSecurityException {
        rh.l_2 parameters = (rh.l_2) this.payload;
        if (parameters == null || ((o7.r_2) this.extra) == null) {
            throw new GeneralSecurityException("Cannot build without parameters and/or key material");
        }
        if (parameters.b != ((xh.a_2) ((o7.r_2) this.extra).b).a.length) {
            throw new GeneralSecurityException("Key size mismatch");
        }
        rh.c_2 variant = parameters.d;
        rh.c_2 noPrefix = rh.c_2.o;
        if (variant != noPrefix && ((Integer) this.holder) == null) {
            throw new GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
        }
        if (variant != noPrefix || ((Integer) this.holder) == null) {
            // Variants n and m get prefix 0x00 plus the ID, and l gets 0x01 plus the ID. For
            // example, ID 7 with variant l gives 01 00 00 00 07. An unrecognised variant yields
            // null and the IllegalStateException below.
            xh.a_2 outputPrefix = variant == noPrefix ? xh.a_2.a(new byte[0]) : (variant == rh.c_2.n || variant == rh.c_2.m) ? xh.a_2.a(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.holder).intValue()).array()) : variant == rh.c_2.l ? xh.a_2.a(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.holder).intValue()).array()) : null;
            if (outputPrefix != null) {
                return new j_2((rh.l_2) this.payload, outputPrefix);
            }
            throw new IllegalStateException("Unknown HmacParameters.Variant: " + ((rh.l_2) this.payload).d);
        }
        throw new GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement");
    }

    /**
     * Turns the keyset held by a kind 14 instance into a primitive of type cls. It first finds the
     * primitive class the registered wrapper takes as input, then validates the ENABLED keys. Next
     * it builds, for each enabled key, a primitive from the raw key data and one from the parsed
     * entry, and collects them into a primitive set marked with the primary. Finally it wraps that
     * set. Disabled and destroyed keys are skipped throughout.
     */
    public Object getPrimitive(Class cls) throws GeneralSecurityException {
        Class primitiveClass = null;
        try {
            primitiveClass = com.google.crypto.tink.internal.h_2.b.a(cls);
        } catch (GeneralSecurityException e) {
        }
        if (primitiveClass == null) {
            throw new GeneralSecurityException("No wrapper found for ".concat(cls.getName()));
        }
        List entries = (List) this.extra;
        d2_2 keyset = (d2_2) this.payload;
        int primaryKeyId = keyset.B();
        boolean hasPrimary = false;
        int enabledCount = 0;
        boolean allPublic = true;
        for (c2_2 key : keyset.A()) {
            if (key.D() == KeyStatusType.ENABLED) {
                if (!key.E()) {
                    throw new GeneralSecurityException(String.format("key %d has no key data", Integer.valueOf(key.B())));
                }
                if (key.C() == OutputPrefixType.UNKNOWN_PREFIX) {
                    throw new GeneralSecurityException(String.format("key %d has unknown prefix", Integer.valueOf(key.B())));
                }
                if (key.D() == KeyStatusType.UNKNOWN_STATUS) {
                    throw new GeneralSecurityException(String.format("key %d has unknown status", Integer.valueOf(key.B())));
                }
                // The primary ID may match at most one enabled key.
                if (key.B() == primaryKeyId) {
                    if (hasPrimary) {
                        throw new GeneralSecurityException("keyset contains multiple primary keys");
                    }
                    hasPrimary = true;
                }
                if (key.A().A() != KeyData.KeyMaterialType.ASYMMETRIC_PUBLIC) {
                    allPublic = false;
                }
                enabledCount++;
            }
        }
        if (enabledCount == 0) {
            throw new GeneralSecurityException("keyset must contain at least one ENABLED key");
        }
        // A keyset without a primary is accepted only when every enabled key is asymmetric public
        // key material.
        if (!hasPrimary && !allPublic) {
            throw new GeneralSecurityException("keyset doesn't contain a valid primary key");
        }
        androidx.camera.video.a_2 setBuilder = new androidx.camera.video.a_2();
        setBuilder.e_3 = new ConcurrentHashMap();
        setBuilder.a = new ArrayList();
        setBuilder.d = primitiveClass;
        setBuilder.c = th.a_2.b;
        th.a_2 annotations = (th.a_2) this.holder;
        if (((ConcurrentHashMap) setBuilder.e_3) == null) {
            throw new IllegalStateException("setAnnotations cannot be called after build");
        }
        setBuilder.c = annotations;
        // Index-based loop, so entries.get(i) lines up with the key at the same position as built
        // by fromKeysetProto.
        for (int i = 0; i < keyset.z(); i++) {
            c2_2 key = keyset.y(i);
            if (key.D().equals(KeyStatusType.ENABLED)) {
                Object legacyPrimitive;
                try {
                    t1_2 keyData = key.A();
                    legacyPrimitive = lh.q_2.c(keyData.B(), keyData.C(), primitiveClass);
                } catch (GeneralSecurityException e2) {
                    // Only the two "unsupported key type" errors are tolerated here. Any other
                    // failure from the raw key data stops the whole call.
                    if (!e2.getMessage().contains("No key manager found for key type ") && !e2.getMessage().contains(" not supported by key manager of type ")) {
                        throw e2;
                    }
                    legacyPrimitive = null;
                }
                Object fullPrimitive;
                if (entries.get(i) != null) {
                    lh.c_2 entryKey = ((k_2) entries.get(i)).a;
                    try {
                        fullPrimitive = lh.q_2.b(entryKey, primitiveClass);
                    } catch (GeneralSecurityException e3) {
                        fullPrimitive = null;
                    }
                } else {
                    fullPrimitive = null;
                }
                // A key is usable if at least one of the two paths produced a primitive.
                if (fullPrimitive == null && legacyPrimitive == null) {
                    throw new GeneralSecurityException("Unable to get primitive " + primitiveClass + " for key of type " + key.A().B());
                }
                if (key.B() == keyset.B()) {
                    setBuilder.h(fullPrimitive, legacyPrimitive, key, true);
                } else {
                    setBuilder.h(fullPrimitive, legacyPrimitive, key, false);
                }
            }
        }
        ConcurrentHashMap primitives = (ConcurrentHashMap) setBuilder.e_3;
        if (primitives == null) {
            throw new IllegalStateException("build cannot be called twice");
        }
        Class setPrimitiveClass = (Class) setBuilder.d;
        pl.b_2 primitiveSet = new pl.b_2(primitives, (n) setBuilder.b, (th.a_2) setBuilder.c, setPrimitiveClass);
        // Clearing the map marks the builder as built, which the checks above use to reject later
        // calls on it.
        setBuilder.e_3 = null;
        HashMap wrappers = com.google.crypto.tink.internal.h_2.b.a.get().b;
        if (!wrappers.containsKey(cls)) {
            throw new GeneralSecurityException(unnamed.e.m(cls, "No wrapper found for "));
        }
        lh.p_2 wrapper = (lh.p_2) wrappers.get(cls);
        // The wrapper must take exactly the primitive class the set was built for, otherwise
        // wrapping fails.
        if (!setPrimitiveClass.equals(wrapper.b()) || !wrapper.b().equals(setPrimitiveClass)) {
            throw new GeneralSecurityException("Input primitive type of the wrapper doesn't match the type of primitives in the provided PrimitiveSet");
        }
        return wrapper.a(primitiveSet);
    }

    /**
     * Kind 6: keeps the buffer pool, the header parsers and a rewinder over the file descriptor
     * used by q, r and h. Null pool or parser list is rejected right away.
     */
    public Multiplexer(ParcelFileDescriptor parcelFileDescriptor, ArrayList parsers, androidx.compose.foundation.lazy.grid.l_2 pool) {
        this.kind = 6;
        com.bumptech.glide.util.Preconditions.checkNotNull(pool, "Argument must not be null");
        this.payload = pool;
        com.bumptech.glide.util.Preconditions.checkNotNull(parsers, "Argument must not be null");
        this.extra = parsers;
        this.holder = new com.bumptech.glide.load.data.ParcelFileDescriptorRewinder(parcelFileDescriptor);
    }

    /**
     * Asks each parser in turn for an int read from the file header and returns the first value
     * other than -1. It returns -1 when no parser succeeds or the list is empty. Each attempt
     * opens a fresh pooled stream at the file start, and the descriptor is rewound afterwards even
     * when the parser throws, so the next parser and later decoding start from the beginning.
     */
    @Override
    public int q() throws IOException {
        List parsers = (List) this.extra;
        com.bumptech.glide.load.data.ParcelFileDescriptorRewinder rewinder = (com.bumptech.glide.load.data.ParcelFileDescriptorRewinder) this.holder;
        androidx.compose.foundation.lazy.grid.l_2 pool = (androidx.compose.foundation.lazy.grid.l_2) this.payload;
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            pc.c_2 parser = (pc.c_2) parsers.get(i);
            PooledBufferedInputStream stream = null;
            int result;
            try {
                stream = new PooledBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                result = parser.a(stream, pool);
            } catch (Throwable th) {
                if (stream != null) {
                    stream.release();
                }
                rewinder.rewindAndGet();
                throw th;
            }
            stream.release();
            rewinder.rewindAndGet();
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    /**
     * Same loop as q, but returns the first image type other than UNKNOWN, and UNKNOWN if none is
     * found.
     */
    @Override
    public ImageHeaderParser.ImageType r() throws IOException {
        List parsers = (List) this.extra;
        com.bumptech.glide.load.data.ParcelFileDescriptorRewinder rewinder = (com.bumptech.glide.load.data.ParcelFileDescriptorRewinder) this.holder;
        androidx.compose.foundation.lazy.grid.l_2 pool = (androidx.compose.foundation.lazy.grid.l_2) this.payload;
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            pc.c_2 parser = (pc.c_2) parsers.get(i);
            PooledBufferedInputStream stream = null;
            ImageHeaderParser.ImageType type;
            try {
                stream = new PooledBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                type = parser.c(stream);
            } catch (Throwable th) {
                if (stream != null) {
                    stream.release();
                }
                rewinder.rewindAndGet();
                throw th;
            }
            stream.release();
            rewinder.rewindAndGet();
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Wraps the source range in a fresh input stored in holder. If an extractor was already
     * chosen, it returns straight away. A single candidate is taken without sniffing. Otherwise
     * each candidate sniffs in order and the first that recognises the input is kept. After each
     * try the peek position is reset to 0. The state check requires that sniffing did not advance
     * the read position unless an extractor was chosen. Candidates that hit end of input add no
     * entry to the failure list.
     */
    public void selectExtractor(c5.f source, Uri uri, Map map, long position, long length, t0_2 output) throws IOException {
        b6.l_2 input = new b6.l_2(source, position, length);
        this.holder = input;
        if (((b6.o) this.extra) != null) {
            return;
        }
        b6.o[] extractors = ((b6.r_2) this.payload).a(uri, map);
        int count = extractors.length;
        CollectChecks.checkNonnegative(count, "expectedSize");
        ImmutableList.Builder<String> sniffFailures = ImmutableList.builderWithExpectedSize(count);
        if (extractors.length == 1) {
            this.extra = extractors[0];
        } else {
            int extractorCount = extractors.length;
            for (int i = 0; i < extractorCount; i++) {
                b6.o extractor = extractors[i];
                try {
                    if (extractor.d(input)) {
                        this.extra = extractor;
                        input.f = 0;
                        break;
                    }
                    sniffFailures.add(String.valueOf(extractor.e()));
                } catch (EOFException e) {
                    // Input ended while sniffing; try the next extractor.
                } catch (Throwable th) {
                    com.google.common.base.Preconditions.checkState(((b6.o) this.extra) != null || input.d == position);
                    input.f = 0;
                    throw th;
                }
                com.google.common.base.Preconditions.checkState(((b6.o) this.extra) != null || input.d == position);
                input.f = 0;
            }
            if (((b6.o) this.extra) == null) {
                // With no match, the error lists every candidate's name together with what each
                // failed sniff reported.
                String message = "None of the available extractors (" + new androidx.media3.container.a_2(", ", 2).c(Lists.transform(ImmutableList.copyOf(extractors), new androidx.compose.ui.graphics.colorspace.d_2(7))) + ") could read the stream.";
                // Throws NullPointerException if uri is null, before the error is built.
                uri.getClass();
                ImmutableList failures = sniffFailures.build();
                throw new UnrecognizedInputFormatException(message, failures);
            }
        }
        ((b6.o) this.extra).b(output);
    }

    /**
     * Kind 9: stores the URL, the request and a name.
     */
    public Multiplexer(URL url, gf.j_2 request, String name) {
        this.kind = 9;
        this.extra = url;
        this.holder = request;
        this.payload = name;
    }

    /**
     * Returns field d of the input created by the last selectExtractor call, which starts at the
     * position passed there. Before any call it returns -1.
     */
    public long getContentLength() {
        b6.l_2 input = (b6.l_2) this.holder;
        if (input != null) {
            return input.d;
        }
        return -1L;
    }

    /**
     * Kind 16: a URL with a request body and headers; toString shows the URL and headers.
     */
    public Multiplexer(String url, byte[] body, Map headers) {
        this.kind = 16;
        this.payload = url;
        this.extra = body;
        this.holder = headers;
    }

    /**
     * Kind 14: the keyset and its parallel parsed-key list. holder starts with default
     * annotations, which getPrimitive passes to the primitive set.
     */
    public Multiplexer(d2_2 keyset, List entries) {
        this.kind = 14;
        this.payload = keyset;
        this.extra = entries;
        this.holder = th.a_2.b;
    }

    /**
     * Kind 2 gets an n0_2 in payload. Every other kind, including the 0 used by getInstance, gets
     * the class's simple name as a log tag and a b_2 bound to this instance.
     */
    public Multiplexer(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.payload = new n0_2();
                return;
            default:
                this.payload = Multiplexer.class.getSimpleName();
                this.holder = new b_2(this, 1);
                return;
        }
    }

    /**
     * Kind 22: same layout as kind 8, but extra holds the dynamic range that filterVariants uses.
     */
    public Multiplexer(u0_2 provider, DynamicRange filter) {
        this.kind = 22;
        this.holder = new HashMap();
        this.payload = provider;
        this.extra = filter;
    }

    /**
     * Kind 20: loads a native crash record directory. If header.bin exists and is non-empty, its
     * text is parsed line by line into key/value pairs. When header.b() holds and the crash files
     * have no d entry, any existing tombstone is renamed with ".old" appended, a new one is
     * rebuilt natively and then registered.
     */
    public Multiplexer(File crashDir) {
        this.kind = 20;
        this.holder = crashDir;
        y7_2.b(com.ralnevan.lite.f.a, crashDir.getName());
        ub.a_2 header = new ub.a_2();
        File headerFile = new File(crashDir, "header.bin");
        if (headerFile.exists() && headerFile.length() != 0L) {
            String nativeCrashHeader = NativeImpl.getNativeCrashHeader(headerFile.getAbsolutePath());
            if (nativeCrashHeader != null) {
                String[] lines = nativeCrashHeader.split("\n");
                header.a = new HashMap<>();
                // Each header line is a key=value pair.
                for (String line : lines) {
                    String[] pair = line.split("=");
                    // Lines that do not split into exactly two parts are skipped, so "a=b" is kept
                    // while "a=b=c" and "a" are not.
                    if (pair.length == 2) {
                        ((HashMap) header.a).put(pair[0], pair[1]);
                    }
                }
            }
        }
        this.extra = header;
        ub.e crashFiles = new ub.e(crashDir);
        this.payload = crashFiles;
        if (header.b() && crashFiles.d == null) {
            File tombstone = y7_2.f(crashDir);
            if (tombstone.exists()) {
                tombstone.renameTo(new File(tombstone.getAbsoluteFile() + ".old"));
            }
            NativeImpl.rebuildTombstone(crashDir);
            crashFiles.b(y7_2.f(crashDir));
        }
    }

    /**
     * Kind 13: keeps the callback, the Choreographer of the constructing thread and an l4.a_2
     * bound to this instance.
     */
    public Multiplexer(nl.b_2 callback) {
        this.kind = 13;
        this.payload = callback;
        this.extra = Choreographer.getInstance();
        this.holder = new l4.a_2(this);
    }

    /**
     * Kind 1: schedules an f0_2 task on the session's scheduler to run after 2000 ms, keeping its
     * future in payload and an AtomicBoolean flag, starting false, in extra.
     */
    public Multiplexer(androidx.camera.camera2.internal.e session) {
        this.kind = 1;
        this.holder = session;
        this.extra = new AtomicBoolean(false);
        this.payload = ((androidx.camera.camera2.internal.k0_2) session.b).d.schedule(new f0_2(this, 1), 2000L, TimeUnit.MILLISECONDS);
    }
}
