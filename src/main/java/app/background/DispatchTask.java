package app.background;

import android.util.Log;

import app.bluetooth.BlueManager;
import app.bluetooth.BluetoothSwipeController;

import bytes.ByteUtil;

import app.util.UtilsKt;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The PIN block request of BluetoothSwipeController (kind 8, the default branch). The other kinds
 * are library code, kept in DispatchTaskLibrary.
 */
public final class DispatchTask implements Runnable {
   public final int value;
   public final Object object;
   public final int kind;

   public DispatchTask(BluetoothSwipeController controller) {
      // kind 8 runs the default branch. The value 100 becomes the single character of field 01.
      this.kind = 8;
      this.object = controller;
      this.value = 100;
   }

   public void run() {
      // 48 is ASCII '0'.
      byte asciiZero = 48;
      int value = this.value;

      switch(kind) {
         default: {
            BluetoothSwipeController controller = (BluetoothSwipeController)this.object;
            BlueManager manager = controller.manager;
            if(manager != null) {
               int keyOrdinal = controller.keyConfig.ordinal();
               int transType = controller.transType;
               String amount = controller.amount;
               HashMap result = ByteUtil.newResultMap("BlueManager", "getPinBlock...");
               manager.incrementSequence();
               int keyFlag;
               // keyFlag is 1 only when the key config ordinal is 1. accountFlag is 0 only when
               // transType is 2.
               if(keyOrdinal == 1) {
                  keyFlag = 1;
               } else {
                  keyFlag = 0;
               }

               int accountFlag;
               if(transType == 2) {
                  accountFlag = 0;
               } else {
                  accountFlag = 1;
               }

               String amountField;
               // When accountFlag is 1, the amount is sent as twelve zeros and the caller's amount
               // is ignored.
               if(accountFlag == 1) {
                  amountField = "000000000000";
               } else {
                  amountField = UtilsKt.padVersionString(amount);
               }

               // Fields 01–03 each encode one character built from an int, hex-encoded and
               // length-prefixed under its tag.
               StringBuilder builder = ByteUtil.newBuilder("");
               builder.append((char)value);
               String encodeCardNo = BlueManager.encodeLengthPrefixed(
                  "01", UtilsKt.bytesToHex(UtilsKt.stringToBytes(builder.toString())));
               builder = ByteUtil.newBuilder("");
               builder.append((char)keyFlag);
               String encodePinKey = BlueManager.encodeLengthPrefixed(
                  "02", UtilsKt.bytesToHex(UtilsKt.stringToBytes(builder.toString())));
               builder = ByteUtil.newBuilder("");
               builder.append((char)accountFlag);
               String encodeAccounts = BlueManager.encodeLengthPrefixed(
                  "03", UtilsKt.bytesToHex(UtilsKt.stringToBytes(builder.toString())));
               String encodeAmount = BlueManager.encodeLengthPrefixed(
                  "04", amountField);
               // The four tagged hex fields are concatenated and decoded into one byte buffer.
               byte[] buffer = UtilsKt.hexToBytes(encodeCardNo + encodePinKey + encodeAccounts + encodeAmount);
               byte[] receiveRes = UtilsKt.buildPackageOrderPayload(
                  '\u001e', '!', manager.sequence, buffer);
               // lastSendBytes is recorded before sending, so it is set even when the exchange
               // fails.
               manager.lastSendBytes = receiveRes;
               receiveRes = manager.sendAndReceive(0, receiveRes);
               ByteUtil.logHex(receiveRes, ByteUtil.newBuilder("receiveRes::"), "BlueManager");
               // The response code is stored under the key "0000".
               String code;
               if(receiveRes != null) {
                  // Code rules, in order. A null reply gives 0001. Exactly '0','7' gives 0002. Any
                  // other reply of 5 bytes or fewer gives 0001. Bytes 1–2 equal to 29,8 give 0007
                  // when bytes 4–5 are "00", else 0001. Bytes 4–5 "00" give 0000 plus parsed
                  // entries. "07" gives 0002, "08" gives 0006, and anything else gives 0001.
                  if(receiveRes.length != 2 || receiveRes[0] != 48 || receiveRes[1] != 55) {
                     if(receiveRes.length <= 5) {
                        result.put("0000", "0001");
                     } else {
                        byte header1 = receiveRes[1];
                        byte header2 = receiveRes[2];
                        byte first_byte = receiveRes[4];
                        byte second_byte = receiveRes[5];
                        if(header1 == 29 && header2 == 8) {
                           if(first_byte == asciiZero && second_byte == asciiZero) {
                              code = "0007";
                           } else {
                              code = "0001";
                           }

                           result.put("0000", code);
                        } else if(first_byte == 48 && second_byte == 48) {
                           result.put("0000", "0000");
                           // Length is above 5 here, so the copy length is never negative. A
                           // 6-byte reply yields an empty array.
                           byte[] after_header_bytes = new byte[receiveRes.length - 6];
                           System.arraycopy(receiveRes, 6, after_header_bytes, 0, after_header_bytes.length);
                           ArrayList char_entries = UtilsKt.parseCharEntries(after_header_bytes);
                           if(char_entries != null) {
                              HashMap char_map = UtilsKt.buildCharMap(char_entries);
                              if(char_map != null) {
                                 // Entries are merged after the code is set, so a parsed key
                                 // "0000" would replace it.
                                 result.putAll(char_map);
                              } else {
                                 result.put("0000", "0001");
                              }
                           } else {
                              result.put("0000", "0001");
                           }
                        } else {
                           if(first_byte != 48 || second_byte != 55) {
                              if(first_byte == 48 && second_byte == 56) {
                                 code = "0006";
                              } else {
                                 code = "0001";
                              }
                           } else {
                              code = "0002";
                           }

                           result.put("0000", code);
                        }
                     }
                  } else {
                     result.put("0000", "0002");
                  }
               } else {
                  result.put("0000", "0001");
               }

               // The map is stored on the controller before message 1032 is sent, so the handler
               // can read it.
               controller.sendMap = result;
               controller.handler.sendEmptyMessage(1032);
               return;
            }

            // With no manager, nothing is sent and no message is posted.
            Log.e("CAFSwipeController", "startCSwiper... mBlueManager is null");
            return;
         }
      }
   }
}
