/*
 * Performs one HTTPS request bound to a given Network and passes the response text to
 * NetworkBridge.handleResponse. A failure anywhere in the request is logged through t_2.b and, if
 * the bridge's BizContext is still available, recorded as an event instead. Streams and the
 * connection are closed in finally, and the completion callback runs afterwards in both cases.
 */
package app.quaterio;

import android.net.Network;
import android.text.TextUtils;

import androidx.camera.core.impl.utils.t_2;

import biz.BizContext;
import app.util.AppHelper;

import com.google.android.gms.internal.mlkit_vision_barcode.q0_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public final class NetworkRequestTask implements Runnable {
    public final NetworkBridge bridge;
    public final Network network;
    public final String url;
    public final String method;
    public final HashMap headers;
    public final String body;
    public final q0_2 callback;

    public NetworkRequestTask(NetworkBridge networkBridge, Network network, String url, String method, HashMap headers, String body, q0_2 callback) {
        this.bridge = networkBridge;
        this.network = network;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public final void run() {
        NetworkBridge networkBridge = this.bridge;
        HashMap requestHeaders = this.headers;
        String requestMethod = this.method;
        StringBuilder sb = new StringBuilder();
        HttpsURLConnection httpsURLConnection = null;
        OutputStream outputStream = null;
        BufferedReader reader = null;
        try {
            // Opening through the Network sends the request over that network rather than the
            // default one; a non-HTTPS URL fails the cast and goes to the catch.
            httpsURLConnection = (HttpsURLConnection) this.network.openConnection(new URL(this.url));
            httpsURLConnection.setRequestMethod(requestMethod.toUpperCase());
            httpsURLConnection.setConnectTimeout(5000);
            httpsURLConnection.setReadTimeout(5000);
            // Header values must be Strings; any other value throws a ClassCastException before
            // the request is sent.
            for (String key : (Set<String>) requestHeaders.keySet()) {
                httpsURLConnection.setRequestProperty(key, (String) requestHeaders.get(key));
            }
            // Only POST writes a body, encoded as UTF-8; other methods send none.
            if (TextUtils.equals("POST", requestMethod.toUpperCase())) {
                outputStream = httpsURLConnection.getOutputStream();
                outputStream.write(this.body.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            }
            // An HTTP error status makes getInputStream throw, so error responses reach the catch
            // instead of handleResponse.
            InputStream inputStream = httpsURLConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                // Every line, including the last, gets a newline, so a response of a\r\nb becomes
                // a\nb\n.
                sb.append(readLine).append("\n");
            }
            NetworkBridge.handleResponse(networkBridge, sb.toString());
        } catch (Throwable th) {
            t_2.b(th);
            BizContext bizContext = networkBridge.bizContext.get();
            if (bizContext != null) {
                AppHelper.logEvent(bizContext, "biz", "AlipayChinaMobileBridge", "sendNetworkAsyncError");
            }
        } finally {
            // Each close has its own try, so one failure does not stop the others from closing.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    t_2.b(ex);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex2) {
                    t_2.b(ex2);
                }
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
        // Runs after cleanup whether the request succeeded or failed.
        this.callback.run();
    }
}
