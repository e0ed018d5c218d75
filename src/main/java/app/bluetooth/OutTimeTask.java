/*
 * Runnable that does one of two jobs, chosen by kind. With kind 0 it builds a card-read command
 * from a BluetoothSwipeController's amount, transType and retryCount, sends it through the
 * controller's BlueManager, turns the reply into a result map stored on the controller, and posts
 * message 1014 to the controller's handler. With any other kind it polls a BlueSocketConnection
 * until it connects, reports failure or times out, and closes its streams and socket on a plain
 * timeout. timeoutMillis feeds the command's timeout byte in kind 0 and is compared against
 * elapsed milliseconds in the connect wait.
 */
package app.bluetooth;

import android.os.SystemClock;
import android.util.Log;

import app.util.UtilsKt;

import bytes.ByteUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 0 — запуск чтения карты, иначе — ожидание подключения сокета с таймаутом
 */
public final class OutTimeTask implements Runnable {

    public final int kind;
    public final long timeoutMillis;
    /**
     * Must be a BluetoothSwipeController when kind is 0 and a BlueSocketConnection otherwise,
     * since run casts it without a check and a mismatch throws ClassCastException.
     */
    public final Object payload;

    @Override
    public final void run() {
        int kind = this.kind;
        long timeOut = timeoutMillis;
        Object owner = payload;
        switch (kind) {
            case 0: {
                BluetoothSwipeController controller = (BluetoothSwipeController) owner;
                BlueManager blueManager = controller.manager;
                // A null manager only logs an error, so no sendMap is stored and message 1014 is
                // not sent from here.
                if (blueManager != null) {
                    String amount = controller.amount;
                    int timeoutValue = (int) timeOut;
                    int transType = controller.transType;
                    int retryCount = controller.retryCount;

                    HashMap result = ByteUtil.createMap("BlueManager", "startCSwiper...");
                    // The sequence is advanced before the frame is built, so the value later
                    // passed to buildPackageOrderPayload belongs to this command.
                    blueManager.incrementSequence();
                    // Field 01 always carries the value 3 formatted as two decimal digits, "03".
                    String typeField = BlueManager.encodeLengthPrefixed("01", String.format("%02d", new Object[]{Integer.valueOf(3)}));
                    // The timeout is sent as exactly two hex digits: 5 becomes "05", 60 becomes
                    // "3c", and 300 (hex "12c") keeps only its last two digits, "2c".
                    String timeoutHex = Integer.toHexString(timeoutValue);
                    int intLen = timeoutHex.length();
                    if (intLen == 1) {
                        timeoutHex = ByteUtil.concatStrings("0", timeoutHex);
                    } else if (intLen > 2) {
                        timeoutHex = timeoutHex.substring(intLen - 2);
                    }

                    String timeoutField = BlueManager.encodeLengthPrefixed("02", timeoutHex);
                    String paddedAmount;
                    // A null or empty amount is sent as twelve zeros; otherwise padVersionString
                    // shapes the amount text first.
                    if (amount != null && amount.length() != 0) {
                        paddedAmount = UtilsKt.padVersionString(amount);
                    } else {
                        paddedAmount = "000000000000";
                    }

                    String amountField = BlueManager.encodeLengthPrefixed("03", paddedAmount);
                    DateFormat dateFormatDay = BlueManager.dateFormat;
                    // The day format is applied twice, once inside field 04 and once as the raw
                    // value for tag 9A, while timeFormat supplies tag 9F21.
                    String dateField = BlueManager.encodeLengthPrefixed("04", dateFormatDay.format(new Date()));
                    String datetime = dateFormatDay.format(new Date());
                    String datetime2 = BlueManager.timeFormat.format(new Date());
                    String tagAmount;
                    String responseCode;

                    // When retryCount is 1, transType maps directly to tag 9C. Type 4 gives "31"
                    // with a zero amount, type 2 gives "01" and type 3 gives "20" with the amount
                    // padded again, and any other type leaves both tags empty so they are left
                    // out.
                    if (retryCount == 1) {
                        if (transType == 4) {
                            tagAmount = "000000000000";
                            responseCode = "31";
                        } else if (transType == 2) {
                            tagAmount = UtilsKt.padVersionString(paddedAmount);
                            Log.d("BlueManager", "dealPBOCStandTrans...v2::" + tagAmount);
                            responseCode = "01";
                        } else if (transType == 3) {
                            tagAmount = UtilsKt.padVersionString(paddedAmount);
                            responseCode = "20";
                        } else {
                            tagAmount = "";
                            responseCode = "";
                        }
                    } else {
                        // In this path tag 9C is transType itself as two decimal digits, so 20
                        // gives "20". Types 0, 1, 9 and 20 then send the amount and are treated as
                        // 2, type 30 sends a zero amount and is treated as 4, and every other type
                        // omits 9F02.
                        responseCode = String.format("%02d", new Object[]{Integer.valueOf(transType)});
                        Log.d("BlueManager", "transType 02 TAG 9C:" + responseCode);
                        if (transType == 0 || transType == 1 || transType == 9 || transType == 20) {
                            tagAmount = UtilsKt.padVersionString(paddedAmount);
                            transType = 2;
                        } else if (transType == 30) {
                            tagAmount = "000000000000";
                            transType = 4;
                        } else {
                            tagAmount = "";
                        }
                    }

                    // Builds the nested content of field 06 in the order 9A, 9F21, 9F02, 9F03, 9C.
                    // Each tag appears only when its value is non-empty, except 9F03, which is
                    // always twelve zeros.
                    String condce = (datetime != null && !"".equals(datetime) ? BlueManager.encodeLengthPrefixed("9A", datetime) : "")
                            + (datetime2 != null && !"".equals(datetime2) ? BlueManager.encodeLengthPrefixed("9F21", datetime2) : "")
                            + (tagAmount != null && !"".equals(tagAmount) ? BlueManager.encodeLengthPrefixed("9F02", tagAmount) : "")
                            + BlueManager.encodeLengthPrefixed("9F03", "000000000000")
                            + (responseCode != null && !"".equals(responseCode) ? BlueManager.encodeLengthPrefixed("9C", responseCode) : "");

                    // Field 05 is "31" only when the effective transType is 4, which includes type
                    // 30 remapped above, and "00" otherwise. The assembled hex text is then
                    // converted to bytes.
                    String cmdStr = typeField + timeoutField + amountField + dateField
                            + BlueManager.encodeLengthPrefixed("05", transType != 4 ? "00" : "31")
                            + BlueManager.encodeLengthPrefixed("06", condce);
                    byte[] command = UtilsKt.hexToBytes(cmdStr);
                    // The wait passed to sendAndReceive is the timeout plus 10, so 60 gives 70.
                    int resultCode = timeoutValue + 10;
                    blueManager.lastSendBytes = UtilsKt.buildPackageOrderPayload('Ñ', '!', blueManager.sequence, command);

                    byte[] responseCmd = blueManager.sendAndReceive(resultCode, blueManager.lastSendBytes);
                    ByteUtil.logBytes(responseCmd, ByteUtil.newBuilder("receiveRes::"), "BlueManager");
                    // The outcome goes under key "0000". A null reply gives "0001", a two-byte
                    // reply of ASCII "07" (48, 55) gives "0002", and any other reply of five bytes
                    // or fewer gives "0001".
                    if (responseCmd != null) {
                        if (responseCmd.length != 2 || responseCmd[0] != 48 || responseCmd[1] != 55) {
                            if (responseCmd.length <= 5) {
                                result.put("0000", "0001");
                            } else {
                                // Longer replies are judged by bytes 1, 2, 4 and 5. When bytes 1
                                // and 2 are 29 and 8, status ASCII "00" maps to "0007" and
                                // anything else maps to "0001".
                                byte len1 = responseCmd[1];
                                byte len2 = responseCmd[2];
                                byte status1 = responseCmd[4];
                                byte status2 = responseCmd[5];
                                if (len1 == 29 && len2 == 8) {
                                    if (status1 == 48 && status2 == 48) {
                                        result.put("0000", "0007");
                                    } else {
                                        result.put("0000", "0001");
                                    }
                                } else if (status1 == 48 && status2 == 48) {
                                    result.put("0000", "0000");
                                    // Six leading bytes are skipped, so a reply of exactly six
                                    // bytes yields an empty data array.
                                    int dataLength = responseCmd.length - 6;

                                    byte[] data = new byte[dataLength];
                                    System.arraycopy(responseCmd, 6, data, 0, dataLength);
                                    ArrayList entries = UtilsKt.parseCharEntries(data);
                                    if (entries != null) {
                                        HashMap resultMap = UtilsKt.buildCharMap(entries);
                                        if (resultMap != null) {
                                            result.putAll(resultMap);
                                        }
                                    }
                                } else if (status1 == 48 && status2 == 55) {
                                    result.put("0000", "0002");
                                } else if (status1 == 48 && status2 == 56) {
                                    result.put("0000", "0006");
                                } else {
                                    byte[] resultB = new byte[]{status1, status2};
                                    String resultS = UtilsKt.bytesToHex(resultB);
                                    result.put("0000", resultS);
                                }
                            }
                        } else {
                            result.put("0000", "0002");
                        }
                    } else {
                        result.put("0000", "0001");
                    }

                    // The map is stored on the controller before message 1014 is sent, so a
                    // handler that reads sendMap on that message sees this result.
                    controller.sendMap = result;
                    Log.d("CAFSwipeController", "startCSwiper end......");
                    controller.handler.sendEmptyMessage(1014);
                } else {
                    Log.e("CAFSwipeController", "startCSwiper... mBlueManager is null");
                }

                return;
            }

            default: {
                BlueSocketConnection connection = (BlueSocketConnection) owner;
                // The failure flag is cleared before polling, so a failure left over from an
                // earlier attempt does not end this wait at once.
                connection.connectFailed = false;

                // Checks every 100 ms and stops when connected turns true, when connectFailed is
                // set, or when more than timeOut ms have passed since connection.timeoutStart.
                // timeoutStart is not set here, so the caller must set it first; with a timeOut of
                // 5000 the loop exits on the first check after 5000 ms.
                while (!connection.connected) {
                    SystemClock.sleep(100L);
                    if (System.currentTimeMillis() - connection.timeoutStart > timeOut || connection.connectFailed) {
                        Log.d("BlueSocket", "break");
                        break;
                    }
                }

                Log.d("BlueSocket", ByteUtil.newBuilder("mbConectOk::").append(connection.connected).toString());
                // A reported failure only writes a log line, and only a timeout without a
                // connection closes resources here.
                if (connection.connectFailed) {
                    Log.d("BlueSocket", "errortag == true");
                } else if (!connection.connected) {
                    // Closes input, output and socket in that order. If any close throws, the
                    // remaining closes are skipped and all three references are set to null with
                    // connected cleared.
                    try {
                        Log.d("BlueSocket", "timerOut");
                        if (((BlueSocketConnection) payload).inputStream != null) {
                            ((BlueSocketConnection) payload).inputStream.close();
                        }

                        if (((BlueSocketConnection) payload).outputStream != null) {
                            ((BlueSocketConnection) payload).outputStream.close();
                        }

                        if (((BlueSocketConnection) payload).socket != null) {
                            ((BlueSocketConnection) payload).socket.close();
                        }

                        ((BlueSocketConnection) payload).connected = false;
                    } catch (IOException e) {
                        Log.d("BlueSocket", "connect e" + e);
                        ((BlueSocketConnection) payload).inputStream = null;
                        ((BlueSocketConnection) payload).outputStream = null;
                        ((BlueSocketConnection) payload).socket = null;
                        ((BlueSocketConnection) payload).connected = false;
                    } finally {
                        System.currentTimeMillis();
                    }
                }
                return;
            }
        }
    }

    public OutTimeTask(Object owner, int kind, long timeout) {
        this.kind = kind;
        this.payload = owner;
        this.timeoutMillis = timeout;
    }

}
