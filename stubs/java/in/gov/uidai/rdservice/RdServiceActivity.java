// Stand-in for a fingerprint RD service app (the device maker's app that answers the UIDAI RD service intents): answers INFO with device info and CAPTURE with a PID block made from the request's PID_OPTIONS.
package in.gov.uidai.rdservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

public class RdServiceActivity extends Activity {
    public static final String ACTION_INFO = "in.gov.uidai.rdservice.fp.INFO";
    public static final String ACTION_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";

    private final SecureRandom random = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String action = request.getAction();
        Intent answer = new Intent();
        if (ACTION_INFO.equals(action)) {
            answer.putExtra("RD_SERVICE_INFO", serviceInfo());
            answer.putExtra("DEVICE_INFO", deviceInfo(vendor(request)));
            setResult(RESULT_OK, answer);
        } else if (ACTION_CAPTURE.equals(action)) {
            answer.putExtra("PID_DATA", capture(vendor(request), request.getStringExtra("PID_OPTIONS")));
            setResult(RESULT_OK, answer);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The RD service package the request was sent to (it names the device). */
    static String vendor(Intent request) {
        String vendor = request.getPackage();
        return vendor == null ? "rdservice" : vendor;
    }

    static String serviceInfo() {
        return "<RDService status=\"READY\" info=\"Fingerprint RD service\">"
                + "<Interface id=\"DEVICEINFO\" path=\"" + ACTION_INFO + "\" />"
                + "<Interface id=\"CAPTURE\" path=\"" + ACTION_CAPTURE + "\" />"
                + "</RDService>";
    }

    static String deviceInfo(String vendor) {
        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
        return "<DeviceInfo dpId=\"" + vendor + "\" rdsId=\"" + vendor + ".RDS.001\" rdsVer=\"1.0.0\""
                + " dc=\"" + hex(vendor + ".dc") + "\" mi=\"" + vendor + ".sensor\" mc=\"" + base64(vendor + ".certificate") + "\">"
                + "<additional_info>"
                + "<Param name=\"srno\" value=\"" + hex(vendor + ".srno").substring(0, 10) + "\" />"
                + "<Param name=\"sysid\" value=\"" + hex(vendor + ".sysid").substring(0, 16) + "\" />"
                + "<Param name=\"ts\" value=\"" + ts + "\" />"
                + "</additional_info></DeviceInfo>";
    }

    /**
     * A PID block for the options asked: one finger scan per requested finger count, the data
     * type following the format (0 XML, 1 protobuf), with a fresh session key. Missing or unreadable
     * options give the RD error 710 instead.
     */
    String capture(String vendor, String pidOptions) {
        Element opts;
        try {
            opts = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(pidOptions.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement().getElementsByTagName("Opts").item(0);
            if (opts == null) {
                throw new IllegalArgumentException("no Opts");
            }
        } catch (Exception e) {
            return "<PidData><Resp errCode=\"710\" errInfo=\"Missing or invalid PidOptions\" fCount=\"0\" fType=\"0\""
                    + " iCount=\"0\" pCount=\"0\" nmPoints=\"0\" qScore=\"0\" /></PidData>";
        }
        String fCount = attr(opts, "fCount", "1");
        String fType = attr(opts, "fType", "0");
        String iCount = attr(opts, "iCount", "0");
        String pCount = attr(opts, "pCount", "0");
        String format = attr(opts, "format", "0");
        String pidVer = attr(opts, "pidVer", "2.0");
        String posh = attr(opts, "posh", "UNKNOWN");

        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        StringBuilder bios = new StringBuilder("<Bios>");
        int fingers = Math.max(1, parse(fCount));
        for (int i = 0; i < fingers; i++) {
            byte[] scan = new byte[64];
            random.nextBytes(scan);
            bios.append("<Bio type=\"FMR\" posh=\"").append(posh).append("\">")
                    .append(Base64.encodeToString(scan, Base64.NO_WRAP)).append("</Bio>");
        }
        bios.append("</Bios>");
        String pid = "<Pid ts=\"" + ts + "\" ver=\"" + pidVer + "\">" + bios + "</Pid>";

        byte[] sessionKey = new byte[32];
        random.nextBytes(sessionKey);
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 1);
        String ci = new SimpleDateFormat("yyyyMMdd", Locale.US).format(expiry.getTime());
        String dataType = format.equals("1") ? "P" : "X";
        int nmPoints = 20 + random.nextInt(30);
        int qScore = 50 + random.nextInt(50);

        return "<PidData>"
                + "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount + "\" fType=\"" + fType + "\""
                + " iCount=\"" + iCount + "\" iType=\"\" pCount=\"" + pCount + "\" pType=\"\""
                + " nmPoints=\"" + nmPoints + "\" qScore=\"" + qScore + "\" />"
                + deviceInfo(vendor)
                + "<Skey ci=\"" + ci + "\">" + Base64.encodeToString(sessionKey, Base64.NO_WRAP) + "</Skey>"
                + "<Hmac>" + Base64.encodeToString(sha256(pid), Base64.NO_WRAP) + "</Hmac>"
                + "<Data type=\"" + dataType + "\">" + Base64.encodeToString(pid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "</Data>"
                + "</PidData>";
    }

    static String attr(Element element, String name, String fallback) {
        String value = element.getAttribute(name);
        return value.isEmpty() ? fallback : value;
    }

    static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : sha256(text)) {
            out.append(String.format(Locale.US, "%02x", b));
        }
        return out.toString();
    }

    static String base64(String text) {
        return Base64.encodeToString(sha256(text), Base64.NO_WRAP);
    }
}
