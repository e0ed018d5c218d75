package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import app.accessibility.SettingsController;
import app.background.DispatchTask;
import app.protocol.TlvCodec;
import bytes.ByteUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class BluetoothSwipeController {
    public BlueManager manager = null;
    public BluetoothAdapter adapter = null;
    public String lastResponse;
    public NameValuePair listener;
    public DeviceInfoLog deviceInfo;
    public SwipeListener callback = null;
    public final ArrayList discoveredDevices = new ArrayList();
    public HashMap sendMap = null;
    public HashMap recvMap = null;
    public int transType = 0;
    public String amount = "";
    public String lastCommand = "";
    public CardType keyConfig;
    public boolean busy = false;
    public boolean connected = false;
    public int retryCount = 0;
    public final androidx.appcompat.app.j_2 handler = new androidx.appcompat.app.j_2(this, 5);

    public BluetoothSwipeController(Context context, SwipeListener callback) {
        SettingsController stateHandler = new SettingsController(this);
        this.callback = callback;
        SimpleDateFormat dateFormat = BlueManager.dateFormat;
        BlueManager.contextRef = new WeakReference<>(context);
        if (BlueManager.instance == null) {
            Log.d("BlueManager", "blueManager is null and new instance");
            BlueManager.instance = new BlueManager();
            boolean hasClassicBluetooth = context.getPackageManager().hasSystemFeature("android.hardware.bluetooth");
            BlueManager channel = BlueManager.instance;
            if (hasClassicBluetooth) {
                channel.useBle = false;
            } else {
                channel.useBle = true;
            }
            Log.d("BlueManager",
                    ByteUtil.builderOf("Bluetooth mode:").append(hasClassicBluetooth ? "FEATURE_BLUETOOTH" : "FEATURE_BLUETOOTH_LE")
                    .toString());
            if (channel.useBle) {
                channel.bleDevice = new BleManager(context, stateHandler);
            } else {
                channel.socketDevice = new ClassicBluetoothConnection();
                if (channel.receiverRegistered) {
                    channel.unregisterReceiver();
                }
                Log.d("BlueManager", "regisitBluetoothReceiver...");
                channel.receiverRegistered = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.device.action.FOUND");
                filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
                filter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
                filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
                filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                ((Context) BlueManager.contextRef.get()).registerReceiver(channel.receiver, filter);
            }
        }
        BlueManager bm = BlueManager.instance;
        bm.stateHandler = stateHandler;
        this.manager = bm;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public final void logStatus(){
        if (busy) {
            Log.d("CAFSwipeController", "The device is communicating...");
        } else if (deviceInfo != null) {
            Log.d("CAFSwipeController", deviceInfo.toString());
        }
    }

    public final void startTransaction(String amount, long timeoutMilli) {
        Log.d("CAFSwipeController","enter startPos ......");
        logStatus();

        if (!connected) {
            callback.onReady();
            return;
        }
        if (this.busy) {
            callback.onError( 1008);
            return;
        }
        if(amount == null||"".equals(amount)) amount = "0.00";
        this.amount = amount;

        this.busy = true;
        this.callback.onTimeout();
        new Thread(new OutTimeTask(this,0, timeoutMilli)).start();
    }

    public final void getDeviceInfo(){
        HashMap resMap;
        Log.d("CAFSwipeController", "enter getDeviceInfo ...202111151603");

        if (deviceInfo == null) {
            this.deviceInfo = new DeviceInfoLog( this);
        }

        if (!this.connected) {
            callback.onReady();
            return;
        }

        if (busy) {
            callback.onError( 1008);
            return;
        }

        busy = true;

        BlueManager channel = this.manager;
        HashMap resMap2 = ByteUtil.logAndCreateMap("BlueManager", "getDeviceInfo...");
        channel.incrementSequence();
        channel.lastSendBytes = TlvCodec.buildCommand('\u00f1', '\u0001', channel.sequence, null);
        StringBuilder sendLog = ByteUtil.builderOf("sendMsg::");
        ByteUtil.logHex(channel.lastSendBytes, sendLog, "BlueManager");
        byte[] response = channel.sendAndReceive(0, channel.lastSendBytes);
        ByteUtil.logHex(response, ByteUtil.builderOf("receiveRes::"), "BlueManager");

        // status under "0000": "0000" ok, "0001" failed, "0002" when the device answers "07"
        if (response == null) {
            resMap2.put("0000", "0001");
        } else if (response.length == 2 && response[0] == 48 && response[1] == 55) {
            resMap2.put("0000", "0002");
        } else if (response.length <= 5) {
            resMap2.put("0000", "0001");
        } else {
            byte status1 = response[4];
            byte status2 = response[5];
            if (status1 == 48 && status2 == 48) {
                resMap2.put("0000", "0000");
                int dataLength = response.length - 6;
                byte[] data = new byte[dataLength];
                System.arraycopy(response, 6, data, 0, dataLength);
                HashMap tlvMap = TlvCodec.parseTlv(TlvCodec.bytesToHex(data));
                if (tlvMap != null && tlvMap.containsKey("01") && tlvMap.containsKey("06")) {
                    String terminalSn = ((String) tlvMap.get("01")).replace("FF", "");
                    tlvMap.put("01", new String(TlvCodec.decodeBytes(TlvCodec.hexToBytes(terminalSn))));
                    String ksn = ((String) tlvMap.get("06")).replace("FF", "");
                    tlvMap.put("06", new String(TlvCodec.decodeBytes(TlvCodec.hexToBytes(ksn))));
                    resMap2.putAll(tlvMap);
                } else {
                    resMap2 = null;
                }
            } else if (status1 == 48 && status2 == 55) {
                resMap2.put("0000", "0002");
            } else {
                resMap2.put("0000", "0001");
            }
        }

        busy = false;

        if (resMap2 == null) {
            Log.d("CAFSwipeController", "getDeviceInfo...resMap is null");
            callback.onError( 3003);
            return;
        }

        String result = (String)resMap2.get("0000");
        if ("0001".equals(result)) {
            callback.onError( 1001);
        } else if ("0002".equals(result)) {
            // nothing to report
        } else {

            resMap = new HashMap();
            resMap.put("TERMINALSN", resMap2.get("01"));
            resMap.put("INIT", resMap2.get("02"));
            resMap.put("KSN", resMap2.get("06"));
            resMap.put("MPOS", resMap2.get("08"));

            try {
                resMap.put("T_KSN", resMap2.get("11"));
                resMap.put("T_IPEK", resMap2.get("12"));
                resMap.put("T_FUTER_KEY", resMap2.get("13"));
                resMap.put("T_DES_KEY", resMap2.get("14"));
                resMap.put("T_PIN_KEY", resMap2.get("15"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // tag 0C holds an upper-case hex string
            String infoHex = (String)resMap2.get("0C");
            if (infoHex == null) infoHex = "";
            char[] hexChars = infoHex.toCharArray();
            byte[] resBuf = new byte[infoHex.length() / 2];

            for (int iii = 0; iii < resBuf.length; ++iii) {
                int high = "0123456789ABCDEF".indexOf(hexChars[iii * 2]) << 4;
                resBuf[iii] = (byte)("0123456789ABCDEF".indexOf(hexChars[iii * 2 + 1]) + high);
            }

            lastResponse = new String(resBuf);
            if (lastResponse.length() != 0) {
                deviceInfo.fallbackName = lastResponse;
                lastResponse.substring(0, 4).equals("4146");
            }

            logStatus();
            this.callback.onResult(resMap);
        }
    }

    /**
     * Hands the PIN block request over to DispatchTask on a new thread.
     */
    public final void getPinBlock(){
        Log.d("CAFSwipeController", "enter getPinBlock ......");

        logStatus();
        if (!connected) {
            callback.onReady();
        } else if (busy) {
            callback.onError( 1008);
        } else if (keyConfig == null) {
            callback.onError( 2007);
        } else {
            Log.d("CAFSwipeController", "mTransType:\t" + this.transType);
            if (transType == 3) {
                callback.onError( 2007);
            } else {
                String amount = this.amount;
                if (amount != null && amount.length() != 0) {
                    busy = true;
                    new Thread(new DispatchTask( this)).start();
                } else {
                    callback.onError( 2007);
                }
            }
        }
    }
}
