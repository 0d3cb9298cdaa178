/*
 * Runs one of several unrelated jobs on whatever thread executes it, choosing the job by an
 * integer kind fixed at construction. The three Object fields are cast to different types in each
 * branch, so the caller must pair the kind with matching objects or run throws ClassCastException.
 * The jobs include decoding a scanned Bluetooth LE packet into a Beacon, forwarding camera
 * requests, stopping an LE scan, answering web-page requests for a pay activity, opening an RFCOMM
 * socket with retries, downloading a file, scheduling a transport event, showing a dialog and
 * launching an intent. No state is kept between runs; each branch reads or updates only the
 * objects passed in.
 */
package app.measure.timeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.b0_2;
import androidx.camera.core.impl.utils.t_2;

import com.alipay.sdk.app.PayTask;
import com.google.common.reflect.j_2;
import com.ss.android.ttvecamera.TECameraServer;
import com.ss.android.ttvecamera.g0;
import com.ss.android.ttvecamera.k0_2;
import com.ss.android.ttvecamera.r_2;
import com.unionpay.UPPayWapActivity;
import com.unionpay.utils.UPUtils;

import app.camera2.ObjectUtils;
import app.util.AppHelper;
import app.util.StashTask;
import app.util.StatisticsStore;

import backend.Backend;
import bluetooth.SppClient;
import cache.LocalResourceCache;
import camera.CameraParams;
import dialog.DialogKeyListener;
import download.DeviceInfo;
import guard.TaskGuard;
import logging.BeaconLog;
import pay.PayContext;
import remote.RemoteBackend;
import scanner.LeScanner;
import scheduling.EventScheduler;
import scheme.SchemeLauncher;
import session.OutboundSessionHolder;
import store.StoreTaskGuard;
import transport.EventContext;
import transport.TransportEvent;
import pay.webview.ActivityHolder;
import wap.ClientInfo;
import wap.DialogListener;
import app.measure.callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.json.JSONArray;
import org.json.JSONObject;

// Runnable whose work is chosen by kind; the three objects are interpreted per kind.
public final class DispatchTask implements Runnable {
    /**
     * Branches exist for 0 through 11; any other value, negative ones included, falls through to
     * the default branch, which treats owner as a SchemeLauncher and target as an Intent.
     */
    public final int kind;

    /**
     * What target, payload and owner hold depends on kind; for example kind 8 needs a
     * BluetoothDevice, a UUID and an SppClient, in that order.
     */
    public final Object target;
    public final Object payload;
    public final Object owner;

