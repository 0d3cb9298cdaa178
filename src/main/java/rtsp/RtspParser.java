/*
 * Converts between RTSP text and the numeric forms the client uses: method names and numbers, URI
 * credentials, WWW-Authenticate challenges, and Public and Session headers. AuthInfo builds the
 * Authorization answer from a parsed challenge and the URI credentials. toLines turns a request
 * into the lines that MessageChannel joins with lineSeparator.
 */
package rtsp;

import android.net.Uri;
import android.util.Base64;

import androidx.media3.common.ParserException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** RTSP message parsing; methods are numbered 1 ANNOUNCE ... 12 TEARDOWN. */
public final class RtspParser {
    /**
     * Group 1 is the status code and group 2 the reason phrase, as in "RTSP/1.0 200 OK".
     */
    public static final Pattern statusLinePattern = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    /**
     * Group 1 is the method name and group 2 the request URI.
     */
    public static final Pattern requestLinePattern = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0");
    public static final String lineSeparator = "\r\n";
    /**
     * Index 0 is empty so that a method's number is its index; methodName rejects 0 and anything
     * past 12, and parseMethod never matches the empty entry.
     */
    private static final String[] METHODS = {"", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE",
            "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};
    /**
     * Group 1 is the session id; group 2 is an optional timeout in seconds that follows
     * ";timeout=".
     */
    private static final Pattern SESSION = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    private static final Pattern CHALLENGE = Pattern.compile("(\\w+) (.+)");
    /**
     * Quotes around a value are optional; a value ends at a quote or a comma.
     */
    private static final Pattern PARAM = Pattern.compile("(\\w+)=\"?([^\",]*)\"?");

    private RtspParser() {
    }

    public static String methodName(int method) {
        if (method < 1 || method >= METHODS.length) throw new IllegalStateException();
        return METHODS[method];
    }

    public static int parseMethod(String name) {
        for (int i = 1; i < METHODS.length; i++) {
            if (METHODS[i].equals(name)) return i;
        }
        throw new IllegalArgumentException(name);
    }

    /** The user and password in the URI, or null when it carries none. */
    public static UserInfo parseUserInfo(Uri uri) {
        String info = uri.getUserInfo();
        // User info with no ':' yields no credentials; the split is at the first ':', so a
        // password may itself contain colons.
        if (info == null || !info.contains(":")) return null;
        int colon = info.indexOf(':');
        return new UserInfo(info.substring(0, colon), info.substring(colon + 1));
    }

    /** One WWW-Authenticate challenge: scheme 1 = Basic, 2 = Digest. */
    public static AuthInfo parseAuthenticate(String value) throws ParserException {
        Matcher m = CHALLENGE.matcher(value.trim());
        if (!m.matches()) throw ParserException.b("Invalid WWW-Authenticate header " + value, null);
        String realm = "", nonce = "", opaque = "";
        Matcher p = PARAM.matcher(m.group(2));
        while (p.find()) {
            if (p.group(1).equals("realm")) realm = p.group(2);
            else if (p.group(1).equals("nonce")) nonce = p.group(2);
            else if (p.group(1).equals("opaque")) opaque = p.group(2);
        }
        // The scheme is matched ignoring case; Basic keeps only the realm, and any other scheme
        // than Basic or Digest is rejected. Example: Digest realm="cam", nonce="x1" gives scheme
        // 2, realm cam, nonce x1 and an empty opaque.
        if (m.group(1).equalsIgnoreCase("Basic")) return new AuthInfo(1, realm, "", "");
        if (m.group(1).equalsIgnoreCase("Digest")) return new AuthInfo(2, realm, nonce, opaque);
        throw ParserException.b("Invalid WWW-Authenticate header " + value, null);
    }

    /** The method numbers listed in a Public header (empty when there is none). */
    public static List<Integer> parsePublicMethods(String value) {
        List<Integer> methods = new ArrayList<>();
        if (value == null) return methods;
        // Names are split at commas with an optional space; an unknown name makes parseMethod
        // throw IllegalArgumentException.
        for (String name : value.split(",\\s?")) {
            if (!name.trim().isEmpty()) methods.add(parseMethod(name.trim()));
        }
        return methods;
    }

    /** A Session header: a = the id, b = the timeout in ms (60 s when not given). */
    public static SessionHeader parseSessionHeader(String value) throws ParserException {
        Matcher m = SESSION.matcher(value);
        if (!m.matches()) throw ParserException.b(value, null);
        // Example: "ab12;timeout=30" gives id ab12 and 30000 ms; without a timeout the value is
        // 60000.
        long timeoutMs = m.group(2) == null ? 60_000L : Integer.parseInt(m.group(2)) * 1000L;
        return new SessionHeader(m.group(1), timeoutMs);
    }

    public static final class UserInfo {
        public final String user;
        public final String password;

        public UserInfo(String user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    public static final class SessionHeader {
        public final String a;
        public final long b;

        SessionHeader(String a, long b) {
            this.a = a;
            this.b = b;
        }
    }

    /** A server's authentication challenge, and the Authorization value that answers it. */
    public static final class AuthInfo {
        public final int scheme;
        public final String realm;
        public final String nonce;
        public final String opaque;

        public AuthInfo(int scheme, String realm, String nonce, String opaque) {
            this.scheme = scheme;
            this.realm = realm;
            this.nonce = nonce;
            this.opaque = opaque;
        }

        public String authorization(UserInfo user, Uri uri, int method) {
            if (scheme == 1) {
                // Basic sends user:password in Base64 on a single line.
                return "Basic " + Base64.encodeToString((user.user + ":" + user.password).getBytes(), Base64.NO_WRAP);
            }
            // Digest answer: the MD5 of user:realm:password, the MD5 of METHOD:uri, then the MD5
            // of the first hash, the nonce and the second hash joined by colons; opaque is added
            // only when the challenge gave one.
            String ha1 = md5(user.user + ":" + realm + ":" + user.password);
            String ha2 = md5(methodName(method) + ":" + uri);
            String response = md5(ha1 + ":" + nonce + ":" + ha2);
            return "Digest username=\"" + user.user + "\", realm=\"" + realm + "\", nonce=\"" + nonce
                    + "\", uri=\"" + uri + "\", response=\"" + response + "\""
                    + (opaque.isEmpty() ? "" : ", opaque=\"" + opaque + "\"");
        }

        private static String md5(String text) {
            try {
                byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes());
                StringBuilder hex = new StringBuilder();
                // Each byte, negative ones included, becomes exactly two lowercase hex digits, so
                // a 16-byte digest gives 32 characters.
                for (byte b : digest) hex.append(String.format("%02x", b));
                return hex.toString();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A request's message lines: the request line, each header, a blank line and the body. */
    public static List<String> toLines(PendingRequest request) {
        List<String> lines = new ArrayList<>();
        lines.add(methodName(request.method) + " " + request.uri + " RTSP/1.0");
        for (String name : request.headers.values.f.j_3()) {
            // A header with several values is written as several lines with the same name.
            for (String v : request.headers.values.o_3(name)) {
                lines.add(name + ": " + v);
            }
        }
        // Once joined with lineSeparator, this empty line ends the headers. With an empty body,
        // the lines "OPTIONS <uri> RTSP/1.0", "CSeq: 1", "" and "" give a message ending in "CSeq:
        // 1" followed by CRLF CRLF.
        lines.add("");
        lines.add(request.body);
        return lines;
    }
}
