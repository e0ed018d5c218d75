package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.accessibility.SettingsController;
import bytes.ByteUtil;
import app.util.UtilsKt;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class BlueManager {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");

    public static BlueManager instance;
    public final BlueReceiver receiver;
    public static WeakReference contextRef;

    public BlueManager() {
        super();
        new HashMap<>();
        receiver = new BlueReceiver(this);
    }

    public boolean useBle = false;
    public SettingsController stateHandler;
    public final ArrayList<NameValuePair> foundDevices = new ArrayList<>();
    public NameValuePair connectedDevice;

    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public boolean discovering = false;

    public boolean receiverRegistered;

    public BleManager bleDevice;
    public ClassicBluetoothConnection socketDevice;

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    public final void unregisterReceiver() {
        Log.d("BlueManager", "unRegistReceive...isRegist::"+ this.receiverRegistered);
        if (this.receiverRegistered) {
            Context it = (Context)contextRef.get();
            it.unregisterReceiver(this.receiver);
        }
        this.receiverRegistered = false;
    }

    public static boolean isValidResponse(byte[] result,char firstByte, char secondByte){
        if (result != null&&result.length>=6) {
            byte[] cmdXX=new byte[]{result[1],result[2]};
            Log.d("BlueManager", "id::" + UtilsKt.bytesToHex(cmdXX));
            if ((char) (cmdXX[0] & 0xFF) == firstByte && (char) (cmdXX[1] & 0xFF) == secondByte) {
                byte[] reCOXX = new byte[]{result[4], result[5]};
                Log.d("BlueManager", "id::" + UtilsKt.bytesToHex(reCOXX));
                if ((char) (reCOXX[0] & 0xFF) == (char)0x30 && (char) (reCOXX[1] & 0xFF) == (char)0x30) {// isOk
                    return true;
                }
            }
        }
        return false;
    }

    public char sequence = 0x00;
    public byte[] lastSendBytes = null;

    // Blocks while waiting for the reply, so it must not run on the main thread.
    public final byte[] sendAndReceive(int timeout, byte[] bytes) {
        byte[] res = null;
        if (timeout <= 0) timeout = 30;
        if (bytes != null) {
            ByteUtil.logBytes(bytes, ByteUtil.newBuilder("sendBytes::"), "BlueManager");
        } else {
            Log.e("BlueManager", "sendBytes is null...");
        }
        if (!this.useBle) {
            if (this.socketDevice.session.connected && bytes != null) {
                int l = this.socketDevice.session.send(timeout, bytes);
                Log.d("ConnectDevice", "l::" + l);
                BlueSocketConnection session = this.socketDevice.session;
                if (session.connected) {
                    Log.d("BlueSocket", "mbReceiveThread::" + session.receiveThreadRunning);
                    if (!session.receiveThreadRunning) {
                        if (BlueSocketConnection.sdkVersion >= 11) {
                            session.receiveThread.start();
                        }
                        SystemClock.sleep(50L);
                    }
                    Log.d("BlueSocket", "outTime* 1000::" + session.outTime * 1000);
                    // wait for the first data or until the send times out
                    while (session.bufferDataSize <= 0) {
                        SystemClock.sleep(500L);
                        long curTime = System.currentTimeMillis();
                        Log.d("BlueSocket", "curTime::" + curTime);
                        if (curTime - session.sendTime <= session.outTime * 1000) {
                            continue;
                        }
                        Log.d("BlueSocket", "超时(curTime - sendTime)>outTime * 1000::"
                                + (curTime - session.sendTime) + ">" + session.outTime * 1000);
                        Log.d("BlueSocket", "curTime::" + curTime);
                        Log.d("BlueSocket", "sendTime.in.while::" + session.sendTime);
                        session.timedOut = true;
                        break;
                    }
                    Log.d("BlueSocket", "isTimeOut::" + session.timedOut);
                    if (session.timedOut) {
                        res = new byte[]{0x30, 0x37};
                    } else {
                        while (session.connected) {
                            if (session.bufferDataSize > 0) {
                                Log.d("BlueSocket", "miBufDataSite::" + session.bufferDataSize);
                                session.notifyState((byte) 1);
                                res = new byte[session.bufferDataSize];
                                for (int k = 0; k < session.bufferDataSize; k++) {
                                    res[k] = session.buffer[k];
                                }
                                session.bufferDataSize = 0;
                                session.recvCount = 0;
                                session.sendCount = 0;
                                BlueSocketConnection.bufferSize = 3072;
                                session.buffer = new byte[3072];
                                session.received = false;
                                Log.d("BlueSocket", "set outTime = 0");
                                session.outTime = 0;
                                break;
                            }
                            SystemClock.sleep(100L);
                        }
                    }
                }
                if (l <= 0 || res == null) {
                    res = null;
                }
            }
        } else if (bytes != null) {
            BluetoothLeService leService = this.bleDevice.service;
            if (leService == null) {
                Log.e("BleDevice", "connect(), mBluetoothLeService is null");
            } else {
                res = leService.transfer(timeout, bytes);
            }
        }
        if (res == null) {
            return null;
        }else if(res.length==2 && res[0]==0x30 && res[1]==0x37) {// 收到 07 无效命令
            return res;
        }
        ByteUtil.logBytes(res, ByteUtil.newBuilder("revBytes::"), "BlueManager");
        if (res.length < 4) {
            Log.d("BlueManager", "revBytes too short::" + res.length);
            return null;
        }
        // verify LRC
        byte lenH=res[2];
        byte lenL=res[3];
        Log.d("BlueManager", "lenH::"+(lenH & 0xFF)+">>>lenL::"+(lenL & 0xFF));
        int lenHL=0x0000FFFF&((char) (lenH & 0xFF)<<8)+(char) (lenL & 0xFF);
        Log.d("BlueManager", "dataLen::"+ lenHL);
        if (lenHL + 6 > res.length) {
            Log.d("BlueManager", "dataLen exceeds revBytes length::" + res.length);
            return null;
        }
        byte[] bsl=new byte[lenHL+4];
        System.arraycopy(res, 2, bsl, 0, bsl.length);
        String str= new String(UtilsKt.bytesToChars(bsl));
        int lenStr=str.length();
        boolean verified = false;
        if (lenStr >= 3) {
            int sizePre = lenStr - 1;
            String mainBodyPre= str.substring(0, sizePre);
            String lrcRev= str.substring(sizePre, lenStr);
            char[] asciiPre=mainBodyPre.toCharArray();
            char lrcCurr='\0';
            for (int k = 0; k < lenStr - 2; k++) {
                lrcCurr ^= asciiPre[k];
            }
            verified= lrcRev.charAt(0) == lrcCurr;
        }
        byte[] result = null;
        if(!verified){
            Log.d("BlueManager", "LRC 校验失败...");
        }else{
            result= new byte[lenHL];
            System.arraycopy(res, 4, result, 0, lenHL);
        }
        ByteUtil.logBytes(result, ByteUtil.newBuilder("verifyReVXXX return::"), "BlueManager");
        return result;
    }

    public static String buildTlv(String tag, String value) {
        String s = UtilsKt.bytesToHex(UtilsKt.stringToBytes(ByteUtil.newBuilder("").append((char) (value.length() / 2)).toString()));
        return ByteUtil.newBuilder(tag).append(s).append(value).toString();
    }

    public static String encodeLengthPrefixed(String tag, String value) {
        String sb=null;int length;
        String s = value;
        if ((length = s.length()) <= 0xFE) {
            String bytesToHex = UtilsKt.bytesToHex(UtilsKt.stringToBytes(ByteUtil.newBuilder("").append((char) (length / 2)).toString()));
            sb = ByteUtil.newBuilder(tag).append(bytesToHex).append(s).toString();
        } else if (256 <= length && length <= 0x01FE) {
            s = UtilsKt.bytesToHex(UtilsKt.stringToBytes(ByteUtil.newBuilder("").append((char) (length / 2)).toString()));
            sb = new StringBuilder(tag).append("81").append(s).append(value).toString();
        } else {
            String bytesToHex1 = UtilsKt.bytesToHex(UtilsKt.stringToBytes(ByteUtil.newBuilder("").append((char) (length / 2 >> 8)).toString()));
            String bytesToHex2 = UtilsKt.bytesToHex(UtilsKt.stringToBytes(ByteUtil.newBuilder("").append((char) (length / 2 & 0xFF)).toString()));
            sb = new StringBuilder(tag).append("82").append(bytesToHex1).append(bytesToHex2).append(s).toString();
        }
        return sb;
    }

    public final HashMap getSignatureData(int timeout, int count) {
        HashMap res = ByteUtil.logAndNewMap("BlueManager", "getESignatureData...");
        this.incrementSequence();
        byte[] comm = new byte[2];
        byte[] commCount = new byte[2];

        comm[0] = (byte)(timeout >> 8);
        comm[1] = (byte)(timeout);
        commCount[0] = (byte)(count >> 8);
        commCount[1] = (byte)(count);
        String commHex= UtilsKt.bytesToHex(comm);
        String commCountHex=UtilsKt.bytesToHex(commCount);

        String payloadHex = encodeLengthPrefixed("01", commHex) + encodeLengthPrefixed("02", commCountHex);
        byte[] bytes = UtilsKt.hexToBytes(payloadHex);

        this.lastSendBytes = UtilsKt.buildPackageOrderPayload('\u0095', '\u0002', this.sequence, bytes);
        ByteUtil.logBytes(this.lastSendBytes, ByteUtil.newBuilder("sendMsg::"), "BlueManager");
        byte[] receiveRes = this.sendAndReceive(0, this.lastSendBytes);
        ByteUtil.logBytes(receiveRes, ByteUtil.newBuilder("receiveRes::"), "BlueManager");
        if (receiveRes == null) {
            res.put("0000", "0001");
            return res;
        }
            else if (receiveRes.length == 2 && receiveRes[0] == 0x30 && receiveRes[1] == 0x37) {
            res.put("0000", "0002");
            return res;
        } else if (receiveRes.length > 5) {
            char Aa = (char) receiveRes[4];
            char b = (char) receiveRes[5];
            if (Aa == 0x30 && b == 0x30) {
                res.put("0000", "0000");
                int size = receiveRes.length - 6;
                byte[] data = new byte[size];

                System.arraycopy(receiveRes, 6, data, 0, data.length);
                ArrayList chars = UtilsKt.parseCharEntries(data);
                if (chars == null) {
                    return res;
                }
                 HashMap retHashMap = UtilsKt.buildCharMap(chars);
                if (retHashMap == null) {
                    return res;
                }
                res.putAll(retHashMap);
                return res;
            } else if (Aa == 0x30 && b == 0x37) {
                res.put("0000", "0002");
                return res;
            } else if (Aa == 0x30 && b == 0x38) {
                res.put("0000", "0006");
                return res;
            } else {
                res.put("0000", "0001");
                return res;
            }
        }
        res.put("0000", "0001");
        return res;
    }

    public final void cancelTrans() {
        Log.d("BlueManager", "cancleTrans()");
        this.incrementSequence();
        byte[] incidental = UtilsKt.hexToBytes("00");
        this.lastSendBytes = UtilsKt.buildPackageOrderPayload('\u001d', '\b', this.sequence, incidental);
        byte[] receiveRes = this.sendAndReceive(10, this.lastSendBytes);
        ByteUtil.logBytes(receiveRes, ByteUtil.newBuilder("receiveRes::"), "BlueManager");
        isValidResponse(receiveRes, '\u001D', '\b');
    }

    public final void incrementSequence() {
        if (this.sequence == 255) {
            this.sequence = (char) 1;
        } else {
            this.sequence += 1;
        }
    }
    /**
     * Lets go of the reader: stops discovery, drops the broadcast receiver, closes the classic
     * session or the BLE link, and stops being the shared instance.
     */
    public final void release() {
        Log.d("BlueManager", "release...");
        if (this.stateHandler != null) {
            stopDiscovery();
        }
        unregisterReceiver();
        if (this.socketDevice != null) {
            this.socketDevice.session.close();
        }
        if (this.bleDevice != null && this.bleDevice.service != null && this.bleDevice.service.bluetoothGatt != null) {
            this.bleDevice.service.bluetoothGatt.disconnect();
        }
        this.connectedDevice = null;
        if (instance == this) {
            instance = null;
        }
    }

    public final void stopDiscovery() {
        Log.d("BlueManager", "stopDiscovery...");
        if (this.discovering) {
            this.discovering = false;
            if (this.useBle) {
                BleManager ble = this.bleDevice;
                ble.connectListener.onStateChanged(0);
                ble.scanner.stopScan(ble.scanCallback);
            } else {
                this.adapter.cancelDiscovery();
            }
            this.stateHandler.onStateChanged(0);
        }
    }
}
