/*
 * Sends HTTP requests to a backend with a common set of device, session and SDK headers. The two
 * POST methods encrypt the JSON body with a new 128-bit AES key through CryptoUtil. They send that
 * key wrapped as eskey and a Base64 SHA-256 hash of the plain JSON as hash. sendPlainGet sends
 * headers only. Session id and token are read from the settings store before each request, and on
 * a 200 reply sendSecurePost and sendPlainGet save any new token and JSESSIONID back. Other status
 * codes put a localized message in UtilsKt.lastError and return null, while exceptions are
 * rethrown as DeviceException.
 */
package app.bluetooth;

import android.content.Context;

import app.accessibility.SettingsController;
import app.util.UtilsKt;

import com.fingpay.microatmsdk.R;
import com.fingpay.microatmsdk.data.MicroAtmTransactionResponse;
import com.fingpay.microatmsdk.utils.Utils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.Security;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import javax.crypto.KeyGenerator;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public abstract class ServerConnector {
    static {
        new Gson();
    }


    /**
     * Returns the open response stream on 200 and leaves the connection open so the stream stays
     * readable; on any other code it sets lastError and returns null. Unlike sendSecureRequest, no
     * connect or read timeout is set.
     */
    public static InputStream sendSecurePost(Context context, String url, String jsonRequest, String imei, String poscode) throws DeviceException {
        Utils.trace();
        Utils.trace();

        InputStream inputStream = null;
        HttpURLConnection connection = null;

        try {

            URL url2 = new URL(url);
            // The wrapper lets Firebase Performance record the request; the cast needs an http or
            // https URL, and any other scheme fails and is rethrown as network_error.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url2.openConnection());
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");

            // Settings store that supplies and receives the session id and token.
            SettingsController db = new DatabaseManager(context).settings;

            // an empty request is sent unencrypted and without hash/eskey headers
            String encryptedMessage = "";
            if (Utils.isNotEmpty(jsonRequest)) {
                // A fresh key per request encrypts the body; the key itself travels only through
                // CryptoUtil.wrapKey in the eskey header.
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                keyGenerator.init(128);
                byte[] key = keyGenerator.generateKey().getEncoded();
                encryptedMessage = CryptoUtil.encrypt(key, jsonRequest.getBytes());
                // The hash covers the plain JSON, not the encrypted body; getBytes() uses the
                // platform default charset, which is UTF-8 on Android.
                byte[] requestBytes = jsonRequest.getBytes();
                // addProvider returns -1 without adding when the provider is already installed, so
                // repeated calls do not stack copies.
                Security.addProvider(new BouncyCastleProvider());

                byte[] rawHash = null;
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    messageDigest.reset();
                    rawHash = messageDigest.digest(requestBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                connection.setRequestProperty("hash", new String(Base64.encode(rawHash)));
                connection.setRequestProperty("eskey", CryptoUtil.wrapKey(key, context));
            }

            // The timestamp is day/month/year with 24-hour time, taken when the headers are built.
            connection.setRequestProperty("trnTimestamp", Utils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss"));
            connection.setRequestProperty("deviceMac", Utils.getDeviceMac(context));
            Utils.trace();

            if (Utils.isNotEmpty(imei)) {
                connection.setRequestProperty("deviceIMEI", imei);
            }

            // The session id is sent as a JSESSIONID header, not as a cookie.
            String jsession = db.getUserSetting("SESSION_ID");
            if (Utils.isNotEmpty(jsession)) {
                connection.setRequestProperty("JSESSIONID", jsession);
            }

            String token = db.getUserSetting("TOKEN");
            if (Utils.isNotEmpty(token)) {
                Utils.trace();
                connection.setRequestProperty("token", token);
            }

            String versionCode = Utils.getSdkVersionCode();
            if (Utils.isNotEmpty(versionCode)) {
                connection.setRequestProperty("sdKVersionCode", versionCode);
            }
            connection.setRequestProperty("sdkType", "Android-SDK");

            String versionName = Utils.getSdkVersion();
            if (Utils.isNotEmpty(versionName)) {
                connection.setRequestProperty("sdkVersion", versionName);
            }

            connection.setRequestProperty("appName", context.getString(R.string.app_name));
            connection.setRequestProperty("superMerchantId", poscode);


            // Output must be enabled before getOutputStream, or writing the body fails.
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // With an empty jsonRequest, this is a zero-length body.
            byte[] data = encryptedMessage.getBytes("UTF-8");

            OutputStream stream = connection.getOutputStream();
            stream.write(data);
            stream.close();

            // Writing the body and then asking for the status sends the request and waits for the
            // reply.
            int responseCode = connection.getResponseCode();
            Utils.trace();

            switch (responseCode) {
                case 200:
                    // A token header in the reply replaces the stored token for later requests.
                    String authToken = connection.getHeaderField("token");
                    if (Utils.isNotEmpty(authToken)) {
                        db.saveUserSetting("TOKEN", authToken);
                        Utils.trace();
                    }

                    String sessionId = connection.getHeaderField("Set-Cookie");
                    if (Utils.isNotEmpty(sessionId)) {
                        // Keeps only the value of the first cookie pair: 'JSESSIONID=ABC123;
                        // Path=/; HttpOnly' is stored as ABC123.
                        db.saveUserSetting("SESSION_ID", sessionId.split(";")[0].replace("JSESSIONID=", ""));
                        Utils.trace();
                    }

                    // Only a 200 reply yields a stream; every other code leaves inputStream null.
                    inputStream = connection.getInputStream();
                    break;
                case 400:
                    UtilsKt.lastError = context.getString(R.string.bad_req);
                    break;
                case 500:
                    UtilsKt.lastError = context.getString(R.string.internal_error);
                    break;
                default:
                    UtilsKt.lastError = context.getString(R.string.server_issue);
            }
        } catch (UnknownHostException nhe) {
            // An unknown host records network_error in lastError but throws with the
            // device_connectivity message.
            nhe.printStackTrace();
            UtilsKt.lastError = context.getString(R.string.network_error);
            throw new DeviceException(context.getString(R.string.device_connectivity), "");
        } catch (Exception e) {
            // Any other failure, such as a bad URL, key generation or an I/O error, becomes a
            // DeviceException with network_error.
            e.printStackTrace();
            UtilsKt.lastError = context.getString(R.string.network_error);
            throw new DeviceException(context.getString(R.string.network_error), "");
        }

        return inputStream;
    }

    /**
     * Parses a 200 reply into a MicroAtmTransactionResponse through Utils.parseResponse; other
     * codes set lastError and return null. Unlike sendSecurePost, it always encrypts and hashes
     * jsonRequest, so a null request ends as a DeviceException with network_error. It applies a 5
     * s connect and 100 s read timeout and disconnects on every path.
     */
    public static Object sendSecureRequest(String url, String jsonRequest, Context context, String imei, String poscode) throws DeviceException {
        HttpURLConnection connection = null;
        OutputStream out = null;

        try {
            Utils.trace();
            Utils.trace();
            URL serverAddress = new URL(url);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(serverAddress.openConnection());
            connection.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
            connection.setReadTimeout(READ_TIMEOUT_TIME);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Content-Type", "application/json");


            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            byte[] key = keyGenerator.generateKey().getEncoded();
            // The body is encrypted with the raw key, while the key goes out wrapped in eskey.
            String encryptedMessage = CryptoUtil.encrypt(key, jsonRequest.getBytes());
            connection.setRequestProperty("eskey", CryptoUtil.wrapKey(key, context));
            byte[] requestBytes = jsonRequest.getBytes();
            Security.addProvider(new BouncyCastleProvider());

            byte[] rawHash = null;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.reset();
                rawHash = messageDigest.digest(requestBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            connection.setRequestProperty("hash", new String(Base64.encode(rawHash)));
            connection.setRequestProperty("trnTimestamp", Utils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss"));
            connection.setRequestProperty("deviceMac", Utils.getDeviceMac(context));

            // Settings store that supplies the stored session id and token; this method never
            // writes them back.
            SettingsController db = new DatabaseManager(context).settings;
            if (Utils.isNotEmpty(imei)) {
                connection.setRequestProperty("deviceIMEI", imei);
            }
            String jsession = db.getUserSetting("SESSION_ID");
            if (Utils.isNotEmpty(jsession)) {
                connection.setRequestProperty("JSESSIONID", jsession);
                Utils.trace();
            }

            String token = db.getUserSetting("TOKEN");
            if (Utils.isNotEmpty(token)) {
                connection.setRequestProperty("token", token);
                Utils.trace();
            }
            String verCode = Utils.getSdkVersionCode();
            if (Utils.isNotEmpty(verCode)) {
                connection.setRequestProperty("sdKVersionCode", verCode);
            }
            connection.setRequestProperty("sdkType", "Android-SDK");
            String verName = Utils.getSdkVersion();
            if (Utils.isNotEmpty(verName)) {
                connection.setRequestProperty("sdkVersion", verName);
            }
            connection.setRequestProperty("appName", context.getString(R.string.app_name));
            connection.setRequestProperty("superMerchantId", poscode);

            connection.setDoInput(true);
            connection.setDoOutput(true);

            byte[] data = encryptedMessage.getBytes("UTF-8");

            Utils.trace();
            connection.getConnectTimeout();
            Utils.trace();

            // Sending the body opens the connection, so the connect timeout applies from here.
            out = connection.getOutputStream();
            out.write(data);
            out.close();

            Utils.trace();

            int responseCode = connection.getResponseCode();

            Utils.trace();

            switch (responseCode) {
                case 200:
                    // The return value is computed before the finally block runs, so parsing
                    // finishes while the connection is still open.
                    return Utils.parseResponse(connection.getInputStream(), MicroAtmTransactionResponse.class, context);


                case 400:

                    UtilsKt.lastError = context.getString(R.string.bad_req);
                    break;
                case 500:

                    UtilsKt.lastError = context.getString(R.string.internal_error);
                    break;
                // Only this method maps a 504 gateway timeout to the timeout message.
                case 504:

                    UtilsKt.lastError = context.getString(R.string.timeout);
                    break;
                default:
                    UtilsKt.lastError = context.getString(R.string.server_issue);
                    break;
            }

        } catch (SocketTimeoutException se) {
            // Connect or read timeouts (5 s and 100 s) arrive here and become the timeout message.
            Utils.traceError();

            UtilsKt.lastError = context.getString(R.string.timeout);
            throw new DeviceException(UtilsKt.lastError, "");
        } catch (UnknownHostException nhe) {
            // Unlike sendSecurePost, an unknown host leaves lastError unchanged and only throws
            // with device_connectivity.
            Utils.traceError();

            throw new DeviceException(context.getString(R.string.device_connectivity), "");
        } catch (TimeoutException te) {
            Utils.traceError();
            UtilsKt.lastError = context.getString(R.string.timeout);
            throw new DeviceException(UtilsKt.lastError, "");
        } catch (Exception e) {
            Utils.traceError();

            UtilsKt.lastError = context.getString(R.string.network_error);
            throw new DeviceException(UtilsKt.lastError, "");
        } finally {
            // out was already closed after writing; closing again covers a failure between opening
            // and closing it.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            // The connection is released on success, on error codes and on exceptions alike.
            if (connection != null) {
                connection.disconnect();
            }
        }


        return null;
    }

    /**
     * Sends a GET request, the default method, with session, token and SDK headers but no
     * deviceMac, hash or body. On 200 it saves any new token and session id like sendSecurePost
     * and returns the open stream. No timeouts are set, and the connection is not disconnected.
     */
    public static InputStream sendPlainGet(String url, Context context, String imei, String poscode) throws DeviceException {

        Utils.trace();
        try {
            URL serverAddress = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(serverAddress.openConnection());

            SettingsController db = new DatabaseManager(context).settings;
            if (Utils.isNotEmpty(imei)) {
                connection.setRequestProperty("deviceIMEI", imei);
            }
            String jsession = db.getUserSetting("SESSION_ID");
            if (Utils.isNotEmpty(jsession)) {
                connection.setRequestProperty("JSESSIONID", jsession);
            }
            String token = db.getUserSetting("TOKEN");
            if (Utils.isNotEmpty(token)) {
                connection.setRequestProperty("token", token);
            }

            connection.setRequestProperty("trnTimestamp", Utils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss"));

            Utils.trace();
            String verCode = Utils.getSdkVersionCode();
            if (Utils.isNotEmpty(verCode)) {
                connection.setRequestProperty("sdKVersionCode", verCode);
                Utils.trace();

            }
            connection.setRequestProperty("sdkType", "Android-SDK");
            String verName = Utils.getSdkVersion();
            if (Utils.isNotEmpty(verName)) {
                connection.setRequestProperty("sdkVersion", verName);
            }
            connection.setRequestProperty("appName", context.getString(R.string.app_name));
            connection.setRequestProperty("superMerchantId", poscode);


            // Asking for the status opens the connection and sends the request.
            int responseCode = connection.getResponseCode();
            Utils.trace();
            switch (responseCode) {
                case 200:
                    // A token header in the reply replaces the stored token.
                    String authToken = connection.getHeaderField("token");
                    if (Utils.isNotEmpty(authToken)) {
                        db.saveUserSetting("TOKEN", authToken);
                        Utils.trace();
                    }

                    String sessionId = connection.getHeaderField("Set-Cookie");
                    if (Utils.isNotEmpty(sessionId)) {
                        // Keeps only the JSESSIONID value from the first cookie pair.
                        db.saveUserSetting("SESSION_ID", sessionId.split(";")[0].replace("JSESSIONID=", ""));
                        Utils.trace();
                    }

                    return connection.getInputStream();

                case 400:
                    UtilsKt.lastError = context.getString(R.string.bad_req);
                    break;
                case 500:
                    UtilsKt.lastError = context.getString(R.string.internal_error);
                    break;
                default:
                    UtilsKt.lastError = context.getString(R.string.server_issue);
                    break;
            }

        } catch (UnknownHostException e) {
            // Here lastError and the thrown message are both device_connectivity.
            UtilsKt.lastError = context.getString(R.string.device_connectivity);
            throw new DeviceException(UtilsKt.lastError, "");
        } catch (Exception e) {
            UtilsKt.lastError = context.getString(R.string.network_error);
            throw new DeviceException(UtilsKt.lastError, "");
        }
        return null;
    }

    /**
     * A 5 s connect timeout and a 100 s read timeout, used only by sendSecureRequest.
     */
    private static final int CONNECTION_TIMEOUT_TIME = 5000;
    private static final int READ_TIMEOUT_TIME = 100000;
}
