/*
 * Holds a capture result as public string fields, each null until assigned, and renders all of
 * them in toString. The rendering lists every field exactly once as label='value', in an order
 * that differs from the declarations. Several labels also differ from the field names. Nothing
 * else reads or validates the fields.
 */
package app.capture;

import util.Strings;

public final class CaptureResponse {
    public String errCode;
    public String errInfo;
    public String fCount;
    public String fType;
    public String iCount;
    public String pCount;
    public String pType;
    public String nmPoints;
    public String qScore;
    public String sessionKey;
    public String hmac;
    public String pidDatatype;
    public String pidData;
    public String serialNumber;
    public String mi;
    public String rdsId;
    public String rdsVer;
    public String ci;
    public String dc;
    public String mc;
    public String deviceId;
    public String sysId;
    public String timestamp;
    public String iType;

    @Override
    public final String toString() {
        // A null field shows up as null inside its quotes, because StringBuilder appends the text
        // null for a null String.
        StringBuilder n = new StringBuilder("CaptureResponse{errCode='");
        n.append(this.errCode);
        n.append('\'');
        n.append(", errInfo='");
        n.append(this.errInfo);
        n.append('\'');
        n.append(", fCount='");
        n.append(this.fCount);
        n.append('\'');
        n.append(", fType='");
        n.append(this.fType);
        n.append('\'');
        n.append(", iCount='");
        n.append(this.iCount);
        n.append('\'');
        n.append(", pCount='");
        n.append(this.pCount);
        n.append('\'');
        n.append(", pType='");
        n.append(this.pType);
        n.append('\'');
        // mc, mi and dc come right after pType here, not in declaration order.
        n.append(", mc='");
        n.append(this.mc);
        n.append('\'');
        n.append(", mi='");
        n.append(this.mi);
        n.append('\'');
        n.append(", dc='");
        n.append(this.dc);
        n.append('\'');
        n.append(", iType='");
        n.append(this.iType);
        n.append('\'');
        n.append(", nmPoints='");
        n.append(this.nmPoints);
        n.append('\'');
        n.append(", qScore='");
        n.append(this.qScore);
        n.append('\'');
        n.append(", ci='");
        n.append(this.ci);
        n.append('\'');
        n.append(", sessionKey='");
        n.append(this.sessionKey);
        n.append('\'');
        n.append(", hmac='");
        n.append(this.hmac);
        n.append('\'');
        // From here several labels differ from the field names (PidDatatype, Piddata, srno, dpId,
        // sysid, ts), so output must be matched by label rather than by field name.
        n.append(", PidDatatype='");
        n.append(this.pidDatatype);
        n.append('\'');
        n.append(", Piddata='");
        n.append(this.pidData);
        n.append('\'');
        n.append(", srno='");
        n.append(this.serialNumber);
        n.append('\'');
        n.append(", dpId='");
        n.append(this.deviceId);
        n.append('\'');
        n.append(", rdsId='");
        n.append(this.rdsId);
        n.append('\'');
        n.append(", rdsVer='");
        n.append(this.rdsVer);
        n.append('\'');
        n.append(", sysid='");
        n.append(this.sysId);
        n.append('\'');
        n.append(", ts='");
        // The builder, the last value and the closing quote and brace go to
        // Strings.appendAndBuild, and the string it returns is the result.
        return Strings.appendAndBuild(n, this.timestamp, "'}");
    }
}
