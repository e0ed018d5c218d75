/*
 * Runs one card-reader operation over Bluetooth, picked by the action given to the constructor:
 * read card data, run a transaction in one of two command variants, release the manager, or send a
 * one-way end order. Each exchange builds a hex string of length-prefixed tag/value elements,
 * converts it to bytes and frames it with two command bytes and the manager's sequence.
 * BlueManager sends the frame and returns the reply. Reply status bytes become a code under key
 * "0000" in a HashMap, with parsed card tags merged in on success. The map goes into the
 * controller's sendMap, and only after that is message 1022 or 1026 posted to the controller's
 * handler.
 */
package app.bluetooth;

import android.util.Log;

import app.log.LogUtil;
import app.util.HexUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Runnable with one job per instance. The action and the controller holder are fixed at
 * construction, and every branch of run() reads the controller through the holder's b field cast
 * to BluetoothSwipeController. It keeps no other state of its own. Results go back through the
 * controller, never as a return value.
 */
public final class SwipeTask implements Runnable {
    /**
     * Selects the branch taken by run(). 0 reads card data with order D1/22, 1 runs the
     * transaction with second command byte 0x08, 2 runs dealPBOCStandTrans with 0x05, and 3
     * releases the manager. Any other value sends the end order without reading a reply.
     */
    public final int action;
    /**
     * Holder of the controller. Its b field is cast to BluetoothSwipeController at each use to
     * reach the manager, the transaction inputs, sendMap and the handler.
     */
    public final androidx.appcompat.app.j_2 controller;

