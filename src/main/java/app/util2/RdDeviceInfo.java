package app.util2;

/**
 * What an RD service reports about its fingerprint device in answer to the INFO request: the
 * DeviceInfo attributes and its additional_info parameters. The capture step falls back on these
 * when the PID block lacks them.
 */
public final class RdDeviceInfo {
    public String dpId;
    public String rdsId;
    public String rdsVer;
    public String mi;
    public String mc;
    public String dc;
    public String serialNumber;
    public String sysId;
    public String timestamp;
    public String rdServiceStatus;
}
