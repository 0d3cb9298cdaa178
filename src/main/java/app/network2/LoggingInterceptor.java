/*
 * Logs each HTTP exchange that passes through OkHttp. The detail depends on the volatile level:
 * nothing, the request and response lines, headers too, or full bodies. Request text and response
 * status are gathered in one StringBuilder and the response body in another. Both go to
 * LogConfig.d under the "ApiClient" tag once the response arrives, or the request text alone if
 * the call throws. Bodies are read from copies, so the request still goes out and the caller can
 * still read the response.
 */
package app.network2;

import com.lormeza.syncservice.logging.Level;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import app.filetransfer.LogConfig;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import unnamed.TextUtils2;

public final class LoggingInterceptor implements Interceptor
{
    public static final Charset UTF8;
    /**
     * Volatile so a level change from another thread is seen by the next intercept call.
     */
    public volatile int level;
    
    static {
        UTF8 = Charset.forName("UTF-8");
    }

    public static void appendLine(final StringBuilder sb, final String s) {
        sb.append(s);
        sb.append(System.lineSeparator());
    }
    
    // Checks up to the first 16 code points of the buffer for control characters.
    public static boolean isPlainText(final Buffer buffer) {
        // At most 64 bytes are copied into a separate buffer, so the caller's buffer is not
        // consumed. Newlines and tabs pass, since they count as whitespace.
        try {
            final Buffer prefix = new Buffer();
            final long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, byteCount);
            for (int i = 0; i < 16; ++i) {
                if (prefix.exhausted()) {
                    break;
                }
                final int utf8CodePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(utf8CodePoint) && !Character.isWhitespace(utf8CodePoint)) {
                    return false;
                }
            }
            return true;
        }
        catch (EOFException ex) {
            return false;
        }
    }
    
    @Override
    public final Response intercept(final Chain chain) throws IOException {
        // Read once, so a level change mid-call cannot mix two levels in one log entry.
        final int level = this.level;
        final Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        // BODY implies HEADERS: logHeaders is true for both.
        final boolean logBody = level == Level.BODY;
        final boolean logHeaders = logBody || level == Level.HEADERS;
        final StringBuilder sb = new StringBuilder();
        final StringBuilder bodyBuilder = new StringBuilder();
        final RequestBody body = request.body();
        boolean hasRequestBody;
        if (body != null) {
            hasRequestBody = true;
        }
        else {
            hasRequestBody = false;
        }
        final Connection connection = chain.connection();
        final StringBuilder requestLine = new StringBuilder().append("--> ").append(request.method()).append(' ').append(request.url());
        String protocol;
        if (connection != null) {
            protocol = " " + connection.protocol();
        }
        else {
            protocol = "";
        }
        String requestStartMessage = requestLine.append(protocol).toString();
        // Without headers, the body size is folded into the start line, e.g. "--> POST <url>
        // http/1.1 (120-byte body)".
        if (!logHeaders && hasRequestBody) {
            requestStartMessage = TextUtils2.newBuilderConcat(requestStartMessage, " (").append(body.contentLength()).append("-byte body)").toString();
        }
        appendLine(sb, requestStartMessage);
        if (logHeaders) {
            if (hasRequestBody) {
                if (body.contentType() != null) {
                    appendLine(sb, "Content-Type: " + body.contentType());
                }
                // A content length of -1 means unknown, so no Content-Length line is written.
                if (body.contentLength() != -1L) {
                    appendLine(sb, "Content-Length: " + body.contentLength());
                }
            }
            final Headers headers = request.headers();
            for (int size = headers.size(), i = 0; i < size; ++i) {
                final String name = headers.name(i);
                // Content-Type and Content-Length were already written from the body above.
                // Authorization headers are never logged.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name) && !"Authorization".equalsIgnoreCase(name)) {
                    appendLine(sb, TextUtils2.newBuilderConcat(name, ": ").append(headers.value(i)).toString());
                }
            }
            if (logBody && hasRequestBody) {
                final String requestEncoding = request.headers().get("Content-Encoding");
                // Only unencoded, identity or gzip bodies are read. A gzip request body is not
                // decompressed, so its raw bytes will usually fail isPlainText and be reported as
                // binary.
                if (requestEncoding == null || requestEncoding.equalsIgnoreCase("identity") || requestEncoding.equalsIgnoreCase("gzip")) {
                    final Buffer buffer = new Buffer();
                    // The body is written into a private buffer. The buffer is read for the log,
                    // and the request itself is sent later through chain.proceed.
                    body.writeTo(buffer);
                    Charset charset;
                    if (body.contentType() != null) {
                        charset = body.contentType().charset(LoggingInterceptor.UTF8);
                    }
                    else {
                        charset = LoggingInterceptor.UTF8;
                    }
                    appendLine(sb, "");
                    if (isPlainText(buffer)) {
                        appendLine(sb, buffer.readString(charset));
                        appendLine(sb, "--> END " + request.method() + " (" + body.contentLength() + "-byte body)");
                    }
                    else {
                        appendLine(sb, "--> END " + request.method() + " (binary " + body.contentLength() + "-byte body omitted)");
                    }
                }
                else {
                    appendLine(sb, "--> END " + request.method() + " (encoded body omitted)");
                }
            }
            else {
                appendLine(sb, "--> END " + request.method());
            }
        }
        final long nanoTime = System.nanoTime();
        Response response;
        try {
            // Timing covers only the network call and the steps after this interceptor.
            response = chain.proceed(request);
        }
        catch (Exception e) {
            // The request text gathered so far is logged with the failure before the exception is
            // rethrown to the caller.
            appendLine(sb, "<-- HTTP FAILED: " + e);
            LogConfig.d("ApiClient", "\n=========================================================\n" + sb.toString());
            throw e;
        }
        final long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime);
        final ResponseBody responseBody = response.body();
        final long contentLength = responseBody.contentLength();
        String bodySize;
        if (contentLength != -1L) {
            bodySize = contentLength + "-byte";
        }
        else {
            bodySize = "unknown-length";
        }
        // Builds a line such as "<-- 404 Not Found <url> (35ms, 512-byte body)". The size part
        // appears only when headers are not logged, and an empty status message adds no extra
        // space.
        appendLine(sb, "<-- " + response.code() + (response.message().isEmpty() ? "" : (" " + response.message())) + ' ' + response.request().url() + " (" + millis + "ms" + (logHeaders ? "" : TextUtils2.concatBuilder3(", ", bodySize, " body")) + ')');
        if (logHeaders) {
            final Headers responseHeaders = response.headers();
            for (int headerCount = responseHeaders.size(), j = 0; j < headerCount; ++j) {
                if (!"Authorization".equalsIgnoreCase(responseHeaders.name(j))) {
                    appendLine(sb, responseHeaders.name(j) + ": " + responseHeaders.value(j));
                }
            }
            // HttpHeaders.hasBody is false for cases such as HEAD requests or 204 and 304
            // responses, which end with a plain "<-- END HTTP".
            if (logBody && HttpHeaders.hasBody(response)) {
                final String responseEncoding = response.headers().get("Content-Encoding");
                if (responseEncoding == null || responseEncoding.equalsIgnoreCase("identity") || responseEncoding.equalsIgnoreCase("gzip")) {
                    final BufferedSource source = responseBody.source();
                    // Requesting Long.MAX_VALUE bytes buffers the whole body inside the source
                    // without consuming it, so the caller can still read the response.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    Long gzippedLength = null;
                    if ("gzip".equalsIgnoreCase(responseHeaders.get("Content-Encoding"))) {
                        // Decompress a copy so the original response stream stays untouched.
                        gzippedLength = buffer.size();
                        GzipSource gzipSource = null;
                        try {
                            // The compressed buffer is cloned before inflating, so the response
                            // stream keeps its gzip bytes. The local buffer then holds the
                            // inflated copy.
                            gzipSource = new GzipSource(buffer.clone());
                            buffer = new Buffer();
                            buffer.writeAll(gzipSource);
                        }
                        finally {
                            if (gzipSource != null) {
                                gzipSource.close();
                            }
                        }
                    }
                    Charset responseCharset;
                    if (responseBody.contentType() != null) {
                        responseCharset = responseBody.contentType().charset(LoggingInterceptor.UTF8);
                    }
                    else {
                        responseCharset = LoggingInterceptor.UTF8;
                    }
                    // A binary body returns early, so bodyText is never logged for it.
                    if (!isPlainText(buffer)) {
                        appendLine(sb, "");
                        appendLine(sb, "<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                        LogConfig.d("ApiClient", "\n=========================================================\n" + sb.toString());
                        return response;
                    }
                    // A length of 0 skips reading, while an unknown length (-1) still reads
                    // whatever was buffered. Cloning keeps the source buffer intact.
                    if (contentLength != 0L) {
                        bodyBuilder.append(buffer.clone().readString(responseCharset));
                    }
                    // For example, 2000 inflated bytes from 500 compressed ones give "<-- END HTTP
                    // (2000-byte, 500-gzipped-byte body)".
                    if (gzippedLength != null) {
                        appendLine(sb, "<-- END HTTP (" + buffer.size() + "-byte, " + gzippedLength + "-gzipped-byte body)");
                    }
                    else {
                        appendLine(sb, "<-- END HTTP (" + buffer.size() + "-byte body)");
                    }
                }
                else {
                    appendLine(sb, "<-- END HTTP (encoded body omitted)");
                }
            }
            else {
                appendLine(sb, "<-- END HTTP");
            }
        }
        final String logText = sb.toString();
        final String bodyText = bodyBuilder.toString();
        LogConfig.d("ApiClient", "\n=========================================================\n" + logText);
        // The body goes out as its own log call. It is an empty string when bodies are not logged,
        // the body was encoded or no body was present.
        LogConfig.d("ApiClient", bodyText);
        return response;
    }

}