    /**
     * Transaction exchange with command bytes 0x1C/0x05. It reads transType, amount and retryCount
     * from the controller, builds and sends one request, turns the reply into a map and posts
     * message 1026. Each path that finishes ends by storing a map in sendMap before posting, and
     * failures take the same route with a status code instead of card tags.
     */
    private final void dealPBOCStandTrans() {
        StringBuilder builder = LogUtil.newBuilder("dealPBOCStandTrans before...");
        // Only b is read from the holder, each time cast to BluetoothSwipeController; the local
        // swipeController below is the same object.
        androidx.appcompat.app.j_2 holder = this.controller;
        Log.d("CAFSwipeController", builder.append(String.valueOf(((BluetoothSwipeController) holder.b).transType)).toString());
        BluetoothSwipeController swipeController = (BluetoothSwipeController) holder.b;
        BlueManager blueManager = swipeController.manager;
        int tradeType = swipeController.transType;
        String money = swipeController.amount;
        // retryCount works here as a switch. The value 1 keeps tradeType as given in the table
        // below, and any other value remaps tradeType before both the request and the reply
        // handling.
        int transTypeCase = swipeController.retryCount;
        Log.d("BlueManager", "dealPBOCStandTrans...tradeType::" + tradeType + "::money::" + money + "\tTransTypeCase:" + transTypeCase);
        // Result map. Key "0000" holds the status: "0000" for success, "0001" as the general
        // fallback, and "0002" or "0003" for specific reader codes. On success the card's tags are
        // merged in alongside it.
        HashMap result = new HashMap();
        // Date and time come from two separate Date objects, one per clock read. Both are
        // formatted with BlueManager's static formatters and sent under 9A and 9F21 only when
        // non-empty.
        String date = BlueManager.dateFormat.format(new Date());
        String time = BlueManager.timeFormat.format(new Date());
        // Default value for 9C. It is kept for tradeType 4 with retryCount 1, and for tradeType 30
        // or 31 with any other retryCount.
        String transTypeTag = "31";
        // Hex list of tags sent under DF35. It is cleared only when retryCount is 1 and tradeType
        // is not 2, 3 or 4, and then DF35 is left out of the request.
        String tagList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F099B";
        String amountField;
        // Example: retryCount 1 with tradeType 3 sends the padded amount under 9F02 and "20" under
        // 9C. tradeType stays 3, so the reply is handled by the tradeType 3 branch further down.
        if (transTypeCase == 1) {
            if (tradeType == 4) {
                // tradeType 4 sends twelve zero digits as the amount and ignores the controller's
                // amount.
                amountField = "000000000000";
            } else if (tradeType == 2) {
                // tradeType 2 pads the controller's amount with HexUtils.padVersionString and sets
                // 9C to "01".
                amountField = HexUtils.padVersionString(money);
                Log.d("BlueManager", "dealPBOCStandTrans...v2::" + amountField);
                transTypeTag = "01";
            } else if (tradeType == 3) {
                amountField = HexUtils.padVersionString(money);
                transTypeTag = "20";
            } else {
                // Any other tradeType with retryCount 1 sends no 9F02, no 9C and no DF35, because
                // the builder below skips each of these when its string is empty.
                amountField = "";
                transTypeTag = "";
                tagList = "";
            }
        } else if (tradeType != 0 && tradeType != 1 && tradeType != 9 && tradeType != 20) {
            if (tradeType != 30 && tradeType != 31) {
                amountField = "";
                transTypeTag = "";
            } else {
                // Example: tradeType 31 sends twelve zeros, keeps 9C at "31" and is rewritten to
                // 4, so the reply is processed by the tradeType 4 branch.
                amountField = "000000000000";
                tradeType = 4;
            }
        } else {
            // Example: tradeType 9 sends the amount padded by HexUtils.padVersionString together
            // with 9C "01", and is rewritten to 2 so the reply is processed by the tradeType 2
            // branch.
            amountField = HexUtils.padVersionString(money);
            transTypeTag = "01";
            tradeType = 2;
        }
        // Request elements in a fixed order: 9A date, 9F21 time and 9F02 amount when non-empty,
        // then 9F03 as twelve zeros, then 9C when set, then fixed DF7C and DF70 to DF73 elements,
        // then DF35 with the tag list when set. Each element comes from
        // BlueManager.encodeLengthPrefixed given a tag and a hex value.
        String tlvStr = (date != null && !"".equals(date) ? BlueManager.encodeLengthPrefixed("9A", date) : "")
                + (time != null && !"".equals(time) ? BlueManager.encodeLengthPrefixed("9F21", time) : "")
                + (amountField != null && !"".equals(amountField) ? BlueManager.encodeLengthPrefixed("9F02", amountField) : "")
                + BlueManager.encodeLengthPrefixed("9F03", "000000000000")
                + ("".equals(transTypeTag) ? "" : BlueManager.encodeLengthPrefixed("9C", transTypeTag))
                + BlueManager.encodeLengthPrefixed("DF7C", "01") + BlueManager.encodeLengthPrefixed("DF70", "00")
                + BlueManager.encodeLengthPrefixed("DF71", "06") + BlueManager.encodeLengthPrefixed("DF72", "01")
                + BlueManager.encodeLengthPrefixed("DF73", "00")
                + ("".equals(tagList) ? "" : BlueManager.encodeLengthPrefixed("DF35", tagList));
        Log.d("BlueManager", "tlvStr::" + tlvStr);
        // The whole element string is nested once more under tag "01" and converted from hex text
        // to raw bytes before framing.
        byte[] payload = HexUtils.hexToBytes(BlueManager.encodeLengthPrefixed("01", tlvStr));
        // Frames the payload with command bytes 0x1C and 0x05 and the manager's sequence. The
        // sequence is read here, not advanced.
        byte[] orderBytes = HexUtils.buildPackageOrderPayload((char) 0x1C, (char) 0x05, blueManager.sequence, payload);
        // The frame is stored on the manager before it is sent, so lastSendBytes holds this order
        // while the reply is awaited.
        blueManager.lastSendBytes = orderBytes;
        // The reply from sendAndReceive is the only input to the status mapping below. A null
        // reply ends with "0001".
        byte[] receiveRes = blueManager.sendAndReceive(0, orderBytes);
        LogUtil.logHex(receiveRes, LogUtil.newBuilder("receiveRes::"), "BlueManager");
        // Shared fallback code. Each failure put below that sets no other code writes this value,
        // so such paths report "0001".
        String status = "0001";
        if (receiveRes != null) {
            // A reply of exactly the two bytes 48 and 55 (ASCII '0' and '7') maps to "0002"
            // without further parsing. Every other reply goes on to the length check.
            if (receiveRes.length != 2 || receiveRes[0] != 48 || receiveRes[1] != 55) {
                // At least six bytes are needed to read the status at offsets 4 and 5. Shorter
                // replies report "0001".
                if (receiveRes.length > 5) {
                    // bytes 4 and 5 carry the reader's status as two ASCII digits
                    byte b3 = receiveRes[4];
                    byte b4 = receiveRes[5];
                    // Status "00" (48, 48). Success is recorded first and then overwritten with
                    // "0001" if the body fails to parse or carries no usable card data.
                    if (b3 == 48 && b4 == 48) {
                        result.put("0000", "0000");
                        // The body is everything after the first six bytes. A reply of exactly six
                        // bytes gives an empty body. A null list from parseCharEntries reports
                        // "0001".
                        int length = receiveRes.length - 6;
                        byte[] body = new byte[length];
                        System.arraycopy(receiveRes, 6, body, 0, length);
                        ArrayList entries = HexUtils.parseCharEntries(body);
                        if (entries == null) {
                            result.put("0000", status);
                        } else {
                            // Only the first entry is used. Its payload is a hex string holding a
                            // second layer of tag/value data, and a null or empty payload reports
                            // "0001".
                            String payloadHex = ((PacketHeader) entries.get(0)).payload;
                            if (payloadHex != null && !"".equals(payloadHex)) {
                                // The nested hex is converted back to bytes, split into entries
                                // and collected into a map keyed by tag. Lookups such as get("5A")
                                // therefore return the value for one tag, which the code casts to
                                // String.
                                HashMap cardData = HexUtils.buildCharMap(HexUtils.parseCharEntries(HexUtils.hexToBytes(payloadHex)));
                                // More than one tag counts as card data to process. A map of one
                                // entry or fewer goes to the else branch, which forwards it only
                                // if it holds DF75.
                                if (cardData != null && cardData.size() > 1) {
                                    // Makes sure tag 57 is present in the result, as an empty
                                    // string when the card sent none.
                                    cardData.put("57", cardData.get("57") == null ? "" : (String) cardData.get("57"));
                                    // Default value for tag 42 inside field 55: the first six
                                    // characters of the 5A value, or empty when 5A is absent. A
                                    // non-empty tag 42 from the card replaces it.
                                    String cardBin = cardData.get("5A") == null ? "" : ((String) cardData.get("5A")).substring(0, 6);
                                    String expiry;
                                    String field55;
                                    // The branches for tradeType 4, 2 and 3 read the same tags and
                                    // join them in the same order, so they produce the same field
                                    // 55. Any other tradeType sets 55 and 5F24 to empty strings.
                                    if (tradeType == 4) {
                                        // Each absent tag becomes an empty string, so buildTlv is
                                        // given an empty value rather than null.
                                        String tag82 = cardData.get("82") == null ? "" : (String) cardData.get("82");
                                        String tag84 = cardData.get("84") == null ? "" : (String) cardData.get("84");
                                        String tag95 = cardData.get("95") == null ? "" : (String) cardData.get("95");
                                        String tag9A = cardData.get("9A") == null ? "" : (String) cardData.get("9A");
                                        String tag9C = cardData.get("9C") == null ? "" : (String) cardData.get("9C");
                                        String tag5F2A = cardData.get("5F2A") == null ? "" : (String) cardData.get("5F2A");
                                        String tag9F02 = cardData.get("9F02") == null ? "" : (String) cardData.get("9F02");
                                        String tag9F03 = cardData.get("9F03") == null ? "" : (String) cardData.get("9F03");
                                        String tag9F10 = cardData.get("9F10") == null ? "" : (String) cardData.get("9F10");
                                        String tag9F1A = cardData.get("9F1A") == null ? "" : (String) cardData.get("9F1A");
                                        String tag9F26 = cardData.get("9F26") == null ? "" : (String) cardData.get("9F26");
                                        String tag9F27 = cardData.get("9F27") == null ? "" : (String) cardData.get("9F27");
                                        String tag9F33 = cardData.get("9F33") == null ? "" : (String) cardData.get("9F33");
                                        String tag9F34 = cardData.get("9F34") == null ? "" : (String) cardData.get("9F34");
                                        String tag9F36 = cardData.get("9F36") == null ? "" : (String) cardData.get("9F36");
                                        String tag9F37 = cardData.get("9F37") == null ? "" : (String) cardData.get("9F37");
                                        String tag9F35 = cardData.get("9F35") == null ? "" : (String) cardData.get("9F35");
                                        String tag9F41 = cardData.get("9F41") == null ? "" : (String) cardData.get("9F41");
                                        String tag9F06 = cardData.get("9F06") == null ? "" : (String) cardData.get("9F06");
                                        String tag9F07 = cardData.get("9F07") == null ? "" : (String) cardData.get("9F07");
                                        // Here cardBin itself is overwritten with a non-empty tag
                                        // 42. This has the same effect as the issuerId variable in
                                        // the tradeType 2 and 3 branches.
                                        if (cardData.get("42") != null && !"".equals(cardData.get("42"))) {
                                            cardBin = (String) cardData.get("42");
                                        }
                                        String tag9F08 = cardData.get("9F08") == null ? "" : (String) cardData.get("9F08");
                                        String tag9F09 = cardData.get("9F09") == null ? "" : (String) cardData.get("9F09");
                                        String tag5F34 = cardData.get("5F34") == null ? "" : (String) cardData.get("5F34");
                                        // Expiry keeps only the first four characters of 5F24, or
                                        // is empty when 5F24 is absent. This shortened value
                                        // replaces the full 5F24 in the result.
                                        expiry = cardData.get("5F24") == null ? "" : ((String) cardData.get("5F24")).substring(0, 4);
                                        // Field 55 is the buildTlv elements joined in this order,
                                        // ending with a fixed 9F1E element written directly as
                                        // hex. Reordering the calls changes the field passed on
                                        // through sendMap.
                                        field55 = BlueManager.buildTlv("9F33", tag9F33) + BlueManager.buildTlv("95", tag95)
                                                + BlueManager.buildTlv("9F1A", tag9F1A) + BlueManager.buildTlv("9A", tag9A)
                                                + BlueManager.buildTlv("9F37", tag9F37) + BlueManager.buildTlv("82", tag82)
                                                + BlueManager.buildTlv("9F36", tag9F36) + BlueManager.buildTlv("9F26", tag9F26)
                                                + BlueManager.buildTlv("9F10", tag9F10) + BlueManager.buildTlv("9C", tag9C)
                                                + BlueManager.buildTlv("9F02", tag9F02) + BlueManager.buildTlv("5F2A", tag5F2A)
                                                + BlueManager.buildTlv("9F03", tag9F03) + BlueManager.buildTlv("9F34", tag9F34)
                                                + BlueManager.buildTlv("9F27", tag9F27) + BlueManager.buildTlv("84", tag84)
                                                + BlueManager.buildTlv("9F35", tag9F35) + BlueManager.buildTlv("9F41", tag9F41)
                                                + BlueManager.buildTlv("9F06", tag9F06) + BlueManager.buildTlv("9F07", tag9F07)
                                                + BlueManager.buildTlv("42", cardBin) + BlueManager.buildTlv("9F08", tag9F08)
                                                + BlueManager.buildTlv("9F09", tag9F09) + BlueManager.buildTlv("5F34", tag5F34)
                                                + "9F1E083132333435363738";
                                    } else if (tradeType == 2) {
                                        // Reached when the request carried 9C "01", either from
                                        // tradeType 2 with retryCount 1 or after remapping from 0,
                                        // 1, 9 or 20. It also runs for tradeType 2 that passed
                                        // through the remap unchanged.
                                        String tag82 = cardData.get("82") == null ? "" : (String) cardData.get("82");
                                        String tag84 = cardData.get("84") == null ? "" : (String) cardData.get("84");
                                        String tag95 = cardData.get("95") == null ? "" : (String) cardData.get("95");
                                        String tag9A = cardData.get("9A") == null ? "" : (String) cardData.get("9A");
                                        String tag9C = cardData.get("9C") == null ? "" : (String) cardData.get("9C");
                                        String tag5F2A = cardData.get("5F2A") == null ? "" : (String) cardData.get("5F2A");
                                        String tag9F02 = cardData.get("9F02") == null ? "" : (String) cardData.get("9F02");
                                        String tag9F03 = cardData.get("9F03") == null ? "" : (String) cardData.get("9F03");
                                        String tag9F10 = cardData.get("9F10") == null ? "" : (String) cardData.get("9F10");
                                        String tag9F1A = cardData.get("9F1A") == null ? "" : (String) cardData.get("9F1A");
                                        String tag9F26 = cardData.get("9F26") == null ? "" : (String) cardData.get("9F26");
                                        String tag9F27 = cardData.get("9F27") == null ? "" : (String) cardData.get("9F27");
                                        String tag9F33 = cardData.get("9F33") == null ? "" : (String) cardData.get("9F33");
                                        String tag9F34 = cardData.get("9F34") == null ? "" : (String) cardData.get("9F34");
                                        String tag9F36 = cardData.get("9F36") == null ? "" : (String) cardData.get("9F36");
                                        String tag9F37 = cardData.get("9F37") == null ? "" : (String) cardData.get("9F37");
                                        String tag9F35 = cardData.get("9F35") == null ? "" : (String) cardData.get("9F35");
                                        String tag9F41 = cardData.get("9F41") == null ? "" : (String) cardData.get("9F41");
                                        expiry = cardData.get("5F24") == null ? "" : ((String) cardData.get("5F24")).substring(0, 4);
                                        String tag9F06 = cardData.get("9F06") == null ? "" : (String) cardData.get("9F06");
                                        String tag9F07 = cardData.get("9F07") == null ? "" : (String) cardData.get("9F07");
                                        // Tag 42 when the card sent a non-empty one, otherwise the
                                        // six-character prefix of 5A held in cardBin.
                                        String issuerId = cardData.get("42") != null && !"".equals(cardData.get("42")) ? (String) cardData.get("42") : cardBin;
                                        String tag9F08 = cardData.get("9F08") == null ? "" : (String) cardData.get("9F08");
                                        String tag9F09 = cardData.get("9F09") == null ? "" : (String) cardData.get("9F09");
                                        String tag5F34 = cardData.get("5F34") == null ? "" : (String) cardData.get("5F34");
                                        // Same element order as the tradeType 4 branch. A change
                                        // to field 55 has to be repeated there and in both copies
                                        // inside run() to keep the outputs equal.
                                        field55 = BlueManager.buildTlv("9F33", tag9F33) + BlueManager.buildTlv("95", tag95)
                                                + BlueManager.buildTlv("9F1A", tag9F1A) + BlueManager.buildTlv("9A", tag9A)
                                                + BlueManager.buildTlv("9F37", tag9F37) + BlueManager.buildTlv("82", tag82)
                                                + BlueManager.buildTlv("9F36", tag9F36) + BlueManager.buildTlv("9F26", tag9F26)
                                                + BlueManager.buildTlv("9F10", tag9F10) + BlueManager.buildTlv("9C", tag9C)
                                                + BlueManager.buildTlv("9F02", tag9F02) + BlueManager.buildTlv("5F2A", tag5F2A)
                                                + BlueManager.buildTlv("9F03", tag9F03) + BlueManager.buildTlv("9F34", tag9F34)
                                                + BlueManager.buildTlv("9F27", tag9F27) + BlueManager.buildTlv("84", tag84)
                                                + BlueManager.buildTlv("9F35", tag9F35) + BlueManager.buildTlv("9F41", tag9F41)
                                                + BlueManager.buildTlv("9F06", tag9F06) + BlueManager.buildTlv("9F07", tag9F07)
                                                + BlueManager.buildTlv("42", issuerId) + BlueManager.buildTlv("9F08", tag9F08)
                                                + BlueManager.buildTlv("9F09", tag9F09) + BlueManager.buildTlv("5F34", tag5F34)
                                                + "9F1E083132333435363738";
                                    } else if (tradeType == 3) {
                                        // Reached for tradeType 3. With retryCount 1 the request
                                        // carried 9C "20" and the padded amount. With other
                                        // retryCount values tradeType 3 passes the remap
                                        // unchanged, so the request had neither.
                                        String tag82 = cardData.get("82") == null ? "" : (String) cardData.get("82");
                                        String tag84 = cardData.get("84") == null ? "" : (String) cardData.get("84");
                                        String tag95 = cardData.get("95") == null ? "" : (String) cardData.get("95");
                                        String tag9A = cardData.get("9A") == null ? "" : (String) cardData.get("9A");
                                        String tag9C = cardData.get("9C") == null ? "" : (String) cardData.get("9C");
                                        String tag5F2A = cardData.get("5F2A") == null ? "" : (String) cardData.get("5F2A");
                                        String tag9F02 = cardData.get("9F02") == null ? "" : (String) cardData.get("9F02");
                                        String tag9F03 = cardData.get("9F03") == null ? "" : (String) cardData.get("9F03");
                                        String tag9F10 = cardData.get("9F10") == null ? "" : (String) cardData.get("9F10");
                                        String tag9F1A = cardData.get("9F1A") == null ? "" : (String) cardData.get("9F1A");
                                        String tag9F26 = cardData.get("9F26") == null ? "" : (String) cardData.get("9F26");
                                        String tag9F27 = cardData.get("9F27") == null ? "" : (String) cardData.get("9F27");
                                        String tag9F33 = cardData.get("9F33") == null ? "" : (String) cardData.get("9F33");
                                        String tag9F34 = cardData.get("9F34") == null ? "" : (String) cardData.get("9F34");
                                        String tag9F36 = cardData.get("9F36") == null ? "" : (String) cardData.get("9F36");
                                        String tag9F37 = cardData.get("9F37") == null ? "" : (String) cardData.get("9F37");
                                        String tag9F35 = cardData.get("9F35") == null ? "" : (String) cardData.get("9F35");
                                        String tag9F41 = cardData.get("9F41") == null ? "" : (String) cardData.get("9F41");
                                        expiry = cardData.get("5F24") == null ? "" : ((String) cardData.get("5F24")).substring(0, 4);
                                        String tag9F06 = cardData.get("9F06") == null ? "" : (String) cardData.get("9F06");
                                        String tag9F07 = cardData.get("9F07") == null ? "" : (String) cardData.get("9F07");
                                        // Same fallback as in the tradeType 2 branch: tag 42 if
                                        // non-empty, else the 5A prefix.
                                        String issuerId = cardData.get("42") != null && !"".equals(cardData.get("42")) ? (String) cardData.get("42") : cardBin;
                                        String tag9F08 = cardData.get("9F08") == null ? "" : (String) cardData.get("9F08");
                                        String tag9F09 = cardData.get("9F09") == null ? "" : (String) cardData.get("9F09");
                                        String tag5F34 = cardData.get("5F34") == null ? "" : (String) cardData.get("5F34");
                                        field55 = BlueManager.buildTlv("9F33", tag9F33) + BlueManager.buildTlv("95", tag95)
                                                + BlueManager.buildTlv("9F1A", tag9F1A) + BlueManager.buildTlv("9A", tag9A)
                                                + BlueManager.buildTlv("9F37", tag9F37) + BlueManager.buildTlv("82", tag82)
                                                + BlueManager.buildTlv("9F36", tag9F36) + BlueManager.buildTlv("9F26", tag9F26)
                                                + BlueManager.buildTlv("9F10", tag9F10) + BlueManager.buildTlv("9C", tag9C)
                                                + BlueManager.buildTlv("9F02", tag9F02) + BlueManager.buildTlv("5F2A", tag5F2A)
                                                + BlueManager.buildTlv("9F03", tag9F03) + BlueManager.buildTlv("9F34", tag9F34)
                                                + BlueManager.buildTlv("9F27", tag9F27) + BlueManager.buildTlv("84", tag84)
                                                + BlueManager.buildTlv("9F35", tag9F35) + BlueManager.buildTlv("9F41", tag9F41)
                                                + BlueManager.buildTlv("9F06", tag9F06) + BlueManager.buildTlv("9F07", tag9F07)
                                                + BlueManager.buildTlv("42", issuerId) + BlueManager.buildTlv("9F08", tag9F08)
                                                + BlueManager.buildTlv("9F09", tag9F09) + BlueManager.buildTlv("5F34", tag5F34)
                                                + "9F1E083132333435363738";
                                    } else {
                                        // Other tradeType values still merge every card tag, but
                                        // with 55 and 5F24 set to empty strings.
                                        expiry = "";
                                        field55 = "";
                                    }
                                    // These puts overwrite any 55 or 5F24 the card returned. The
                                    // result then carries the built field and the four-character
                                    // expiry.
                                    cardData.put("55", field55);
                                    cardData.put("5F24", expiry);
                                    // Merges every card tag into the result beside the "0000"
                                    // success code. A "0000" key inside cardData would replace
                                    // that code, as HashMap.putAll overwrites existing keys.
                                    result.putAll(cardData);
                                } else {
                                    // offline data from the card is handed over as it is
                                    if (cardData != null && cardData.containsKey("DF75")) {
                                        // A small map holding DF75 replaces the result outright.
                                        // It is stored in sendMap as it stands, without this
                                        // method adding a "0000" status key, and message 1026 is
                                        // then posted.
                                        swipeController.sendMap = cardData;
                                        ((BluetoothSwipeController) holder.b).handler.sendEmptyMessage(1026);
                                        // Returning here skips the final assignment, which would
                                        // otherwise replace the forwarded map with result.
                                        return;
                                    }
                                    // A null map, or one of one entry or fewer without DF75,
                                    // reports "0001".
                                    result.put("0000", status);
                                }
                            } else {
                                // The first entry had a null or empty payload, so there is nothing
                                // nested to read.
                                result.put("0000", status);
                            }
                        }
                    } else {
                        // Reader status "07" (48, 55) maps to "0002". "02" or "06" map to "0003".
                        // Any other pair keeps "0001".
                        if (b3 == 48 && b4 == 55) {
                            status = "0002";
                        } else if (b3 == 48 && b4 == 50 || b3 == 48 && b4 == 54) {
                            status = "0003";
                        }
                        result.put("0000", status);
                    }
                } else {
                    // Reply of five bytes or fewer, other than the two-byte "07" case.
                    result.put("0000", status);
                }
            } else {
                // The bare two-byte "07" reply reports the same code as status bytes "07" inside a
                // longer reply.
                status = "0002";
                result.put("0000", status);
            }
        } else {
            result.put("0000", status);
        }
        // The map is stored before message 1026 is posted. Reversing the two would post the
        // message while sendMap still holds an earlier map.
        swipeController.sendMap = result;
        ((BluetoothSwipeController) holder.b).handler.sendEmptyMessage(1026);
    }