    /**
     * Arguments go in the order kind, target, payload, owner, which differs from the four-argument
     * constructor below that takes owner first and kind last; swapping them compiles, because all
     * three are Object, but fails at run.
     */
    public DispatchTask(int kind, Object target, Object payload, Object owner, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Builds the beacon-decoding task: kind is forced to 0 and target is set to Timestamp.ZERO, so
     * a successful decode writes its detection time into that Timestamp instance.
     */
    public DispatchTask(ErrorReporter reporter, androidx.compose.ui.graphics.vector.a_2 packet) {
        this.kind = 0;
        this.owner = reporter;
        this.target = Timestamp.ZERO;
        this.payload = packet;
    }

    /**
     * Same fields as the first constructor but ordered owner, target, payload, kind.
     */
    public DispatchTask(Object owner, Object target, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int n = this.kind;
        Beacon localBeacon = null;

        switch (n) {
            case 0: {
                ErrorReporter reporter = (ErrorReporter) owner;
                // The per-packet message is only built when verbose logging is on, since this
                // branch runs for every scanned packet.
                if (BeaconLog.verbose) {
                    BeaconLog.debug("", "Processing packet");
                }
                // Logs the first parser's layout, or a warning when none are registered; with no
                // parsers the loop below does nothing and no beacon is reported.
                if (reporter.beaconParsers.size() > 0) {
                    BeaconLog.debug("", "Decoding beacon. First parser layout: "+reporter.beaconParsers.iterator().next().a);
                }
                else {
                    BeaconLog.warn("", "API No beacon parsers registered when decoding beacon");
                }
                // Parsers are tried in the set's iteration order, and the first to return a
                // non-null Beacon wins, so when two layouts could match the same bytes,
                // registration order decides which one is used.
                Iterator<BeaconParser> it = reporter.beaconParsers.iterator();
                while (it.hasNext()) {
                    BeaconParser parser = it.next();

                    // The packet fields are read on every pass: d holds the raw scan record bytes,
                    // a the RSSI, c the BluetoothDevice, and b is passed to the parser as it
                    // stands.
                    androidx.compose.ui.graphics.vector.a_2 packet = (androidx.compose.ui.graphics.vector.a_2)payload;
                    byte[] scanRecord = (byte[])packet.d;
                    int rssi = packet.a;
                    BluetoothDevice device = (BluetoothDevice) packet.c;

                    localBeacon = parser.e(rssi, packet.b, device, scanRecord);

                    if (localBeacon != null) {
                        break;
                    }
                }
                if (localBeacon != null) {
                    if (BeaconLog.verbose) {
                        BeaconLog.debug("", "Beacon packet detected for: "+localBeacon+" with rssi "+localBeacon.e);
                    }
                    // The detection time is stored before the reporter is told, using
                    // elapsedRealtime, which counts from boot and keeps counting in deep sleep, so
                    // it is not affected by changes to the wall clock.
                    Timestamp lastDetection = (Timestamp) target;
                    lastDetection.timestamp = SystemClock.elapsedRealtime();
                    ErrorReporter.onBeaconDetected(reporter, localBeacon);
                    return;
                }
                // No parser matched: the timestamp is left unchanged and the reporter is not
                // called.
                return;
            }
            case 1: {
                TECameraServer cameraServer = (TECameraServer) this.owner;
                r_2 ttveRequest = (r_2) target;
                k0_2 ttveFocusInfo = (k0_2) payload;

                // A non-zero return value is passed on to h together with an empty message; zero
                // counts as success and nothing further happens.
                final int ret = cameraServer.N(ttveRequest, ttveFocusInfo);
                if (ret != 0) {
                    int reqId = TECameraServer.p(cameraServer).d;
                    com.lormeza.syncservice.h.a_2.h(ret, "");
                }
                return;
            }
            case 2:
                ((TECameraServer) this.owner).V((r_2) target, (g0) payload);
                return;
            case 3: {
                TECameraServer cameraServer = (TECameraServer) this.owner;
                r_2 ttveRequest = (r_2) target;
                b0_2 windowStack = (b0_2) payload;
                final int ret = cameraServer.P(ttveRequest, windowStack);
                // Only a non-negative result is stored in the AtomicInteger from windowStack; a
                // negative one leaves the previous value in place.
                if (ret >= 0) {
                    ((AtomicInteger) windowStack.getInstance()).set(ret);
                }
                return;
            }
            case 4:
                ((TECameraServer) this.owner).E((r_2) target, (CameraParams) payload);
                return;
            case 5:
                try {
                    // The scanning flag is cleared before stopScan is called, so the scanner
                    // counts as stopped even if stopScan throws one of the exceptions caught
                    // below.
                    BeaconLog.debug("CycledLeScannerForLollipop", "Stopping LE scan on scan handler");
                    ((LeScanner) this.owner).scanning = false;
                    ((BluetoothLeScanner) target).stopScan((ScanCallback) payload);
                }
                catch (IllegalStateException ignored) {
                    // stopScan throws IllegalStateException when the Bluetooth adapter is off; the
                    // scan is then already gone, so a warning is enough.
                    BeaconLog.warn("CycledLeScannerForLollipop", "Cannot stop scan. Bluetooth may be turned off.");
                }
                catch (NullPointerException npe) {
                    BeaconLog.error(npe, "CycledLeScannerForLollipop", "Cannot stop scan. Unexpected NPE.");
                }
                catch (SecurityException securityException) {
                    BeaconLog.logError("CycledLeScannerForLollipop", "Cannot stop scan.  Security Exception", securityException);
                }
                return;
            case 6: {
                final ActivityHolder holder = (ActivityHolder) target;
                // A null holder makes the whole branch a no-op, and the callback is never
                // answered.
                if (holder != null) {
                    final String json = (String) payload;
                    final ResultCallback callback = (ResultCallback) owner;
                    // holder.kind selects the request. Replies go through UPPayWapActivity.b with
                    // a status string: "0" on success, "1" for bad or unparsable input (the
                    // exception message is passed along), and "2" when no activity could be
                    // started.
                    switch (holder.kind) {
                        case 1:
                        default: {
                            // Kind 1 and any kind not listed close the activity without answering
                            // the callback.
                            holder.activity.finish();
                            break;
                        }
                        case 10: {
                            // parseBoolean returns true only for "true", ignoring case; anything
                            // else, null included, hides the view. 0 and 8 are View.VISIBLE and
                            // View.GONE.
                            boolean visible = Boolean.parseBoolean(json);
                            final View g = holder.activity.g;
                            if (g != null) {
                                g.setVisibility((visible? 0 : 8));
                            }
                            if (callback != null) {
                                callback.onResult(UPPayWapActivity.b("0", "success", null));
                            }
                            break;
                        }
                        case 9: {
                            final Context context = holder.activity;
                            if (context != null) {
                                // The payload string is used as the preference key to delete;
                                // commit writes synchronously on this thread before success is
                                // reported.
                                final SharedPreferences.Editor edit = context.getSharedPreferences("UnionPayPluginEx.pref", 0).edit();
                                edit.remove(json);
                                edit.commit();
                            }
                            if (callback != null) {
                                callback.onResult(UPPayWapActivity.b("0", "success", null));
                            }
                            break;
                        }
                        case 8: {
                            // The value from UPUtils.a is returned as the third argument of the
                            // success reply.
                            final String value = UPUtils.a(holder.activity, json);
                            if (callback != null) {
                                callback.onResult(UPPayWapActivity.b("0", "success", value));
                            }
                            break;
                        }
                        case 7: {
                            try {
                                // Each key/value pair of the JSON object is passed to UPUtils.d as
                                // (value, key); malformed JSON or a non-string value throws and is
                                // reported as status "1".
                                final JSONObject obj = new JSONObject(json);
                                final Iterator<String> keys = obj.keys();
                                while (keys.hasNext()) {
                                    final String key = keys.next();
                                    UPUtils.d(holder.activity, obj.getString(key), key);
                                }
                                if (callback != null) {
                                    callback.onResult(UPPayWapActivity.b("0", "success", null));
                                }
                            }
                            catch (Exception ex) {
                                if (callback != null) {
                                    callback.onResult(UPPayWapActivity.b("1", ex.getMessage(), null));
                                }
                            }
                            break;
                        }
                        case 6: {
                            final String info = ClientInfo.collect(holder.activity, "", true);
                            if (callback != null) {
                                callback.onResult(UPPayWapActivity.b("0", "success", info));
                            }
                            break;
                        }
                        case 5: {
                            final UPPayWapActivity wapActivity = holder.activity;
                            try {
                                // The callback is stored on the activity before the JSON is
                                // parsed, so it stays assigned even when parsing fails.
                                wapActivity.h = callback;
                                final String scheme = new JSONObject(json).optString("scheme");
                                // A missing or empty "scheme" field gives optString an empty
                                // string, which is rejected here with "Parameter error".
                                if (TextUtils.isEmpty(scheme)) {
                                    if (callback != null) {
                                        callback.onResult(UPPayWapActivity.b("1", "Parameter error", null));
                                    }
                                    break;
                                }
                                final Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(scheme));
                                try {
                                    wapActivity.startActivity(intent);
                                }
                                catch (Exception startError) {
                                    if (callback != null) {
                                        callback.onResult(UPPayWapActivity.b("2", "Call application error", null));
                                    }
                                }
                            }
                            catch (Exception ex) {
                                if (callback != null) {
                                    callback.onResult(UPPayWapActivity.b("1", ex.getMessage(), null));
                                }
                            }
                            break;
                        }
                        case 4: {
                            final UPPayWapActivity wapActivity = holder.activity;
                            try {
                                wapActivity.h = callback;
                                final JSONObject params = new JSONObject(json);
                                // getString throws when "packageName" or "type" is missing; the
                                // outer catch reports that as status "1" with the exception
                                // message.
                                final String packageName = params.getString("packageName");
                                final String type = params.getString("type");
                                final String openParams = params.optString("openParams");
                                final String payData = params.optString("");
                                final String extra = params.optString("extra");
                                // Type "0" starts a fixed activity class inside packageName and
                                // needs a non-empty pay data value; type "2" opens openParams as a
                                // URI; any other type, or type "2" with no openParams, is a
                                // parameter error.
                                if ("0".equals(type)) {
                                    if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(payData)) {
                                        if (callback != null) {
                                            callback.onResult(UPPayWapActivity.b("1", "Parameter error", null));
                                        }
                                        break;
                                    }
                                    final Intent payIntent = new Intent();
                                    payIntent.setClassName(packageName, "com.unionpay.uppay.PayActivity");
                                    payIntent.putExtra("paydata", payData);
                                    payIntent.putExtra("ex_mode", wapActivity.e);
                                    payIntent.putExtra("extra", extra);
                                    try {
                                        // Request code 1 routes the launched app's answer back to
                                        // the activity's onActivityResult.
                                        wapActivity.startActivityForResult(payIntent, 1);
                                    }
                                    catch (Exception startError) {
                                        if (callback != null) {
                                            callback.onResult(UPPayWapActivity.b("2", "Call application error", null));
                                        }
                                    }
                                }
                                else if ("2".equals(type) && !TextUtils.isEmpty(openParams)) {
                                    final Intent viewIntent = new Intent("android.intent.action.VIEW");
                                    viewIntent.setData(Uri.parse(openParams));
                                    viewIntent.putExtra("extra", extra);
                                    // With no packageName the VIEW intent stays implicit, so any
                                    // app that handles the URI may open it.
                                    if (!TextUtils.isEmpty(packageName)) {
                                        viewIntent.setPackage(packageName);
                                    }
                                    try {
                                        wapActivity.startActivityForResult(viewIntent, 1);
                                    }
                                    catch (Exception startError) {
                                        if (callback != null) {
                                            callback.onResult(UPPayWapActivity.b("2", "Call application error", null));
                                        }
                                    }
                                }
                                else if (callback != null) {
                                    callback.onResult(UPPayWapActivity.b("1", "Parameter error", null));
                                }
                            }
                            catch (Exception ex) {
                                if (callback != null) {
                                    callback.onResult(UPPayWapActivity.b("1", ex.getMessage(), null));
                                }
                            }
                            break;
                        }
                        case 3: {
                            try {
                                // Expects an array of objects with packageName, packageSign and
                                // supportVersion; an empty array is a parameter error, and a
                                // missing field in any entry throws and fails the whole request
                                // with status "1".
                                final JSONArray array = new JSONArray(json);
                                if (array.length() <= 0) {
                                    if (callback != null) {
                                        callback.onResult(UPPayWapActivity.b("1", "Parameter error", null));
                                    }
                                    break;
                                }
                                final JSONObject result = new JSONObject();
                                for (int i = 0; i < array.length(); ++i) {
                                    final JSONObject jsonObject = array.getJSONObject(i);
                                    final String packageName = jsonObject.getString("packageName");
                                    final String packageSign = jsonObject.getString("packageSign");
                                    final String supportVersion = jsonObject.getString("supportVersion");
                                    final Context context = holder.activity;
                                    String curr = "0";
                                    // If any of the three fields is empty, the entry stays "0"
                                    // without checking the installed package.
                                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(packageSign) && !TextUtils.isEmpty(supportVersion)) {
                                        int installedVersion = 0;
                                        if (!TextUtils.isEmpty(packageName)) {
                                            try {
                                                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                                                if (packageInfo != null) {
                                                    installedVersion = packageInfo.versionCode;
                                                }
                                            }
                                            catch (Exception ignored) {}
                                        }
                                        // MAX_VALUE is the default so that a supportVersion that
                                        // is not a number fails the version check below, unless
                                        // the installed versionCode is itself MAX_VALUE.
                                        int requiredVersion = Integer.MAX_VALUE;
                                        try {
                                            requiredVersion = Integer.valueOf(supportVersion, 10);
                                        }
                                        catch (Exception ignored) {}

                                        PackageInfo installedInfo;
                                        try {
                                            PackageManager packageManager = context.getPackageManager();
                                            if (packageManager != null && !TextUtils.isEmpty(packageName)) {
                                                installedInfo = packageManager.getPackageInfo(packageName, 0);
                                            } else {
                                                installedInfo = null;
                                            }
                                        } catch (Exception ignored) {
                                            installedInfo = null;
                                        }

                                        // An entry becomes "1" only if the package is installed,
                                        // its versionCode is at least the required one, and its
                                        // SHA256 signature digest matches packageSign, ignoring
                                        // case; e.g. installed 118 against supportVersion "120"
                                        // stays "0" without the signature being checked.
                                        if (installedInfo != null && installedVersion >= requiredVersion) {
                                            try {
                                                if (packageSign.equalsIgnoreCase(com.unionpay.utils.a_2.d(context, packageName, "SHA256"))) {
                                                    curr = "1";
                                                }
                                            }
                                            catch (Exception ignored) {}
                                        }
                                    }
                                    // Results are keyed by package name, so a name that appears
                                    // twice keeps only the later entry's answer.
                                    result.put(packageName, curr);
                                }
                                if (callback != null) {
                                    callback.onResult(UPPayWapActivity.c("success", result));
                                }
                            }
                            catch (Exception ex) {
                                if (callback != null) {
                                    callback.onResult(UPPayWapActivity.b("1", ex.getMessage(), null));
                                }
                            }
                            break;
                        }
                        case 2: {
                            final UPPayWapActivity wapActivity = holder.activity;
                            String title = "";
                            String url = "";
                            try {
                                final JSONObject params = new JSONObject(json);
                                try {
                                    // A missing key or a non-string value throws here; status "1"
                                    // is sent, but the page is still launched with the values read
                                    // so far, and the callback then also receives a success reply.
                                    url = (String) params.get("url");
                                    title = (String) params.get("title");
                                }
                                catch (Exception readError) {
                                    if (callback != null) {
                                        callback.onResult(UPPayWapActivity.b("1", readError.getMessage(), null));
                                    }
                                }
                                // The new page is another UPPayWapActivity, fed the url and title
                                // from the request and the current activity's action type from
                                // field f.
                                final Bundle extras = new Bundle();
                                extras.putString("waptype", "new_page");
                                extras.putString("magic_data", "");
                                extras.putString("wapurl", url);
                                extras.putString("waptitle", title);
                                extras.putString("actionType", wapActivity.f);
                                final Intent intent = new Intent();
                                intent.putExtras(extras);
                                intent.setClass(wapActivity, UPPayWapActivity.class);
                                wapActivity.startActivity(intent);
                                if (callback != null) {
                                    callback.onResult(UPPayWapActivity.b("0", "success", null));
                                }
                            }
                            catch (Exception ex) {
                                if (callback != null) {
                                    callback.onResult(UPPayWapActivity.b("1", ex.getMessage(), null));
                                }
                            }
                            break;
                        }
                        case 0: {
                            String resultCode = "";
                            String resultData = "";
                            try {
                                final JSONObject params = new JSONObject(json);
                                try {
                                    // As with the page request, a read failure sends status "1",
                                    // but the activity is still called with what was read, and
                                    // success is sent afterwards.
                                    resultCode = (String) params.get("resultCode");
                                    resultData = (String) params.get("resultData");
                                }
                                catch (Exception readError) {
                                    if (callback != null) {
                                        callback.onResult(UPPayWapActivity.b("1", readError.getMessage(), null));
                                    }
                                }
                                holder.activity.a(resultCode, resultData);
                                if (callback != null) {
                                    callback.onResult(UPPayWapActivity.b("0", "success", null));
                                }
                            }
                            catch (Exception ex) {
                                if (callback != null) {
                                    callback.onResult(UPPayWapActivity.b("1", ex.getMessage(), null));
                                }
                            }
                            break;
                        }
                    }
                }
                return;
            }
            case 7:
                // The pay work itself is done by PayTask.a; this kind only carries its three
                // arguments onto the executing thread.
                PayTask.a((PayTask) owner, (PayContext) target, (String) payload);
                return;
            case 8: {
                final UUID uuid = (UUID) payload;
                final BluetoothDevice bluetoothDevice = (BluetoothDevice) target;
                final SppClient client = (SppClient) owner;
                final String tag = (String) client.tag;
                try {
                    io.reactivex.rxjava3.exceptions.AppLog.info(tag, "run: ------" + uuid);
                    // The socket is kept in a static field, so every SppClient sees the most
                    // recent connection; connect blocks this thread until it succeeds or throws
                    // IOException.
                    SppClient.socket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(uuid);
                    SppClient.socket.connect();
                    client.worker = new StashTask(client, SppClient.socket.getInputStream(), SppClient.socket.getOutputStream(), bluetoothDevice);
                    // Setting the count to 100 after a success means that, once connected, a later
                    // connect failure on this path reports disconnected at once instead of
                    // retrying.
                    client.reconnectCount = 100;
                    client.onConnectionState(bluetoothDevice, true);
                    new Thread(((StashTask)client.worker)).start();
                }
                catch (IOException connectError) {
                    connectError.printStackTrace();
                    io.reactivex.rxjava3.exceptions.AppLog.info(tag, "reConnectTimes: ------" + client.reconnectCount);
                    // Starting from 0, failures at counts 0, 1 and 2 each increment and retry, so
                    // after three retries the fourth failure reports the device as disconnected.
                    if (client.reconnectCount > 2) {
                        io.reactivex.rxjava3.exceptions.AppLog.info(tag, "onConnectionState----false-----333");
                        client.onConnectionState(bluetoothDevice, false);
                        return;
                    }
                    ++client.reconnectCount;
                    if (bluetoothDevice != null) {
                        // The retry uses SppClient.lastDevice rather than the device this task was
                        // given; no retry is made when that device is null.
                        client.reconnect(SppClient.lastDevice, null);
                        return;
                    }
                }
                return;
            }
            case 9:
                {
                    LocalResourceCache download = (LocalResourceCache) this.owner;
                    // If the temporary directory already exists, its path is first passed to
                    // b_2.a, and then mkdir is called on it.
                    String UPDATETEMP = download.tempDir;
                    File file1 = new File(UPDATETEMP);
                    if (file1.exists()) {
                        android.support.v4.media.session.b_2.a(UPDATETEMP);
                    }
                    file1.mkdir();
                    String packageUrl = ((DeviceInfo) this.target).url;
                    // The download always goes to the same name inside the temporary directory;
                    // any older copy is deleted before writing.
                    String downloadingFile = ObjectUtils.appendStrings(new StringBuilder(), download.tempDir, "/downloading.zip");
                    OutboundSessionHolder holder = (OutboundSessionHolder) payload;
                    try {
                        URL url = new URL(packageUrl);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.connect();

                        // Any status other than 200, redirects included, is turned into an
                        // IOException so that it takes the same failure path as a network error.
                        if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                            throw new IOException("Server returned HTTP " + urlConnection.getResponseCode());

                        urlConnection.getContentLength();

                        // download the file
                        File outputFile = new File(downloadingFile);
                        if (outputFile.exists())
                            outputFile.delete();
                        try (
                            InputStream input = urlConnection.getInputStream();
                            FileOutputStream output = new FileOutputStream(outputFile)) {
                            // Copies in 4096-byte chunks until read returns -1 at the end of the
                            // stream.
                            byte[] data = new byte[4096];
                            int count;
                            while ((count = input.read(data)) != -1) {
                                output.write(data, 0, count);
                            }
                            // onDownloaded runs inside the try-with-resources block, so the file
                            // output stream is still open when it is called.
                            holder.onDownloaded();
                        }
                    } catch (Throwable e) {
                        // Any Throwable, including one thrown by onDownloaded, is passed to t_2.b
                        // and clears the cache's downloading flag.
                        t_2.b(e);
                        ((LocalResourceCache) holder.cache).downloading = false;
                    }
                    return;
                }
            case 10: {
                final EventScheduler scheduler = (EventScheduler) this.target;
                final EventContext context = (EventContext) payload;
                final String backendName = context.backendName;
                final TransportEvent event = (TransportEvent) this.owner;
                final Logger logger = EventScheduler.LOGGER;
                try {
                    // An unregistered backend name only logs a warning and returns, so the event
                    // is dropped without being scheduled.
                    final Backend backend = scheduler.backendRegistry.get(backendName);
                    if (backend == null) {
                            final String value = "Transport backend '" + backendName + "' is not registered";
                            logger.warning(value);
                            new IllegalArgumentException(value);
                        return;
                    }
                    // The backend decorates the event before it is wrapped in a j_2 task with code
                    // 14 and handed to the scheduler's guard.
                    final TransportEvent decorated = ((RemoteBackend)backend).decorate(event);
                    final TaskGuard guard = scheduler.guard;
                    final j_2 task = new j_2(scheduler, context, decorated, 14);
                    StoreTaskGuard conditions = (StoreTaskGuard) guard;
                    conditions.execute(task);
                    return;
                }
                catch (Exception scheduleError) {
                    // Scheduling errors are logged and not rethrown, so the thread running this
                    // task carries on.
                    logger.warning("Error scheduling event " + scheduleError.getMessage());
                }
                return;
            }
            case 11: {
                final Activity activity = (Activity)this.target;
                // The click listener is given this task, with code 2.
                final DialogListener onClickListener = new DialogListener(this, 2);
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                TextUtils.isEmpty(null);
                if (!TextUtils.isEmpty("")) {
                    builder.setNegativeButton("", onClickListener);
                }
                builder.setTitle("");
                builder.setMessage("");
                final Dialog dialog = builder.create();
                // Touching outside the dialog does not close it; key presses go to
                // DialogKeyListener.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new DialogKeyListener());
                try {
                    // Any Throwable from show is caught, and its stack trace is written to a
                    // string, so run returns normally.
                    dialog.show();
                }
                catch (Throwable t) {
                    t_2.a("", "showDialog ");
                    final StringWriter out = new StringWriter();
                    t.printStackTrace(new PrintWriter(out));
                    out.toString();
                }
                return;
            }
            default: {
            try {
                SchemeLauncher launcher = (SchemeLauncher) this.owner;
                // The launcher's activity is used first; otherwise the session's context is used;
                // if both are null, nothing is started and no waiter is notified.
                if (launcher.activity != null) {
                    launcher.activity.startActivity((Intent) this.target);
                } else {
                    AppHelper.logEvent(((SchemeLauncher) this.owner).session, "", "ErrActNull2", "");
                    final Context appContext = ((SchemeLauncher) this.owner).session.context;
                    if (appContext != null) {
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK on the intent, or the platform throws, which is
                        // caught by the handler below.
                        appContext.startActivity((Intent) this.target);
                    }
                }
            }
            catch (Throwable error) {
                AppHelper.logException(((SchemeLauncher) this.owner).session, "", "ErrActEx2", error);
                StatisticsStore.record(((SchemeLauncher) this.owner).session, ((SchemeLauncher) this.owner).activity, "startActivityEx");
                // payload is used only as the lock that a waiting thread is expected to hold; it
                // is notified on this failure path only.
                synchronized (this.payload) {
                    try {
                        ((SchemeLauncher) this.owner).result = "scheme_failed";
                        this.payload.notify();
                    }
                    catch (Throwable t) {
                        AppHelper.logException(((SchemeLauncher) this.owner).session, "", "", t);
                    }
                }
            }
            }
        }
    }
}
