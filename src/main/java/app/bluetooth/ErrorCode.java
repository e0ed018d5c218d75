package app.bluetooth;

/**  Device error codes */
public enum ErrorCode {
    /** No error */
    NOERROR,

    /** Command not supported */
    CMDNOTSUPPORT,

    /** Parameter error */
    PARAMSERR,

    /** Data length error */
    DATALENERR,

    /** Data parsing failed */
    PARSEDATAERR,

    /** LRC data error */
    LRCDATAERR,

    /** Other errors */
    OTHERERR,

    /** Timeout */
    TIMEOUT,

    STATUS,

    /** Connect failed */
    CONNFAIL,

    /** Disconnected */
    CONNDISCONNECT,

    /** Cancelled */
    CANCEL
}