    /**
     * Dispatches on action, and every branch returns at its end. Branches 0, 1 and 2 finish by
     * storing a map in sendMap and posting a message, while 3 and the default post nothing.
     */
    @Override
    public final void run() {
        int action = this.action;
        androidx.appcompat.app.j_2 holder = this.controller;
        switch (action) {
            // Reads card data with one order using command bytes 0xD1 and 0x22. The payload is tag
            // 01 with value 06 and tag 02 with a fixed hex value. On success the reply's tags are
            // merged into the result, and message 1022 is posted.
            case 0: {
                BluetoothSwipeController bluetoothSwipeController = (BluetoothSwipeController) holder.b;
                BlueManager blueManager1 = bluetoothSwipeController.manager;
                // The result map comes from LogUtil.logNewMap, which is given the log tag and
                // label for this step.
                HashMap result = LogUtil.logNewMap("BlueManager", "getCardNumber...");
                byte[] payload = HexUtils.hexToBytes(BlueManager.encodeLengthPrefixed("01", "06")
                        + BlueManager.encodeLengthPrefixed("02", "00000000ffffff000000"));
                // Frames the order with command bytes 0xD1 and 0x22 and the manager's current
                // sequence, unadvanced.
                byte[] orderBytes = HexUtils.buildPackageOrderPayload((char) 0xD1, (char) 0x22, blueManager1.sequence, payload);
                blueManager1.lastSendBytes = orderBytes;
                byte[] receiveRes = blueManager1.sendAndReceive(0, orderBytes);
                LogUtil.logHex(receiveRes, LogUtil.newBuilder("receiveRes::"), "BlueManager");
                String string2;
                if (receiveRes != null) {
                    // A bare two-byte "07" reply gives "0002". A null reply or one of five bytes
                    // or fewer gives "0001".
                    if (receiveRes.length != 2 || receiveRes[0] != 48 || receiveRes[1] != 55) {
                        if (receiveRes.length <= 5) {
                            string2 = "0001";
                            result.put("0000", string2);
                        } else {
                            // bytes 4 and 5 carry the reader's status as two ASCII digits
                            byte b3 = receiveRes[4];
                            byte b4 = receiveRes[5];
                            // Status "00". Here the body after offset 6 is parsed straight into a
                            // tag map, without the first-entry nesting step of the transaction
                            // branches.
                            if (b3 == 48 && b4 == 48) {
                                result.put("0000", "0000");
                                int length = receiveRes.length - 6;
                                byte[] bytes10 = new byte[length];
                                System.arraycopy(receiveRes, 6, bytes10, 0, length);
                                HashMap temp = HexUtils.buildCharMap(HexUtils.parseCharEntries(bytes10));
                                // A null map from buildCharMap turns the early success into
                                // "0001".
                                if (temp == null) {
                                    result.put("0000", "0001");
                                } else {
                                    // Makes sure a 0A key exists. When the reply has none, it is
                                    // added with a null value.
                                    temp.put("0A", temp.get("0A"));
                                    result.putAll(temp);
                                }
                            } else {
                                // Error codes differ from the transaction mapping. "07" gives
                                // "0002", "06" gives "0003", "09" gives "0005", and anything else,
                                // "02" included, gives "0001".
                                if (b3 != 48 || b4 != 55) {
                                    if (b3 == 48 && b4 == 54) {
                                        string2 = "0003";
                                    } else if (b3 == 48 && b4 == 57) {
                                        string2 = "0005";
                                    } else {
                                        string2 = "0001";
                                    }
                                } else {
                                    string2 = "0002";
                                }
                                result.put("0000", string2);
                            }
                        }
                    } else {
                        string2 = "0002";
                        result.put("0000", string2);
                    }
                } else {
                    string2 = "0001";
                    result.put("0000", string2);
                }
                // Card-data results are posted as message 1022, transaction results as 1026. The
                // map is stored first for the same reason as in dealPBOCStandTrans.
                bluetoothSwipeController.sendMap = result;
                ((BluetoothSwipeController) holder.b).handler.sendEmptyMessage(1022);
                return;
            }
            // Same transaction flow as dealPBOCStandTrans, labelled RFCard in the log, but with
            // second command byte 0x08 instead of 0x05. Both copies share the request table, the
            // status mapping and the field 55 layout, so changes must be made in both.
            case 1: {
                Log.d("CAFSwipeController",
                        LogUtil.newBuilder("dealPBOCStandTrans before...").append(String.valueOf(((BluetoothSwipeController) holder.b).transType)).toString());
                BluetoothSwipeController swipeController = (BluetoothSwipeController) holder.b;
                BlueManager blueManager2 = swipeController.manager;
                int tradeType = swipeController.transType;
                String money = swipeController.amount;
                // retryCount again decides whether tradeType is used as given (value 1) or
                // remapped.
                int transTypeCase = swipeController.retryCount;
                Log.d("BlueManager", "dealPBOCStandTrans_RFCard...tradeType::" + tradeType + "::money::" + money + "\tTransTypeCase:" + transTypeCase);
                HashMap hashMap3 = new HashMap();
                String str2 = BlueManager.dateFormat.format(new Date());
                String str3 = BlueManager.timeFormat.format(new Date());
                String transTypeTag = "31";
                String tagList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F099B";
                String str5;
                // Same table as dealPBOCStandTrans. The 30/31 branch and the final branch here
                // also reassign transTypeTag and tagList, but to the values these already held.
                if (transTypeCase == 1) {
                    if (tradeType == 4) {
                        str5 = "000000000000";
                    } else if (tradeType == 2) {
                        str5 = HexUtils.padVersionString(money);
                        Log.d("BlueManager", "dealPBOCStandTrans...v2::" + str5);
                        transTypeTag = "01";
                    } else if (tradeType == 3) {
                        str5 = HexUtils.padVersionString(money);
                        transTypeTag = "20";
                    } else {
                        str5 = "";
                        transTypeTag = "";
                        tagList = "";
                    }
                } else if (tradeType != 0 && tradeType != 1 && tradeType != 9 && tradeType != 20) {
                    if (tradeType != 30 && tradeType != 31) {
                        str5 = "";
                        transTypeTag = "";
                    } else {
                        str5 = "000000000000";
                        transTypeTag = "31";
                        tagList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F099B";
                        tradeType = 4;
                    }
                } else {
                    str5 = HexUtils.padVersionString(money);
                    transTypeTag = "01";
                    tagList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F099B";
                    tradeType = 2;
                }

                // Request elements in the same order and with the same rules for skipping empty
                // values as in dealPBOCStandTrans.
                String r22 = ((str2 != null && !"".equals(str2)) ? BlueManager.encodeLengthPrefixed("9A", str2) : "")
                        + ((str3 != null && !"".equals(str3)) ? BlueManager.encodeLengthPrefixed("9F21", str3) : "")
                        + ((str5 != null && !"".equals(str5)) ? BlueManager.encodeLengthPrefixed("9F02", str5) : "")
                        + BlueManager.encodeLengthPrefixed("9F03", "000000000000")
                        + ("".equals(transTypeTag) ? "" : BlueManager.encodeLengthPrefixed("9C", transTypeTag))
                        + BlueManager.encodeLengthPrefixed("DF7C", "01") + BlueManager.encodeLengthPrefixed("DF70", "00")
                        + BlueManager.encodeLengthPrefixed("DF71", "06") + BlueManager.encodeLengthPrefixed("DF72", "01")
                        + BlueManager.encodeLengthPrefixed("DF73", "00")
                        + ("".equals(tagList) ? "" : BlueManager.encodeLengthPrefixed("DF35", tagList));
                Log.d("BlueManager", "tlvStr::" + r22);
                // Nested under tag "01" and converted to bytes, as in the other copy.
                byte[] bytes9 = HexUtils.hexToBytes(BlueManager.encodeLengthPrefixed("01", r22));
                // The only change to the frame in this copy is second command byte 0x08.
                byte[] orderBytes2 = HexUtils.buildPackageOrderPayload((char) 0x1C, (char) 0x08, blueManager2.sequence, bytes9);
                blueManager2.lastSendBytes = orderBytes2;
                // The frame was stored in lastSendBytes first, and the reply is then read through
                // the same sendAndReceive call.
                byte[] receiveRes5 = blueManager2.sendAndReceive(0, orderBytes2);
                LogUtil.logHex(receiveRes5, LogUtil.newBuilder("receiveRes::"), "BlueManager");
                String string;
                if (receiveRes5 != null) {
                    // The bare two-byte "07" reply is checked first here. The outcome is the same
                    // as in the other copy.
                    if (receiveRes5.length == 2 && receiveRes5[0] == 48 && receiveRes5[1] == 55) {
                        string = "0002";
                        hashMap3.put("0000", string);
                    } else {
                        String string3;
                        // Six or more bytes are needed to read the status at offsets 4 and 5,
                        // otherwise "0001".
                        if (receiveRes5.length > 5) {
                            // bytes 4 and 5 carry the reader's status as two ASCII digits
                            byte a1 = receiveRes5[4];
                            byte a2 = receiveRes5[5];
                            // Status "00": success is set first, then downgraded to "0001" when
                            // parsing yields nothing usable.
                            if (a1 == 48 && a2 == 48) {
                                hashMap3.put("0000", "0000");
                                int length = receiveRes5.length - 6;
                                byte[] bytes12 = new byte[length];
                                System.arraycopy(receiveRes5, 6, bytes12, 0, length);
                                ArrayList list2 = HexUtils.parseCharEntries(bytes12);
                                if (list2 == null) {
                                    string = "0001";
                                    hashMap3.put("0000", string);
                                } else {
                                    // Only the first entry's payload is read, as a nested hex
                                    // string of tags.
                                    String str13 = ((PacketHeader) list2.get(0)).payload;
                                    if (str13 != null && !"".equals(str13)) {
                                        HashMap dataInfo2 = HexUtils.buildCharMap(HexUtils.parseCharEntries(HexUtils.hexToBytes(str13)));
                                        // Card data needs more than one tag. Smaller maps are
                                        // forwarded only when they hold DF75.
                                        if (dataInfo2 != null && dataInfo2.size() > 1) {
                                            dataInfo2.put("57", dataInfo2.get("57") == null ? "" : (String) dataInfo2.get("57"));
                                            // Six-character prefix of 5A, replaced by a non-empty
                                            // tag 42 when present.
                                            String cardBin = dataInfo2.get("5A") == null ? "" : ((String) dataInfo2.get("5A")).substring(0, 6);
                                            String expiry;
                                            String field55;
                                            // The tradeType 4, 2 and 3 branches build the same
                                            // field 55 as in dealPBOCStandTrans, and other values
                                            // leave 55 and 5F24 empty.
                                            if (tradeType == 4) {
                                                String tag82 = dataInfo2.get("82") == null ? "" : (String) dataInfo2.get("82");
                                                String tag84 = dataInfo2.get("84") == null ? "" : (String) dataInfo2.get("84");
                                                String tag95 = dataInfo2.get("95") == null ? "" : (String) dataInfo2.get("95");
                                                String tag9A = dataInfo2.get("9A") == null ? "" : (String) dataInfo2.get("9A");
                                                String tag9C = dataInfo2.get("9C") == null ? "" : (String) dataInfo2.get("9C");
                                                String tag5F2A = dataInfo2.get("5F2A") == null ? "" : (String) dataInfo2.get("5F2A");
                                                String tag9F02 = dataInfo2.get("9F02") == null ? "" : (String) dataInfo2.get("9F02");
                                                String tag9F03 = dataInfo2.get("9F03") == null ? "" : (String) dataInfo2.get("9F03");
                                                String tag9F10 = dataInfo2.get("9F10") == null ? "" : (String) dataInfo2.get("9F10");
                                                String tag9F1A = dataInfo2.get("9F1A") == null ? "" : (String) dataInfo2.get("9F1A");
                                                String tag9F26 = dataInfo2.get("9F26") == null ? "" : (String) dataInfo2.get("9F26");
                                                String tag9F27 = dataInfo2.get("9F27") == null ? "" : (String) dataInfo2.get("9F27");
                                                String tag9F33 = dataInfo2.get("9F33") == null ? "" : (String) dataInfo2.get("9F33");
                                                String tag9F34 = dataInfo2.get("9F34") == null ? "" : (String) dataInfo2.get("9F34");
                                                String tag9F36 = dataInfo2.get("9F36") == null ? "" : (String) dataInfo2.get("9F36");
                                                String tag9F37 = dataInfo2.get("9F37") == null ? "" : (String) dataInfo2.get("9F37");
                                                String tag9F35 = dataInfo2.get("9F35") == null ? "" : (String) dataInfo2.get("9F35");
                                                String tag9F41 = dataInfo2.get("9F41") == null ? "" : (String) dataInfo2.get("9F41");
                                                String tag9F06 = dataInfo2.get("9F06") == null ? "" : (String) dataInfo2.get("9F06");
                                                String tag9F07 = dataInfo2.get("9F07") == null ? "" : (String) dataInfo2.get("9F07");
                                                if (dataInfo2.get("42") != null && !"".equals(dataInfo2.get("42"))) {
                                                    cardBin = (String) dataInfo2.get("42");
                                                }
                                                String tag9F08 = dataInfo2.get("9F08") == null ? "" : (String) dataInfo2.get("9F08");
                                                String tag9F09 = dataInfo2.get("9F09") == null ? "" : (String) dataInfo2.get("9F09");
                                                String tag5F34 = dataInfo2.get("5F34") == null ? "" : (String) dataInfo2.get("5F34");
                                                expiry = dataInfo2.get("5F24") == null ? "" : ((String) dataInfo2.get("5F24")).substring(0, 4);
                                                field55 = BlueManager.buildTlv("9F33", tag9F33) + BlueManager.buildTlv("95", tag95)
                                                        + BlueManager.buildTlv("9F1A", tag9F1A) + BlueManager.buildTlv("9A", tag9A)
                                                        + BlueManager.buildTlv("9F37", tag9F37) + BlueManager.buildTlv("82", tag82)
                                                        + BlueManager.buildTlv("9F36", tag9F36) + BlueManager.buildTlv("9F26", tag9F26)
                                                        + BlueManager.buildTlv("9F10", tag9F10) + BlueManager.buildTlv("9C", tag9C)
                                                        + BlueManager.buildTlv("9F02", tag9F02) + BlueManager.buildTlv("5F2A", tag5F2A)
                                                        + BlueManager.buildTlv("9F03", tag9F03) + BlueManager.buildTlv("9F34", tag9F34)
                                                        + BlueManager.buildTlv("9F27", tag9F27) + BlueManager.buildTlv("84", tag84)
                                                        + BlueManager.buildTlv("9F35", tag9F35) + BlueManager.buildTlv("9F41", tag9F41)
                                                        + BlueManager.buildTlv("9F06", tag9F06) + BlueManager.buildTlv("9F07", tag9F07)
                                                        + BlueManager.buildTlv("42", cardBin) + BlueManager.buildTlv("9F08", tag9F08)
                                                        + BlueManager.buildTlv("9F09", tag9F09) + BlueManager.buildTlv("5F34", tag5F34)
                                                        + "9F1E083132333435363738";
                                            } else if (tradeType == 2) {
                                                String tag82 = dataInfo2.get("82") == null ? "" : (String) dataInfo2.get("82");
                                                String tag84 = dataInfo2.get("84") == null ? "" : (String) dataInfo2.get("84");
                                                String tag95 = dataInfo2.get("95") == null ? "" : (String) dataInfo2.get("95");
                                                String tag9A = dataInfo2.get("9A") == null ? "" : (String) dataInfo2.get("9A");
                                                String tag9C = dataInfo2.get("9C") == null ? "" : (String) dataInfo2.get("9C");
                                                String tag5F2A = dataInfo2.get("5F2A") == null ? "" : (String) dataInfo2.get("5F2A");
                                                String tag9F02 = dataInfo2.get("9F02") == null ? "" : (String) dataInfo2.get("9F02");
                                                String tag9F03 = dataInfo2.get("9F03") == null ? "" : (String) dataInfo2.get("9F03");
                                                String tag9F10 = dataInfo2.get("9F10") == null ? "" : (String) dataInfo2.get("9F10");
                                                String tag9F1A = dataInfo2.get("9F1A") == null ? "" : (String) dataInfo2.get("9F1A");
                                                String tag9F26 = dataInfo2.get("9F26") == null ? "" : (String) dataInfo2.get("9F26");
                                                String tag9F27 = dataInfo2.get("9F27") == null ? "" : (String) dataInfo2.get("9F27");
                                                String tag9F33 = dataInfo2.get("9F33") == null ? "" : (String) dataInfo2.get("9F33");
                                                String tag9F34 = dataInfo2.get("9F34") == null ? "" : (String) dataInfo2.get("9F34");
                                                String tag9F36 = dataInfo2.get("9F36") == null ? "" : (String) dataInfo2.get("9F36");
                                                String tag9F37 = dataInfo2.get("9F37") == null ? "" : (String) dataInfo2.get("9F37");
                                                String tag9F35 = dataInfo2.get("9F35") == null ? "" : (String) dataInfo2.get("9F35");
                                                String tag9F41 = dataInfo2.get("9F41") == null ? "" : (String) dataInfo2.get("9F41");
                                                expiry = dataInfo2.get("5F24") == null ? "" : ((String) dataInfo2.get("5F24")).substring(0, 4);
                                                String tag9F06 = dataInfo2.get("9F06") == null ? "" : (String) dataInfo2.get("9F06");
                                                String tag9F07 = dataInfo2.get("9F07") == null ? "" : (String) dataInfo2.get("9F07");
                                                // Tag 42 if non-empty, else the 5A prefix.
                                                String issuerId = dataInfo2.get("42") != null && !"".equals(dataInfo2.get("42")) ? (String) dataInfo2.get("42") : cardBin;
                                                String tag9F08 = dataInfo2.get("9F08") == null ? "" : (String) dataInfo2.get("9F08");
                                                String tag9F09 = dataInfo2.get("9F09") == null ? "" : (String) dataInfo2.get("9F09");
                                                String tag5F34 = dataInfo2.get("5F34") == null ? "" : (String) dataInfo2.get("5F34");
                                                field55 = BlueManager.buildTlv("9F33", tag9F33) + BlueManager.buildTlv("95", tag95)
                                                        + BlueManager.buildTlv("9F1A", tag9F1A) + BlueManager.buildTlv("9A", tag9A)
                                                        + BlueManager.buildTlv("9F37", tag9F37) + BlueManager.buildTlv("82", tag82)
                                                        + BlueManager.buildTlv("9F36", tag9F36) + BlueManager.buildTlv("9F26", tag9F26)
                                                        + BlueManager.buildTlv("9F10", tag9F10) + BlueManager.buildTlv("9C", tag9C)
                                                        + BlueManager.buildTlv("9F02", tag9F02) + BlueManager.buildTlv("5F2A", tag5F2A)
                                                        + BlueManager.buildTlv("9F03", tag9F03) + BlueManager.buildTlv("9F34", tag9F34)
                                                        + BlueManager.buildTlv("9F27", tag9F27) + BlueManager.buildTlv("84", tag84)
                                                        + BlueManager.buildTlv("9F35", tag9F35) + BlueManager.buildTlv("9F41", tag9F41)
                                                        + BlueManager.buildTlv("9F06", tag9F06) + BlueManager.buildTlv("9F07", tag9F07)
                                                        + BlueManager.buildTlv("42", issuerId) + BlueManager.buildTlv("9F08", tag9F08)
                                                        + BlueManager.buildTlv("9F09", tag9F09) + BlueManager.buildTlv("5F34", tag5F34)
                                                        + "9F1E083132333435363738";
                                            } else if (tradeType == 3) {
                                                String tag82 = dataInfo2.get("82") == null ? "" : (String) dataInfo2.get("82");
                                                String tag84 = dataInfo2.get("84") == null ? "" : (String) dataInfo2.get("84");
                                                String tag95 = dataInfo2.get("95") == null ? "" : (String) dataInfo2.get("95");
                                                String tag9A = dataInfo2.get("9A") == null ? "" : (String) dataInfo2.get("9A");
                                                String tag9C = dataInfo2.get("9C") == null ? "" : (String) dataInfo2.get("9C");
                                                String tag5F2A = dataInfo2.get("5F2A") == null ? "" : (String) dataInfo2.get("5F2A");
                                                String tag9F02 = dataInfo2.get("9F02") == null ? "" : (String) dataInfo2.get("9F02");
                                                String tag9F03 = dataInfo2.get("9F03") == null ? "" : (String) dataInfo2.get("9F03");
                                                String tag9F10 = dataInfo2.get("9F10") == null ? "" : (String) dataInfo2.get("9F10");
                                                String tag9F1A = dataInfo2.get("9F1A") == null ? "" : (String) dataInfo2.get("9F1A");
                                                String tag9F26 = dataInfo2.get("9F26") == null ? "" : (String) dataInfo2.get("9F26");
                                                String tag9F27 = dataInfo2.get("9F27") == null ? "" : (String) dataInfo2.get("9F27");
                                                String tag9F33 = dataInfo2.get("9F33") == null ? "" : (String) dataInfo2.get("9F33");
                                                String tag9F34 = dataInfo2.get("9F34") == null ? "" : (String) dataInfo2.get("9F34");
                                                String tag9F36 = dataInfo2.get("9F36") == null ? "" : (String) dataInfo2.get("9F36");
                                                String tag9F37 = dataInfo2.get("9F37") == null ? "" : (String) dataInfo2.get("9F37");
                                                String tag9F35 = dataInfo2.get("9F35") == null ? "" : (String) dataInfo2.get("9F35");
                                                String tag9F41 = dataInfo2.get("9F41") == null ? "" : (String) dataInfo2.get("9F41");
                                                expiry = dataInfo2.get("5F24") == null ? "" : ((String) dataInfo2.get("5F24")).substring(0, 4);
                                                String tag9F06 = dataInfo2.get("9F06") == null ? "" : (String) dataInfo2.get("9F06");
                                                String tag9F07 = dataInfo2.get("9F07") == null ? "" : (String) dataInfo2.get("9F07");
                                                // Same fallback for tag 42 as in the tradeType 2
                                                // branch.
                                                String issuerId = dataInfo2.get("42") != null && !"".equals(dataInfo2.get("42")) ? (String) dataInfo2.get("42") : cardBin;
                                                String tag9F08 = dataInfo2.get("9F08") == null ? "" : (String) dataInfo2.get("9F08");
                                                String tag9F09 = dataInfo2.get("9F09") == null ? "" : (String) dataInfo2.get("9F09");
                                                String tag5F34 = dataInfo2.get("5F34") == null ? "" : (String) dataInfo2.get("5F34");
                                                field55 = BlueManager.buildTlv("9F33", tag9F33) + BlueManager.buildTlv("95", tag95)
                                                        + BlueManager.buildTlv("9F1A", tag9F1A) + BlueManager.buildTlv("9A", tag9A)
                                                        + BlueManager.buildTlv("9F37", tag9F37) + BlueManager.buildTlv("82", tag82)
                                                        + BlueManager.buildTlv("9F36", tag9F36) + BlueManager.buildTlv("9F26", tag9F26)
                                                        + BlueManager.buildTlv("9F10", tag9F10) + BlueManager.buildTlv("9C", tag9C)
                                                        + BlueManager.buildTlv("9F02", tag9F02) + BlueManager.buildTlv("5F2A", tag5F2A)
                                                        + BlueManager.buildTlv("9F03", tag9F03) + BlueManager.buildTlv("9F34", tag9F34)
                                                        + BlueManager.buildTlv("9F27", tag9F27) + BlueManager.buildTlv("84", tag84)
                                                        + BlueManager.buildTlv("9F35", tag9F35) + BlueManager.buildTlv("9F41", tag9F41)
                                                        + BlueManager.buildTlv("9F06", tag9F06) + BlueManager.buildTlv("9F07", tag9F07)
                                                        + BlueManager.buildTlv("42", issuerId) + BlueManager.buildTlv("9F08", tag9F08)
                                                        + BlueManager.buildTlv("9F09", tag9F09) + BlueManager.buildTlv("5F34", tag5F34)
                                                        + "9F1E083132333435363738";
                                            } else {
                                                // Card tags are still merged for other tradeType
                                                // values, with empty 55 and 5F24.
                                                expiry = "";
                                                field55 = "";
                                            }
                                            // Overwrites the card's own 55 and 5F24 with the built
                                            // field and the four-character expiry.
                                            dataInfo2.put("55", field55);
                                            dataInfo2.put("5F24", expiry);
                                            // Merged into the map that already holds the "0000"
                                            // success code.
                                            hashMap3.putAll(dataInfo2);
                                        } else {
                                            // offline data from the card is handed over as it is
                                            if (dataInfo2 != null && dataInfo2.containsKey("DF75")) {
                                                swipeController.sendMap = dataInfo2;
                                                swipeController.handler.sendEmptyMessage(1026);
                                                return;
                                            }
                                            string3 = "0001";
                                            hashMap3.put("0000", string3);
                                        }
                                    } else {
                                        string3 = "0001";
                                        hashMap3.put("0000", string3);
                                    }
                                }
                            } else {
                                // Same mapping as dealPBOCStandTrans: "07" gives "0002", "02" or
                                // "06" give "0003", and anything else gives "0001".
                                if (a1 == 48 && a2 == 55) {
                                    string3 = "0002";
                                } else if (a1 == 48 && a2 == 50 || a1 == 48 && a2 == 54) {
                                    string3 = "0003";
                                } else {
                                    string3 = "0001";
                                }
                                hashMap3.put("0000", string3);
                            }
                        } else {
                            // Reply too short to hold status bytes.
                            string3 = "0001";
                            hashMap3.put("0000", string3);
                        }
                    }
                } else {
                    string = "0001";
                    hashMap3.put("0000", string);
                }
                // Stored first, then message 1026 is posted, as in the other copy.
                swipeController.sendMap = hashMap3;
                swipeController.handler.sendEmptyMessage(1026);
                return;
            }
            // Same transaction through the 0x05 command variant.
            case 2:
                dealPBOCStandTrans();
                return;
            // Action 3 only releases the manager. Nothing is stored in sendMap and no message is
            // posted.
            case 3:
                ((BluetoothSwipeController) holder.b).manager.release();
                return;
            // Any other action sends a one-way end order with command bytes 0x1D and 0x08 and a
            // payload of one zero byte. No reply is read and nothing is posted to the handler.
            default: {
                BlueManager blueManager7 = ((BluetoothSwipeController) holder.b).manager;
                // The sequence is advanced before framing. The other branches frame with the value
                // they find.
                blueManager7.incrementSequence();
                byte[] payload = HexUtils.hexToBytes("00");
                byte[] endBytes = HexUtils.buildPackageOrderPayload((char) 0x1D, (char) 0x08, blueManager7.sequence, payload);
                blueManager7.lastSendBytes = endBytes;
                // The frame was stored in lastSendBytes and is logged before it is sent.
                LogUtil.logHex(endBytes, LogUtil.newBuilder("sendOrder_onlySend::endBytes::"), "BlueManager");
                // Logs whether socketDevice is null. The check feeds the log only.
                Log.e("BlueManager", LogUtil.newBuilder("connectDevice == null:").append(blueManager7.socketDevice == null).toString());
                int sendCount;
                // useBle chooses the transport: the classic socket session when false, the BLE
                // service when true.
                if (!blueManager7.useBle) {
                    ClassicBluetoothConnection connectDevice = blueManager7.socketDevice;
                    // A classic session that is not connected counts as nothing sent.
                    if (connectDevice.session.connected) {
                        LogUtil.logHex(endBytes, LogUtil.newBuilder("orderStr::"), "ConnectDevice");
                        // send is called with 30 as its first argument. Any count that differs
                        // from the frame length is reduced to 0, so a partial write counts as
                        // failure.
                        sendCount = connectDevice.session.send(30, endBytes);
                        Log.d("ConnectDevice", "l::" + sendCount);
                        if (sendCount != endBytes.length) {
                            sendCount = 0;
                        }
                    } else {
                        sendCount = 0;
                    }
                } else {
                    BleManager bleDevice = blueManager7.bleDevice;
                    LogUtil.logHex(endBytes, LogUtil.newBuilder("orderStr::"), "BleDevice");
                    // For BLE, a returned array longer than one byte counts as success (1), and
                    // anything else as 0.
                    if (bleDevice.service.transfer(30, endBytes).length > 1) {
                        sendCount = 1;
                    } else {
                        sendCount = 0;
                    }
                }
                // sendCount only feeds this log line. run() gives the caller no result for this
                // action.
                Log.d("BlueManager", "cancleTrans_onlySend::sendCount::" + sendCount);
                return;
            }
        }
    }

    /**
     * Stores the holder and the action. run() reads both and nothing changes them afterwards.
     */
    public SwipeTask(androidx.appcompat.app.j_2 controller, int action) {
        this.action = action;
        this.controller = controller;
    }
}
