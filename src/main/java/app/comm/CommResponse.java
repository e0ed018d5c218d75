package app.comm;

import app.bluetooth.CommError;
import app.bluetooth.ErrorCode;

/**
 * One reply of MessageComm: the received frame and its length, or a negative CommError code in
 * place of the length.
 */
public final class CommResponse {
    public byte[] data;
    public final int length;

    public CommResponse(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    /**
     * A negative length is the transport's error. A frame is laid out like the request
     * ('M' 'F', two BCD length bytes, '/', type, sequence, payload, STX, LRC); its LRC is the XOR
     * of everything from the length field through STX.
     */
    public ErrorCode getCommRet() {
        if (length < 0) {
            if (length == CommError.CONNECTERROR.code) return ErrorCode.CONNFAIL;
            // MessageComm answers SENDERROR when the transport is not connected.
            if (length == CommError.SENDERROR.code) return ErrorCode.CONNDISCONNECT;
            if (length == CommError.RECVTIMEOUTERROR.code) return ErrorCode.TIMEOUT;
            if (length == CommError.USERCANCELERROR.code) return ErrorCode.CANCEL;
            if (length == CommError.DISCONNECTERROR.code) return ErrorCode.CONNDISCONNECT;
            return ErrorCode.OTHERERR;
        }
        if (data == null || length < 10 || length > data.length) {
            return ErrorCode.DATALENERR;
        }
        byte lrc = 0;
        for (int i = 2; i < length - 1; i++) {
            lrc ^= data[i];
        }
        return lrc == data[length - 1] ? ErrorCode.NOERROR : ErrorCode.LRCDATAERR;
    }

    /**
     * Drops the received frame.
     */
    public void release() {
        this.data = null;
    }
}
