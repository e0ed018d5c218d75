/*
 * Turns an RD service's two answers into app objects and builds the options sent with a capture.
 * buildPidOptions reads the static option fields when it runs, so they must be set before it is
 * called, and they are one shared set for the whole process. parsePidResponse takes the
 * RdDeviceInfo that parseDeviceInfo returned and fills any device value the PID block leaves empty
 * from it. Both parsers end every failure with a toast and a null result, so callers only test for
 * null. The index checks stand apart from the rest.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import app.capture.CaptureResponse;

import com.anupkumarpanwar.scratchview.ScratchView;

/**
 * Reads the answers of a fingerprint RD service app: the device info of the INFO request
 * (extras DEVICE_INFO and RD_SERVICE_INFO) and the PID block of the CAPTURE request (extra
 * PID_DATA). The static option fields feed buildPidOptions.
 * An instance is a listener whose kind picks its job: kind 0 watches the cashback card's scratch
 * cover (AppUtils.showCashbackDialog); once half of it is scratched away, the rest is uncovered.
 */
public final class RdServiceParser implements ScratchView.IRevealListener {
    public final int kind;

    public RdServiceParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onRevealed(ScratchView scratchView) {
        // The card is fully shown; the dialog stays open until the user closes it.
    }

    @Override
    public final void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
        // The comparison treats percent as a fraction of the cover, so 0.49f leaves the cover in
        // place and 0.5f uncovers the rest.
        if (percent >= 0.5f) {
            scratchView.reveal();
        }
    }

    /**
     * Each option field is appended as it stands into an attribute value by buildPidOptions;
     * changing one affects the next build for every caller.
     */
    public static String fingerprintCount = "1";
    public static String fingerprintType = "0";
    public static String format = "0";
    public static String poshValue = "UNKNOWN";
    public static String timeout = "15000";
    public static String wadh = "";
    public static String env = "P";
    /**
     * Holds the last XML built by buildPidOptions, and stays "" until it first runs.
     */
    public static String pidOptions = "";

    /**
     * Builds the PidOptions XML from the option fields, keeps it in pidOptions and returns it.
     */
    public static String buildPidOptions() {
        // With the default fields the result is <PidOptions ver="1.0"><Opts env="P" fCount="1"
        // fType="0" iCount="0" pCount="0" format="0" pidVer="2.0" timeout="15000" posh="UNKNOWN"
        // /></PidOptions>.
        StringBuilder xml = new StringBuilder("<PidOptions ver=\"1.0\"><Opts");
        xml.append(" env=\"").append(env).append('"');
        xml.append(" fCount=\"").append(fingerprintCount).append('"');
        xml.append(" fType=\"").append(fingerprintType).append('"');
        // iCount and pCount are fixed at 0 whatever the fields hold; only fCount and fType follow
        // fields.
        xml.append(" iCount=\"0\" pCount=\"0\"");
        xml.append(" format=\"").append(format).append('"');
        xml.append(" pidVer=\"2.0\"");
        xml.append(" timeout=\"").append(timeout).append('"');
        xml.append(" posh=\"").append(poshValue).append('"');
        // With wadh null or "", as by default, the attribute is left out entirely rather than
        // written empty.
        if (wadh != null && !wadh.isEmpty()) {
            xml.append(" wadh=\"").append(wadh).append('"');
        }
        xml.append(" /></PidOptions>");
        pidOptions = xml.toString();
        return pidOptions;
    }

    /**
     * Parses the INFO answer. Returns null (after telling the user) when there is no answer, no
     * device info, or the RD service says its device is not ready.
     */
    public static RdDeviceInfo parseDeviceInfo(Context context, Intent data) {
        // A null intent and an answer without DEVICE_INFO both count as no device.
        if (data == null || data.getStringExtra("DEVICE_INFO") == null) {
            AppUtils.showToast(context, MessageType.ERROR, "Fingerprint device not found.");
            return null;
        }
        try {
            RdDeviceInfo info = new RdDeviceInfo();
            String serviceInfo = data.getStringExtra("RD_SERVICE_INFO");
            // RD_SERVICE_INFO is optional; without it no readiness check is made. getAttribute
            // gives "" for a missing status, which passes, as does "ready" in any letter case; a
            // status such as "NOTREADY" rejects.
            if (serviceInfo != null) {
                Element service = parse(serviceInfo).getDocumentElement();
                info.rdServiceStatus = service.getAttribute("status");
                if (!info.rdServiceStatus.isEmpty() && !info.rdServiceStatus.equalsIgnoreCase("READY")) {
                    AppUtils.showToast(context, MessageType.ERROR, "Fingerprint device is not ready.");
                    return null;
                }
            }
            // DEVICE_INFO is known non-null here from the first check; attributes missing from it
            // come back as "".
            Element device = parse(data.getStringExtra("DEVICE_INFO")).getDocumentElement();
            info.dpId = device.getAttribute("dpId");
            info.rdsId = device.getAttribute("rdsId");
            info.rdsVer = device.getAttribute("rdsVer");
            info.mi = device.getAttribute("mi");
            info.mc = device.getAttribute("mc");
            info.dc = device.getAttribute("dc");
            // These three come from Param children, so each is "" when its Param is absent.
            info.serialNumber = param(device, "srno");
            info.sysId = param(device, "sysid");
            info.timestamp = param(device, "ts");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(context, MessageType.ERROR, "Unable to read the fingerprint device information.");
            return null;
        }
    }

    /**
     * Parses the CAPTURE answer into a CaptureResponse. Returns null (after showing the device's
     * error text) when there is no PID block or the capture reports an error code other than 0.
     */
    public static CaptureResponse parsePidResponse(Context context, Intent data, RdDeviceInfo session) {
        String pid = data == null ? null : data.getStringExtra("PID_DATA");
        if (pid == null) {
            AppUtils.showToast(context, MessageType.ERROR, "Fingerprint not captured.");
            return null;
        }
        try {
            Element root = parse(pid).getDocumentElement();
            CaptureResponse response = new CaptureResponse();

            // When no Resp element exists, errCode keeps whatever CaptureResponse starts with, and
            // the check below rejects it unless that value is "0".
            Element resp = child(root, "Resp");
            if (resp != null) {
                response.errCode = resp.getAttribute("errCode");
                response.errInfo = resp.getAttribute("errInfo");
                response.fCount = resp.getAttribute("fCount");
                response.fType = resp.getAttribute("fType");
                response.iCount = resp.getAttribute("iCount");
                response.iType = resp.getAttribute("iType");
                response.pCount = resp.getAttribute("pCount");
                response.pType = resp.getAttribute("pType");
                response.nmPoints = resp.getAttribute("nmPoints");
                response.qScore = resp.getAttribute("qScore");
            }
            // Only errCode exactly "0" passes. For example errCode "1" with errInfo "Timeout"
            // toasts "Timeout"; with errInfo "" it toasts the generic message.
            if (response.errCode == null || !response.errCode.equals("0")) {
                String message = response.errInfo == null || response.errInfo.isEmpty() ? "Fingerprint capture failed." : response.errInfo;
                AppUtils.showToast(context, MessageType.ERROR, message);
                return null;
            }

            Element device = child(root, "DeviceInfo");
            if (device != null) {
                response.deviceId = device.getAttribute("dpId");
                response.rdsId = device.getAttribute("rdsId");
                response.rdsVer = device.getAttribute("rdsVer");
                response.mi = device.getAttribute("mi");
                response.mc = device.getAttribute("mc");
                response.dc = device.getAttribute("dc");
                response.serialNumber = param(device, "srno");
                response.sysId = param(device, "sysid");
                response.timestamp = param(device, "ts");
            }
            // orElse keeps a value from the PID block and takes the session's only when it is null
            // or "". For example a PID block without an srno Param gives "", so serialNumber
            // becomes session.serialNumber. A null session skips all fallback.
            if (session != null) {
                response.deviceId = orElse(response.deviceId, session.dpId);
                response.rdsId = orElse(response.rdsId, session.rdsId);
                response.rdsVer = orElse(response.rdsVer, session.rdsVer);
                response.mi = orElse(response.mi, session.mi);
                response.mc = orElse(response.mc, session.mc);
                response.dc = orElse(response.dc, session.dc);
                response.serialNumber = orElse(response.serialNumber, session.serialNumber);
                response.sysId = orElse(response.sysId, session.sysId);
                response.timestamp = orElse(response.timestamp, session.timestamp);
            }

            // Skey, Hmac and Data are each optional; a missing one leaves its fields as
            // CaptureResponse set them. Text content is trimmed of surrounding whitespace.
            Element skey = child(root, "Skey");
            if (skey != null) {
                response.ci = skey.getAttribute("ci");
                response.sessionKey = skey.getTextContent().trim();
            }
            Element hmac = child(root, "Hmac");
            if (hmac != null) {
                response.hmac = hmac.getTextContent().trim();
            }
            Element pidData = child(root, "Data");
            if (pidData != null) {
                response.pidDatatype = pidData.getAttribute("type");
                response.pidData = pidData.getTextContent().trim();
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(context, MessageType.ERROR, "Unable to read the fingerprint data.");
            return null;
        }
    }

    /**
     * Encodes the string as UTF-8 and parses it with a new default builder each call; malformed
     * XML throws, which both parsers catch.
     */
    static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * getElementsByTagName searches every depth, so this returns the first matching descendant in
     * document order, not only a direct child, or null when there is none.
     */
    static Element child(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }

    /**
     * The value of the additional_info Param with the given name, or "" when there is none.
     */
    static String param(Element device, String name) {
        // Scans every Param under device at any depth, and the first one whose name matches wins.
        NodeList params = device.getElementsByTagName("Param");
        for (int i = 0; i < params.getLength(); i++) {
            Element param = (Element) params.item(i);
            if (name.equals(param.getAttribute("name"))) {
                return param.getAttribute("value");
            }
        }
        return "";
    }

    /**
     * For example orElse("", "X") gives "X" and orElse("A", "X") gives "A"; the fallback itself
     * may be null.
     */
    static String orElse(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    // Kotlin's list index checks (AbstractList's companion), under the name app.collections calls

    public static void checkIndex(int index, int size) {
        // Valid indexes run from 0 to size - 1; with size 3, index 2 passes and 3 throws.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static void checkPositionIndex(int index, int size) {
        // Unlike checkIndex this also accepts index == size, so with size 3 index 3 passes and 4
        // throws.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Bounds are tested before order. With size 5, (0, 6) throws IndexOutOfBoundsException, (3, 2)
     * throws IllegalArgumentException, and the empty range (3, 3) passes.
     */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }
}
