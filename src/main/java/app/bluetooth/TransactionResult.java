/*
 * Holds the outcome of a card-read exchange. It combines a map of raw byte arrays keyed by tag,
 * read through the CardDataField accessors, with decoded fields. toString formats those fields
 * into a labelled multi-line report: first the error code held by the base class, then the card
 * type, then the remaining fields.
 */
package app.bluetooth;

import app.base.ResultHolder;
import bytes.ByteUtil;

import java.util.HashMap;
import java.util.Locale;

public final class TransactionResult extends ResultHolder {

    /**
     * Keys are Byte tags. A lookup with an int or Integer key never matches, because the boxed
     * types differ.
     */
    public final HashMap tlvData;

    public int cardType;
    public boolean fallback;
    public String cardName;
    public String mainAccount;
    public String cardValidity;
    public String serviceCode;
    public int track2Length;
    public String track2Data;
    public int track3Length;
    public String track3Data;
    public String randomData;
    public String cardSerialNo;
    public String icCardData;
    public int pinLength;
    public String pinCiphertext;
    public boolean fallback2;
    public String expiryData;

    public TransactionResult() {
        super(9);
        this.tlvData = new HashMap();
    }

    /**
     * Decodes with the platform default charset and returns null when the tag is absent.
     */
    public final String getString(CardDataField field) {
        byte[] value = this.getBytes( field.tag);
        return value != null?new String( value):null;
    }

    /**
     * Reads the bytes as an unsigned big-endian number. For the bytes 0x01 0x2C, result goes 0,
     * then 1, then 1*256+44 = 300. An absent tag or an empty array gives 0. More than four bytes
     * overflow, keeping only the low 32 bits.
     */
    public final int getInt(CardDataField field) {
        byte[] value = this.getBytes( field.tag);
        if(null==value){
            return 0;
        }

        int result = 0;
        for(int i = 0, size = value.length; i < size; ++i) {
            result *= 256;
            // The 0xFF mask stops negative bytes from sign-extending; without it, 0xFF would count
            // as -1.
            result += value[i + 0]&'\u00ff';
        }
        return result;
    }

    public final byte[] getBytes(byte tag) {
        // Returns the array held in the map itself, so any change a caller makes shows up in
        // tlvData.
        return this.tlvData.containsKey(tag)?(byte[]) this.tlvData.get(tag):null;
    }

    public final String getHex(CardDataField field) {
        byte[] value = this.getBytes( field.tag);
        return value != null? ByteUtil.toHex(value.length * 2, value):null;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder1 = new StringBuilder();
        StringBuilder stringBuilder = new StringBuilder( "Communication results:");
        // A null result throws NullPointerException at name() whatever the locale.
        ErrorCode errorCode = (ErrorCode)this.result;
        String errName;

        // Only a locale equal to Locale.ENGLISH, language "en" with no country, prints the raw
        // enum name. en_US is not equal to it, so it gets the readable labels below.
        if(!DeviceController.locale.equals(Locale.ENGLISH)) {
            if(errorCode == ErrorCode.CANCEL) {
                errName = "Canceled";
            } else if(errorCode == ErrorCode.CMDNOTSUPPORT) {
                errName = "Command is not supported";
            } else if(errorCode == ErrorCode.CONNDISCONNECT) {
                errName = "Device is not connected";
            } else if(errorCode == ErrorCode.CONNFAIL) {
                errName = "Connection failed";
            } else if(errorCode == ErrorCode.TIMEOUT) {
                errName = "Receive timeout";
            } else {
                errName = errorCode.name();
            }
        } else {
            errName = errorCode.name();
        }

        // The header with the error name is copied into stringBuilder1, which from here on is the
        // builder that gets returned.
        stringBuilder = stringBuilder1.append(stringBuilder.append(errName).append("\n").toString());
        stringBuilder = stringBuilder.append("Card type:" + this.cardType + "\n");
        StringBuilder typeDesc = new StringBuilder( "Explanation by card type:");
        String typeText;
        // Chinese labels are used when the locale's text contains "zh_CN", which is Locale.CHINA's
        // string. Plain zh does not match.
        if(!DeviceController.locale.toString().contains(Locale.CHINA.toString())) {
            switch(this.cardType) {
                case 0:
                    typeText = "Canceled";
                    break;
                case 1:
                    typeText = "Swipe card";
                    break;
                case 2:
                    typeText = "Insert card";
                    break;
                case 3:
                    typeText = "Swing card";
                    break;
                case 4:
                    typeText = "Force IC";
                    break;
                case 5:
                    typeText = "Timeout";
                    break;
                case 6:
                    typeText = "Error";
                    break;
                default:
                    // Codes outside 0 to 6 print the number itself; for example, 9 gives "Card
                    // Type:9".
                    typeText = String.format("Card Type:%d", Integer.valueOf(this.cardType));
            }
        } else {
            switch(this.cardType) {
                case 0:
                    typeText = "取消";
                    break;
                case 1:
                    typeText = "刷卡";
                    break;
                case 2:
                    typeText = "插卡";
                    break;
                case 3:
                    typeText = "挥卡";
                    break;
                case 4:
                    typeText = "强制IC卡";
                    break;
                case 5:
                    typeText = "超时";
                    break;
                case 6:
                    typeText = "读卡错误";
                    break;
                default:
                    typeText = String.format("用卡类型:%d", Integer.valueOf(this.cardType));
            }
        }

        stringBuilder = stringBuilder.append(typeDesc.append(typeText).append("\n").toString());
        stringBuilder = stringBuilder.append(( new StringBuilder( "Whether FallBack:")).append(this.fallback?"Yes":"No").append("\n").toString());
        // String fields that were never set print as the text null, and unset int fields print as
        // 0.
        stringBuilder = stringBuilder.append("Main account:" + this.mainAccount + "\n");
        stringBuilder = stringBuilder.append("Card validity:" + this.cardValidity + "\n");
        stringBuilder = stringBuilder.append("Service code:" + this.serviceCode + "\n");
        stringBuilder = stringBuilder.append("Track 2 length:" + this.track2Length + "\n");
        stringBuilder = stringBuilder.append("Track 2 message:" + this.track2Data + "\n");
        stringBuilder = stringBuilder.append("Track 3 length:" + this.track3Length + "\n");
        stringBuilder = stringBuilder.append("Track 3 message:" + this.track3Data + "\n");
        stringBuilder = stringBuilder.append("Random data:" + this.randomData + "\n");
        stringBuilder = stringBuilder.append("Card serial No.:" + this.cardSerialNo + "\n");
        stringBuilder = stringBuilder.append("IC card data:" + this.icCardData + "\n");
        stringBuilder = stringBuilder.append("PIN length:" + this.pinLength + "\n");
        stringBuilder = stringBuilder.append("PIN Ciphertext:" + this.pinCiphertext + "\n");
        return stringBuilder.toString();
    }
}
