/*
 * Frames a request from a PacketWriter, sends it over the active transport and waits on recvQueue
 * for the reply that carries the next sequence number. Shared static state holds the transport
 * (idleTransport until reassigned), the rolling sequence in PacketWriter.nextSeq and a cancel flag
 * that the receive loop polls. sendAndReceiveWithTimeout builds the frame, writes it in pieces of
 * at most 256 bytes, then calls receiveData. A disconnect result calls
 * DeviceController.disconnectPos, and a cancel result sends a follow-up packet of type 7432.
 * destroy waits for commThread before tearing the transport down.
 */
package app.bluetooth;

import android.content.Context;
import android.util.Log;

import app.comm.CommResponse;
import app.labels.ConnectionLabels;
import bytes.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class MessageComm {
    public static final BluetoothComm idleTransport = new BluetoothComm();

    static {
        // the other transports are instantiated here but not kept
        new AudioStreamController();
        new BleGattDevice();
        new UsbHidComm();
    }

    /**
     * Every send and receive here goes through this reference; getTransportType maps its class to
     * a number.
     */
    public static CommInterface transport = idleTransport;

    public static boolean initialized = false;
    public static Context context = null;
    public static Thread commThread = null;
    public static boolean destroying = false;

    public static final androidx.emoji2.text.p_2 sendLock = new androidx.emoji2.text.p_2(3);
    /**
     * Holds ByteChunk replies; receiveData polls them one at a time and drops those without the
     * expected sequence.
     */
    public static final ConcurrentLinkedQueue recvQueue = new ConcurrentLinkedQueue();

    /**
     * Volatile so a cancel set on another thread ends the receiveData loop; reset to false at the
     * start of each exchange.
     */
    public static volatile boolean cancelRequested = false;

    /**
     * Returns recvBuf with either the reply length or a negative CommError code; when the
     * transport is not connected it returns -2 with no buffer and sends nothing.
     */
    public static CommResponse sendAndReceiveWithTimeout(PacketWriter writer, int timeout) {
        long startTime = 0, endTime = 0;

        Log.d("MessageComm", "blue_comm_prc timeout:" + timeout);

        byte[] payload = null;
        if (!transport.isConnected())
            return new CommResponse(null, -2);

        // A frame is the payload plus 10 bytes (8 header bytes, STX and LRC), so payloads up to
        // 4086 bytes fit this buffer.
        byte[] body = new byte[4096];
        byte[] recvBuf = new byte[4096];

        // The writer's chunks are joined in order into one payload.
        ArrayList<byte[]> byteList = writer.chunks;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            for (byte[] fullbyte : byteList)
                outputStream.write(fullbyte);
            outputStream.flush();
            payload = outputStream.toByteArray();
        }
        catch (IOException e) { e.printStackTrace(); }
        finally { try { outputStream.close(); } catch (IOException ignored) {} }

        // header: 'M' 'F', BCD length (payload + 4), '/', 2-byte type, sequence number
        int msglen = payload.length + 4;
        body[0] = 0x4D; // M
        body[1] = 0x46; // F
        // Each length byte holds two decimal digits: msglen 1234 gives 0x12 here (1234 / 100 = 12)
        // and 0x34 on the next line (1234 % 100 = 34).
        body[2] = (byte) ((((msglen / 100 & 0xFF) / 10) << 4) + ((msglen / 100 & 0xFF) - ((msglen / 100 & 0xFF) / 10) * 10) & 0xFF);
        body[3] = (byte) ((((msglen % 100 & 0xFF) / 10) << 4) + ((msglen % 100 & 0xFF) - ((msglen % 100 & 0xFF) / 10) * 10) & 0xFF);
        body[4] = 0x2F; // /
        // The type is split high byte first: type 7432 gives 0x1D then 0x08.
        body[5] = (byte) (writer.type / 256 & 0xFF);
        body[6] = (byte) (writer.type % 256 & 0xFF);
        // The sequence is advanced under the class lock, so the exchange below waits for the
        // reply to its own number.
        int len = 0;
        synchronized (MessageComm.class) {
            // -1 means not yet seeded; the seed is 0..127, and advancing it with 127 wrapping to 1
            // keeps the byte sent in 1..127.
            if (PacketWriter.nextSeq == -1) PacketWriter.nextSeq = new Random().nextInt() & 0x7F;
            if (PacketWriter.nextSeq == 127) PacketWriter.nextSeq = 1;
            else PacketWriter.nextSeq++;
            body[7] = (byte) PacketWriter.nextSeq;
            int pos = 8;
            for (int i = 0; i < payload.length; i++) body[pos++] = payload[i];
            body[pos++] = (byte) (2); // STX

            // LRC is the XOR of everything from the length field through STX
            byte lrc = 0;
            int j = 2;
            byte[] body2 = new byte[pos - j];
            int cc = 0;
            while (j < pos) body2[cc++] = body[j++];
            for (j = 0; j < cc; j++) lrc ^= body2[j];
            body[pos++] = lrc; // LRC
            int sendlen = pos;

            Log.d("MessageComm", "blue_comm_prc sendandrecv start");

            // Cleared before sending so a cancel left over from an earlier exchange does not end
            // this one's wait.
            cancelRequested = false;
            try {
                transport.clearQueue();
                startTime = System.currentTimeMillis();
                long loopStart = System.currentTimeMillis();

                len = 0;
                // Sends until the whole frame is out or 10 seconds pass, adding the count that
                // send returns; frames are sent 256 bytes at a time with 100 ms pauses, so 600
                // bytes go as 256, 256 and 88.
                while (len < sendlen && (System.currentTimeMillis() - loopStart) < 10000) {
                    int sLen = sendlen - len;
                    if (sLen > 256) {
                        sLen = transport.send(len, 256, body);
                        ByteUtil.sleep(100);
                    } else
                        sLen = transport.send(len, sLen, body);

                    len += sLen;
                }

                // A loop that stopped early leaves len below sendlen, which is reported as
                // SENDERROR.
                if (len == sendlen) {
                    SimpleDateFormat date = new SimpleDateFormat("HH:mm:ss");
                    boolean debug = DeviceController.debugEnabled;
                    if (debug) {
                        ByteUtil.logBytes(sendlen, "MFM60SEND(" + date.format(new Date()) + "):", body);
                    }

                    len = receiveData(timeout, recvBuf);

                    if (len > 0 && debug) {
                        ByteUtil.logBytes(len, "MFM60RECV(" + date.format(new Date()) + "):", recvBuf);
                    }
                    endTime = System.currentTimeMillis();

                    // d is bytes per second over sent plus received bytes, 0 when no time passed;
                    // 300 bytes in 150 ms gives 2000.
                    String tInfo = String.format("t=%d sendlen=%d recvlen=%d  d= %d ", (endTime - startTime), sendlen,
                            len, (endTime - startTime > 0 ? 1000l * (sendlen + len) / (endTime - startTime) : 0)) + " mRecvHeaderData=" + AudioRecorder.decodeDone;
                    Log.w("MessageComm", tInfo);
                }
                else len = CommError.SENDERROR.code;
            }
            catch (Exception ex) { ex.printStackTrace(); len = CommError.OTHERERROR.code; }
        }
        Log.d("MessageComm", "sendandrecv len:" + len);
        // Only a disconnect result drops the device connection; other errors are just returned.
        if (len == CommError.DISCONNECTERROR.code) {
            Log.w("MessageComm", "TRANSERROR.DISCONNECTERROR disconnectPos");
            DeviceController.disconnectPos();
        }
        Log.d("MessageComm", "blue_comm_prc sendandrecv end");

        CommResponse retVal = new CommResponse(recvBuf, len);
        Log.d("MessageComm", "MessageRecv ret.getCommRet():" + retVal.getCommRet());

        Log.d("MessageComm", "blue_comm_prc MessageRecv end");
        // After a cancel, a type 7432 packet is sent with a 1.5 s wait; a successful reply is
        // released, and the original result is still returned.
        if (retVal.getCommRet() == ErrorCode.CANCEL) {
            PacketWriter pw = new PacketWriter(7432);
            CommResponse cret = sendAndReceiveWithTimeout(pw, 1500);
            if (cret.getCommRet() == ErrorCode.NOERROR) cret.release();
        }
        return retVal;
    }

    /**
     * Checks recvQueue every 10 ms until nTimeOut ms pass. Each chunk is copied into outBuf, so a
     * chunk with the wrong sequence is consumed and overwritten by the next. On exit it returns -4
     * if cancelled, -5 if the transport dropped, otherwise -3 for a timeout.
     */
    public static int receiveData(int nTimeOut, byte[] outBuf) {
        long beginMillis = System.currentTimeMillis();
        int len = 0;

        while ((System.currentTimeMillis() - beginMillis) < nTimeOut) {
            if (cancelRequested || !transport.isConnected())
                break;

            ConcurrentLinkedQueue chunkArr = recvQueue;
            if (!chunkArr.isEmpty()) {
                ByteChunk chunk = (ByteChunk) chunkArr.poll();

                // the reply carries the sequence number following the request's
                boolean bCompleted = false;
                // A request numbered 5 expects byte 7 of the reply to be 6.
                if ((PacketWriter.nextSeq + 1) == chunk.data[7]) bCompleted = true;

                ByteUtil.copy(outBuf, 0, chunk.data, 0, chunk.dataLen);
                len = chunk.dataLen;

                // For request 127, nextSeq + 1 is 128, which a signed byte cannot hold, so a reply
                // numbered 0 is accepted instead.
                if (PacketWriter.nextSeq == 127 && chunk.data[7] == 0)
                    bCompleted = true;

                if (bCompleted)
                    return len;
            }

            ByteUtil.sleep(10);
        }
        Log.d("MessageComm", "ReceiveData_wait isCancel:" + cancelRequested);
        return cancelRequested ? CommError.USERCANCELERROR.code : (!transport.isConnected() ? CommError.DISCONNECTERROR.code : CommError.RECVTIMEOUTERROR.code);
    }

    public static CommResponse sendAndReceive(PacketWriter writer) {
        // Uses a 5000 ms reply timeout.
        return sendAndReceiveWithTimeout(writer, 5000);
    }

    public static int getTransportType() {
        // 3 for BleGattDevice, 2 for AudioStreamController, 4 for UsbHidComm and 1 for anything
        // else, including the default BluetoothComm.
        if (transport instanceof BleGattDevice) return 3;
        if (transport instanceof AudioStreamController) return 2;
        if (transport instanceof UsbHidComm) return 4;

        return 1;
    }

    /**
     * join has no timeout, so this blocks until commThread ends; initialized is cleared even if
     * joining or destroying throws.
     */
    public static void destroy() {
        Log.w("MessageComm", "destory " + ConnectionLabels.describeConnectionType(getTransportType()));
        try {
            destroying = true;
            if (commThread != null) {
                commThread.join();
                commThread = null;
            }
            transport.destroy();
        }
        catch (Exception ex) { ex.printStackTrace(); }
        initialized = false;
    }
}
