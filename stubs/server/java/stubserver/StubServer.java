// Stand-in for the payments platform's API server (stubs/server), started by the README's server command or by the tests and the host.
package stubserver;

import app.handlers.AppConfig;
import app.security.HashUtils;
import app.util2.ResponseCodes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the payments platform's API server, for running and testing the app on this
 * machine. It listens on 127.0.0.1 at the port of the app's base URL (AppConfig.BASE_URL), reads
 * each request as the app sends it (form field data: the JSON encrypted with the app's AES key;
 * hash: HashUtils.hash of that JSON), checks the hash and the session, and answers with the
 * encrypted reply that Endpoints computes from the request and State. GET /ip answers the caller's
 * address, as the public-IP lookup does; an image under the image base URL is a plain placeholder;
 * a KYC document is the image the user uploaded (Endpoints.document).
 */
public final class StubServer {
    public final State state;
    public final Endpoints endpoints;
    private HttpServer http;

    public StubServer(State state) {
        this.state = state;
        this.endpoints = new Endpoints(state);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(State.seeded());
        server.start();
        System.out.println("Stand-in server on " + AppConfig.BASE_URL + " (IP lookup " + AppConfig.IP_LOOKUP_URL + ")");
    }

    /**
     * Listens on 127.0.0.1 at the port of the app's base URL.
     */
    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(AppConfig.BASE_URL).getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(URI.create(AppConfig.IMAGE_BASE_URL).getPath())) {
            send(exchange, 200, "image/png", HomeEndpoints.placeholder());
            return;
        }
        if (path.equals(URI.create(AppConfig.CERTIFICATE_URL).getPath())) {
            send(exchange, 200, "image/png", ProfileEndpoints.certificate());
            return;
        }
        String name = path.substring(Math.min(path.length(), URI.create(AppConfig.BASE_URL).getPath().length()));
        byte[] document = endpoints.documentImage(name);
        if (document != null) {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", document);
            return;
        }
        byte[] file = endpoints.files.get(name);
        if (file != null) {
            send(exchange, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8", file);
            return;
        }
        String body;
        int status = 200;
        try {
            if (path.equals(URI.create(AppConfig.IP_LOOKUP_URL).getPath())) {
                body = exchange.getRemoteAddress().getAddress().getHostAddress() + "\n";
            } else if (path.equals(URI.create(AppConfig.BASE_URL + MatmEndpoints.ONBOARDED_PATH).getPath())) {
                body = MatmEndpoints.onboarded(state, parseForm(readAll(exchange.getRequestBody())));
            } else {
                String basePath = URI.create(AppConfig.BASE_URL).getPath();
                if (!path.startsWith(basePath)) {
                    status = 404;
                    body = "not found";
                } else {
                    Map<String, String> form = readForm(exchange);
                    body = encrypt(answer(path.substring(basePath.length()), form));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = encrypt(ResponseCodes.SERVER_ERROR.toString());
        }
        send(exchange, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An image as PNG bytes (the server's placeholder images and the blank certificate). */
    static byte[] png(java.awt.image.BufferedImage image) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * The plain reply to one request: the request-path codes for a bad request, a wrong hash or a
     * session that isn't current, else what the endpoint computes.
     */
    public String answer(String endpoint, Map<String, String> form) {
        String json = decrypt(form.get("data"));
        if (json == null || form.get("hash") == null || !HashUtils.hash(json).equals(form.get("hash"))) {
            return ResponseCodes.INVALID_REQUEST.toString();
        }
        JSONObject request;
        try {
            request = new JSONObject(json);
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (field.getKey().startsWith("file:")) {
                    request.put(field.getKey(), field.getValue());
                }
            }
        } catch (JSONException e) {
            return ResponseCodes.INVALID_REQUEST.toString();
        }
        if (!AppConfig.securityToken.equals(request.optString("securityToken"))) {
            return ResponseCodes.REQUEST_REJECTED.toString();
        }
        Endpoints.Handler handler = endpoints.find(endpoint);
        if (handler == null) {
            return ResponseCodes.INVALID_REQUEST.toString();
        }
        State.User user = null;
        if (!endpoints.isOpen(endpoint)) {
            user = state.users.get(request.optString("customer_id"));
            if (user == null || user.token == null || !user.token.equals(request.optString("comman_token"))) {
                return ResponseCodes.SESSION_EXPIRED.toString();
            }
            if (!user.password.equals(request.optString("password"))) {
                return ResponseCodes.INVALID_PASSWORD.toString();
            }
            if (!user.active) {
                return ResponseCodes.ACCOUNT_DEACTIVATED.toString();
            }
        }
        synchronized (state) {
            try {
                return handler.handle(new Endpoints.Call(request, user));
            } catch (JSONException e) {
                return ResponseCodes.INVALID_REQUEST.toString();
            }
        }
    }

    /**
     * As AppUtils.encrypt: Base64 of a fresh 16-byte IV followed by the AES-CBC cipher text.
     */
    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(16 + encrypted.length).put(iv).put(encrypted).array());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As AppUtils.decrypt; null when the text isn't such a cipher text.
     */
    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(text);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key() {
        return new SecretKeySpec(AppConfig.aesKey.getBytes(StandardCharsets.UTF_8), "AES");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * The request's fields: a URL-encoded form, or the parts of a multipart upload (a file's bytes
     * as ISO-8859-1 text under "file:" + the part's name).
     */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            return parseForm(readAll(exchange.getRequestBody()));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        Map<String, String> form = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        for (String part : out.toString(StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, Math.max(0, headersEnd)));
            if (headersEnd > 0 && name.find() && file.find()) {
                form.put("file:" + name.group(1), part.substring(headersEnd + 4, part.length() - 2));
            } else if (headersEnd > 0 && part.endsWith("\r\n")) {
                form.put(name.group(1), part.substring(headersEnd + 4, part.length() - 2));
            }
        }
        return form;
    }

    public static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
