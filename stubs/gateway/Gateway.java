/*
 * Stand-in for the maker's HTTP gateway: an HTTPS server on 127.0.0.1 (self-signed certificate
 * made with the JDK's keytool and trusted by this JVM only) that does the work of each endpoint
 * the app calls: encryption/encrypt and /decrypt (AES-GCM under a key it keeps), secret-key/get_tmp
 * (an RSA public key whose private half it keeps), image and script-log uploads (stored, URL
 * returned), /files/* downloads, agent_apk_versions/latestVersion (from the version it holds) and
 * mqtt/auth/info (the local broker set in mqttBroker), and the APM log/upload (a gzip JSON report
 * signed with the app's secret from apmSecrets; checked, unzipped and kept in apmReports; a bad key,
 * signature or body is refused with 401/403/400 and a message). Answers use the app's envelope
 * {status, code, message, data}. Started by the launcher and the tests (Gateway.shared()).
 */
package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class Gateway {
    private static final String PASS = "gateway";
    private static Gateway shared;

    private final Gson gson = new Gson();
    private final HttpsServer server;
    private final File dir;
    private final SecretKey textKey;
    private final KeyPair rsa;
    private final SecureRandom random = new SecureRandom();

    /** The latest APK per package: name, description, code, url, updateTime, size, force. */
    public final Map<String, Map<String, Object>> latestVersions = new HashMap<>();
    /** The newest watch firmware per device model: version, url, md5 (api/ota/queryVersion). */
    public final Map<String, Map<String, Object>> firmwareVersions = new java.util.concurrent.ConcurrentHashMap<>();
    /** "host:port" of the MQTT broker that mqtt/auth/info hands out. */
    public volatile String mqttBroker = "127.0.0.1:1883";
    /** APM app keys and their secrets; reports from other keys are refused. */
    public final Map<String, String> apmSecrets = new java.util.concurrent.ConcurrentHashMap<>();
    /** The APM reports received, unzipped, in order. */
    public final java.util.List<String> apmReports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** When not 0, the next request is answered with this HTTP status and an empty body. */
    public volatile int nextEmptyAnswer;

    /** The gateway of this JVM, started on first use. */
    public static synchronized Gateway shared() {
        if (shared == null) {
            try {
                shared = new Gateway();
            } catch (Exception e) {
                throw new IllegalStateException("gateway stand-in did not start", e);
            }
        }
        return shared;
    }

    private Gateway() throws Exception {
        dir = Files.createTempDirectory("gateway").toFile();
        File keyStoreFile = new File(dir, "gateway.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStoreFile.getPath(), "-storepass", PASS, "-keypass", PASS)
                .redirectErrorStream(true).start();
        String keytoolOutput = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + keytoolOutput);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASS.toCharArray());
        }
        // This JVM trusts the gateway's certificate (OkHttp and HttpsURLConnection alike), and those
        // of gateways started before it in other Robolectric sandboxes of the same JVM.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        String trusted = System.getProperty("javax.net.ssl.trustStore");
        if (trusted != null && trusted.endsWith("gateway-trust.p12")) {
            try (FileInputStream in = new FileInputStream(trusted)) {
                trust.load(in, PASS.toCharArray());
            }
        } else {
            trust.load(null, null);
        }
        trust.setCertificateEntry(dir.getName(), keyStore.getCertificate("gateway"));
        File trustFile = new File(dir, "gateway-trust.p12");
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, PASS.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASS.toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        KeyGenerator aes = KeyGenerator.getInstance("AES");
        aes.init(128);
        textKey = aes.generateKey();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "gateway");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** "127.0.0.1:port", the value for ApiClient.setHost. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String path) {
        return "https://" + host() + path;
    }

    /** The AES key that secret-key/get_tmp's public key wrapped (RSA/ECB/PKCS1Padding). */
    public byte[] unwrapKey(String wrappedBase64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        return cipher.doFinal(Base64.getDecoder().decode(wrappedBase64));
    }

    /** A stored upload, by the name in its URL. */
    public File stored(String name) {
        return new File(new File(dir, "files"), name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            // The app logs in to MQTT in the background at any time: the failure armed is for other requests.
            int empty = exchange.getRequestURI().getPath().endsWith("/mqtt/auth/info") ? 0 : nextEmptyAnswer;
            if (empty != 0) {
                nextEmptyAnswer = 0;
                exchange.sendResponseHeaders(empty, -1);
                return;
            }
            // A gateway hands back the caller's trace headers.
            for (String header : new String[]{"X-Trace-Id", "X-Extra-Id"}) {
                String value = exchange.getRequestHeaders().getFirst(header);
                if (value != null) {
                    exchange.getResponseHeaders().add(header, value);
                }
            }
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                File file = stored(path.substring(7));
                if (!file.isFile() || path.contains("..")) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                // (0 would mean a chunked body to HttpServer; -1 is "no body".)
                exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
                return;
            }
            if (path.equals("/log/upload")) {
                apmUpload(exchange, body);
                return;
            }
            Object answer;
            switch (path) {
                case "/gateway/agent-api/v1/encryption/encrypt":
                    answer = encrypt(text(body));
                    break;
                case "/gateway/agent-api/v1/encryption/decrypt":
                    answer = decrypt(text(body));
                    break;
                case "/gateway/agent-api/v1/secret-key/get_tmp":
                    answer = ok(Map.of("public_key", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded())));
                    break;
                case "/common-api/util/oss_url_file":
                case "/common-api/util/oss_url_file_analysis":
                    answer = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    break;
                case "/agent_apk_versions/latestVersion":
                    answer = ok(latestVersions.get(query(exchange).get("pkg")));
                    break;
                case "/api/ota/queryVersion":
                    answer = firmwareVersion(new String(body, StandardCharsets.UTF_8));
                    break;
                case "/gateway/device-api/v1/mqtt/auth/info":
                    answer = mqttAuth(exchange.getRequestHeaders().getFirst("Authorization"));
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
            byte[] json = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
        }
    }

    /** The newest firmware of the query's deviceModel, with hasNewVersion against its currentVersion; an unknown model, code 404. */
    private Object firmwareVersion(String body) {
        JsonObject query = gson.fromJson(body, JsonObject.class);
        String model = query != null && query.has("deviceModel") ? query.get("deviceModel").getAsString() : "";
        Map<String, Object> latest = firmwareVersions.get(model);
        if (latest == null) {
            return envelope(false, 404, "unknown device model " + model, null);
        }
        Map<String, Object> data = new LinkedHashMap<>(latest);
        String current = query.has("currentVersion") ? query.get("currentVersion").getAsString() : "";
        data.put("hasNewVersion", !current.equals(latest.get("version")));
        return ok(data);
    }

    private void apmUpload(HttpExchange exchange, byte[] body) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("x-apm-app-key");
        String secret = key == null ? null : apmSecrets.get(key);
        int status = 200;
        String answer = "{\"success\":true}";
        if (secret == null) {
            status = 401;
            answer = "unknown app key";
        } else if (!apmSignature(key, secret, body).equals(exchange.getRequestHeaders().getFirst("x-apm-signature"))) {
            status = 403;
            answer = "signature mismatch";
        } else {
            try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(body))) {
                String report = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                gson.fromJson(report, JsonObject.class).get("eventId").getAsString();
                apmReports.add(report);
            } catch (IOException | RuntimeException e) {
                status = 400;
                answer = "bad report body";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** HMAC-SHA256 (hex) of the app key and the body's MD5 (hex), keyed with the app's secret. */
    private static String apmSignature(String key, String secret, byte[] body) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String md5 = java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(body));
            return java.util.HexFormat.of().formatHex(mac.doFinal((key + md5).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> envelope(boolean status, int code, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("code", code);
        map.put("message", message);
        map.put("data", data);
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(true, 0, "", data);
    }

    private static Map<String, Object> refused(int code, String message) {
        return envelope(false, code, message, null);
    }

    private String text(byte[] body) {
        JsonObject json = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        return json == null || !json.has("text") ? null : json.get("text").getAsString();
    }

    private Object encrypt(String text) throws IOException {
        if (text == null) {
            return refused(400, "text is required");
        }
        try {
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, textKey, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return ok(Base64.getEncoder().encodeToString(out));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private Object decrypt(String text) {
        try {
            byte[] in = Base64.getDecoder().decode(text);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, textKey, new GCMParameterSpec(128, in, 0, 12));
            return ok(new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return refused(400, "not a ciphertext of this gateway");
        }
    }

    /** Stores the "file" part of a multipart/form-data body and answers its URL. */
    private Object upload(String contentType, byte[] body) throws IOException {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return refused(400, "multipart body expected");
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("filename=\"");
            if (headers.contains("name=\"file\"") && nameAt >= 0) {
                String fileName = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                int dataStart = headersEnd + 4;
                int dataEnd = next - 2;
                if (dataEnd <= dataStart) {
                    return refused(400, "empty file");
                }
                String name = UUID.randomUUID().toString().replace("-", "") + "_" + new File(fileName).getName();
                File file = stored(name);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(body, dataStart, dataEnd - dataStart);
                }
                return ok(url("/files/" + name));
            }
            start = next;
        }
        return refused(400, "no file part");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** The broker login for a signed-in user; without a token the user is not logged in (9053). */
    private Object mqttAuth(String authorization) {
        if (authorization == null || authorization.isEmpty()) {
            return refused(9053, "not logged in");
        }
        String user = Integer.toHexString(authorization.hashCode());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("broker", mqttBroker);
        info.put("client_id", "android-" + user);
        info.put("mqtt_username", user);
        info.put("mqtt_token", authorization);
        info.put("topic", "device/" + user + "/up");
        info.put("command_topic", "device/" + user + "/command");
        return ok(info);
    }
}
