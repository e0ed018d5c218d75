package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;


import app.bluetooth.NameValuePair;
import app.bluetooth.PacketHeader;
import app.ratio.AspectRatio;
import app.ratio.IntSize;
import app.util2.AppUtils;
import app.util2.MessageType;


import bytes.ByteUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.paybillnew.R;





import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;


import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;




import progression.IntProgression;
import progression.IntRange;






import validation.ValidationUtils;

public abstract class UtilsKt {
    public static String sessionId;
    /** The card-reader server's last error message, for the user. */
    public static String lastError;
    public static ArrayList pendingItems;

    public static final FloatBuffer createFloatBuffer(int i) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(i * 4 * 1).order(ByteOrder.nativeOrder());
        ((Buffer) byteBuffer).limit(byteBuffer.capacity());
        FloatBuffer asFloatBuffer = byteBuffer.asFloatBuffer();
        checkNotNullMessage(asFloatBuffer, "byteBuffer(size * Egloo.SIZE_OF_FLOAT).asFloatBuffer()");
        return asFloatBuffer;
    }

    public static final int toBackoffPolicy(int i) {
        if (i == 0) {
            return 1;
        }
        if (i == 1) {
            return 2;
        }
        throw new IllegalArgumentException("Could not convert " + i + " to BackoffPolicy");
    }

    public static final int toNetworkType(int i) {
        if (i == 0) {
            return 1;
        }
        if (i == 1) {
            return 2;
        }
        if (i == 2) {
            return 3;
        }
        if (i == 3) {
            return 4;
        }
        if (i == 4) {
            return 5;
        }
        if (i != 5 || Build.VERSION.SDK_INT < 30) {
            throw new IllegalArgumentException("Could not convert " + i + " to NetworkType");
        }
        return 6;
    }

    public static final int toOutOfQuotaPolicy(int i) {
        if (i == 0) {
            return 1;
        }
        if (i == 1) {
            return 2;
        }
        throw new IllegalArgumentException("Could not convert " + i + " to OutOfQuotaPolicy");
    }

    public static final int toWorkState(int i) {
        if (i == 0) {
            return 1;
        }
        if (i == 1) {
            return 2;
        }
        if (i == 2) {
            return 3;
        }
        if (i == 3) {
            return 4;
        }
        if (i == 4) {
            return 5;
        }
        if (i == 5) {
            return 6;
        }
        throw new IllegalArgumentException("Could not convert " + i + " to State");
    }

    public static HashMap buildCharMap(ArrayList rawEntries) {
        if (rawEntries == null) {
            return null;
        }
        HashMap charMap = new HashMap();
        int size = rawEntries.size();
        for (int i = 0; i < size; i++) {
            PacketHeader holder = (PacketHeader) rawEntries.get(i);
            int tLen = holder.code;
            String tVal = String.valueOf(holder.startMark);
            String tVal2 = String.valueOf(holder.endMark);
            int lVal = holder.size;
            String strV = holder.payload;

            Log.d("AFCharUtils", "tLen::" + tLen + ">>>T::" + Integer.toHexString(holder.startMark) + ">>>T2::" + Integer.toHexString(holder.endMark) + ">>>L::" + lVal + ">>>V::" + strV);

            if (tLen == 1) {
                tVal = bytesToHex(stringToBytes(tVal));
            } else if (tLen == 2) {
                tVal = bytesToHex(stringToBytes("" + tVal + tVal2));
            } else {
                continue;
            }

            charMap.put(tVal, strV);
        }

        return charMap;
    }


    // Frame layout: "AF" + length/command header + payload + ETX + XOR checksum.
    public static byte[] buildPackageOrderPayload(char packK, char technician, char serialNum, byte[] pabDetails) {

        char checksumXor;
        String strTemp = "" + (pabDetails != null ? pabDetails.length + 4 : 4);
        for (int i = strTemp.length(); i < 4; i++) {
            strTemp = ByteUtil.concat("0", strTemp);
        }
        char[] chars = bytesToChars(hexToBytes(strTemp));
        strTemp = "" + chars[0] + chars[1] + "/" + packK + technician + serialNum;
        byte[] prefixB = stringToBytes(strTemp);

        int prefixLen = prefixB.length;
        int pabLen = pabDetails != null ? pabDetails.length : 0;
        byte[] rawDataB = new byte[prefixLen + pabLen];
        System.arraycopy(prefixB, 0, rawDataB, 0, prefixLen);
        if (pabDetails != null)
            System.arraycopy(pabDetails, 0, rawDataB, prefixLen, pabLen);

        checksumXor = 0;
        int rawDataBLength = rawDataB.length;
        for (int i = 0; i < rawDataBLength; i++) {
            checksumXor = (char) (checksumXor ^ ((char) rawDataB[i] & 0xff));
        }
        Log.d("AFPackageOrder", "cLrc::" + checksumXor + ">>>(int) cLrc::" + ((int) checksumXor));

        byte[] header = stringToBytes("AF");
        int headerLen = header.length;
        byte[] post = stringToBytes("\u0003" + String.valueOf(checksumXor));
        int postLen = post.length;

        byte rawData[] = new byte[headerLen + prefixLen + pabLen + postLen];

        System.arraycopy(header, 0, rawData, 0, headerLen);

        System.arraycopy(prefixB, 0, rawData, headerLen, prefixLen);
        if (pabDetails != null)
            System.arraycopy(pabDetails, 0, rawData, headerLen + prefixLen, pabLen);
        System.arraycopy(post, 0, rawData, headerLen + prefixLen + pabLen, postLen);

        return rawData;
    }

    public static void checkNotNullParameter(Object value, String parameterName) {
        if (value == null) {
            IllegalStateException illegalStateException = new IllegalStateException(parameterName.concat(" must not be null"));
            trimStackTrace(UtilsKt.class.getName(), illegalStateException);
            throw illegalStateException;
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException();
            trimStackTrace(UtilsKt.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static void checkNotNullWithMessage(Object value, String message) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException(message);
            trimStackTrace(UtilsKt.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static void checkNotNullMessage(Object value, String message) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException(message.concat(" must not be null"));
            trimStackTrace(UtilsKt.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static void checkParameterNotNull(Object value, String parameterName) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException(createNullParameterMessage(parameterName));
            trimStackTrace(UtilsKt.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static void checkArgumentNotNull(Object value, String parameterName) {
        if (value == null) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(createNullParameterMessage(parameterName));
            trimStackTrace(UtilsKt.class.getName(), illegalArgumentException);
            throw illegalArgumentException;
        }
    }

    public static final void checkRadix(int i) {
        IntProgression range = new IntRange(2, 36);
        if (!(2 <= i && i <= range.last)) {
            throw new IllegalArgumentException("radix " + i + " was not in valid range " + new IntRange(2, 36));
        }
    }

    public static Rect computeFitRect(IntSize size, AspectRatio targetRatio) {
        int left;
        int top;
        int right;
        int bottom;

        int containerHeight = size.height;
        int containerWidth = size.width;

        if (Math.abs(targetRatio.getRatio() - AspectRatio.of(containerWidth, containerHeight).getRatio()) <= 0.0005f) {
            return new Rect(0, 0, containerWidth, containerHeight);
        }
        if (AspectRatio.of(containerWidth, containerHeight).getRatio() > targetRatio.getRatio()) {
            right = Math.round(containerHeight * targetRatio.getRatio());
            left = Math.round((containerWidth - right) / 2.0f);
            top = 0;
            bottom = containerHeight;
        } else {
            bottom = Math.round(containerWidth / targetRatio.getRatio());
            top = Math.round((containerHeight - bottom) / 2.0f);
            left = 0;
            right = containerWidth;
        }
        return new Rect(left, top, left + right, top + bottom);
    }

    public static String createNullParameterMessage(String parameterName) {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: " + "method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", " + "parameter " + parameterName;
    }

    public static String padVersionString(String version) {
        String[] split = version.split("\\.");
        int length = split.length;
        StringBuffer stringBuffer = new StringBuffer();
        if (length != 1) {
            if (length != 2) {
                return "";
            }
            int length2 = 10 - split[0].length();
            for (int i = 0; i < length2; i++) {
                stringBuffer.append("0");
            }
            stringBuffer.append(split[0]);
            int length3 = split[1].length();
            stringBuffer.append(length3 > 2 ? split[1].substring(0, 2) : length3 == 1 ? ValidationUtils.buildString(new StringBuilder(), split[1], "0") : length3 == 2 ? split[1] : "");
        } else {
            int length4 = 10 - version.length();
            for (int i = 0; i < length4; i++) {
                stringBuffer.append("0");
            }
            stringBuffer.append(split[0]);
            if (stringBuffer.toString().length() < 12) {
                stringBuffer.append("00");
            }
        }
        return stringBuffer.toString();
    }

    // Parses tag-length-value encoded bytes; returns null on malformed input.
    public static ArrayList parseCharEntries(byte[] rawBytes) {
        try {
            char tCode;
            char tChar1 = 0;
            char tChar2 = 0;
            int lVal;
            String strTemp;
            int tCodeInt;
            int strLen = rawBytes.length;
            int cIndex = 0;
            ArrayList rawList = new ArrayList();

            while (cIndex < strLen) {
                tChar2 = (char) rawBytes[cIndex++];
                tCode = (char) (tChar2 & 0xff);
                if (tCode == '_' || tCode == '\u009f' || tCode == '\u00df') {
                    tCodeInt = 2;
                    tChar1 = (char) rawBytes[cIndex++];
                    tChar1 = (char) (tChar1 & 0xff);
                } else {
                    tCodeInt = 1;
                }

                if (cIndex >= strLen) {
                    Log.e("AFCharUtils", "strLen::" + strLen + ">>>curIndex::" + cIndex);
                    return null;
                }

                tChar2 = (char) rawBytes[cIndex++];
                tChar2 = (char) (tChar2 & 0xff);

                lVal = tChar2;
                if (tChar2 == 0x81) {
                    tChar2 = (char) rawBytes[cIndex++];
                    tChar2 = (char) (tChar2 & 0xff);
                    lVal = tChar2;
                } else if (tChar2 == 0x82) {
                    tChar2 = (char) rawBytes[cIndex++];
                    tChar2 = (char) (tChar2 & 0xff);
                    int tChar3 = tChar2;
                    tChar2 = (char) rawBytes[cIndex++];
                    tChar2 = (char) (tChar2 & 0xff);
                    lVal = (tChar3 << 8) + tChar2;
                }

                Log.d("AFCharUtils", "t::" + Integer.toHexString(tCode) + ">>>l::" + lVal);
                cIndex = cIndex + lVal;

                if (cIndex > strLen) {
                    Log.e("AFCharUtils", "strLen::" + strLen + ">>>curIndex::" + (cIndex - lVal) + ">>>len::" + lVal);
                    return null;
                }

                byte[] vBytes = new byte[lVal];
                System.arraycopy(rawBytes, cIndex - lVal, vBytes, 0, lVal);
                strTemp = bytesToHex(vBytes);
                Log.d("AFCharUtils", "v::" + strTemp);

                PacketHeader holder = new PacketHeader();
                holder.code = tCodeInt;
                holder.startMark = tCode;
                holder.endMark = tChar1;
                holder.size = lVal;
                holder.payload = strTemp;

                rawList.add(holder);
            }

            return rawList;

        } catch (Exception E) {
            E.printStackTrace();
        }

        return null;
    }

    public static String reformatDate(String format, String dateStr) {
        Date date;
        String oldFormat = "dd/MM/yyyy";
        String newFormat;
        String newDate = "";

        try {
            if (format.equals("") || format.equals("null")) {
                newFormat = "yyyy-MM-dd";
            } else {
                newFormat = format.replaceAll("D", "d");
                newFormat = newFormat.replaceAll("Y", "y");
            }

            SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
            date = sdf.parse(dateStr);
            sdf = new SimpleDateFormat(newFormat);

            newDate = sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newDate;
    }

    public static final int lastIndex(List list) {
        checkParameterNotNull(list, "<this>");
        return list.size() - 1;
    }


    public static int orientationToDegrees(int orientation) {
        switch (orientation) {
            case 3:
            case 4:
                return 180;
            case 5:
            case 6:
                return 90;
            case 7:
            case 8:
                return 270;
            default:
                return 0;
        }
    }


    public static final List singletonListOf(Object index) {
        List pos = Collections.singletonList(index);
        checkNotNullMessage(pos, "singletonList(element)");

        return pos;
    }

    public static void logAndRecordError(String context, String message, VolleyError exception) {
        FirebaseCrashlytics.getInstance().log(context);
        FirebaseCrashlytics.getInstance().log(message);
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public static final float[] cloneMatrix(float[] matrix) {
        float[] output;

        checkParameterNotNull(matrix, "matrix");

        output = matrix.clone();

        return output;
    }

    public static void trimStackTrace(String className, RuntimeException sampleException) {
        StackTraceElement[] elements = sampleException.getStackTrace();
        int length = elements.length;
        int markIndex = -1;

        for (int i = 0; i < length; i++) {
            if (className.equals(elements[i].getClassName())) {
                markIndex = i;
            }
        }

        markIndex = markIndex + 1;

        sampleException.setStackTrace(Arrays.copyOfRange(elements, markIndex, length));
    }

    public static String prefixWith(Object prefix, String suffix) {
        return prefix + suffix;
    }

    public static boolean containsAnyOf(String mainString, List searchList) {
        if (mainString == null || mainString.length() == 0) {
            return false;
        }

        if (searchList == null) {
            return true;
        }

        for (int index = 0; index < searchList.size(); index++) {
            String substring = (String) searchList.get(index);
            if (mainString.indexOf(substring) != -1) {
                return true;
            }
        }

        return false;
    }


    public static byte[] stringToBytes(String str) {
        byte[] keyBytes = new byte[str.length()];
        for (int i = 0; i < keyBytes.length; i++) {
            keyBytes[i] = (byte) str.charAt(i);
        }

        return keyBytes;
    }

    public static char[] bytesToChars(byte[] bytes) {
        char[] keyChars = new char[bytes.length];
        for (int i = 0; i < keyChars.length; i++) {
            keyChars[i] = (char) ((char) bytes[i] & 0xff);
        }

        return keyChars;
    }

    public static boolean areEqual(Object obj1, Object obj2) {
        if (obj1 == null) {
            return obj2 == null;
        }
        return obj1.equals(obj2);
    }


    public static String bytesToHex(byte[] bytes) {
        String hexV = "";

        if (bytes == null) return hexV;

        for (byte b : bytes) {
            String st = Integer.toHexString(b);
            int len = st.length();
            if (len > 2) {
                int l = st.length();
                String tail = st.substring(l - 2);
                st = tail.toUpperCase();
            } else if (len == 1) {
                st = ByteUtil.builderOf("0").append(st.toUpperCase()).toString();
            } else {
                st = st.toUpperCase();
            }

            hexV = ByteUtil.concat(hexV, st);
        }
        return hexV;
    }

    public static boolean containsNameIgnoreCase(String v, ArrayList list) {
        for (NameValuePair nvp : (ArrayList<NameValuePair>) list) {
            String name = nvp.value;
            if (v.equalsIgnoreCase(name)) {
                return true;
            }
        }

        return false;
    }

    public static byte[] hexToBytes(String str) {
        int len = str.length();
        int index = 0;

        if (len % 2 != 0) {
            return null;
        }

        byte[] bytes = new byte[len / 2];
        int strIndex = 0;

        while (index < len) {
            String sub = str.substring(index, index + 2);
            bytes[strIndex / 2] = (byte) Integer.parseInt(sub, 16);
            strIndex = strIndex + 2;
            index = index + 2;
        }

        return bytes;
    }

    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static void showNetworkError(Context context, VolleyError errorType, String tag) {
        int messageId;

        if (errorType instanceof AuthFailureError) {
            messageId = R.string.auth_failure_error;
        } else if (errorType instanceof NoConnectionError) {
            AppUtils.showToast(context, MessageType.ERROR, context.getResources().getString(R.string.no_connection_error));
            return;
        } else if (errorType instanceof NetworkError) {
            AppUtils.showToast(context, MessageType.ERROR, context.getResources().getString(R.string.network_error));
            return;
        } else if (!(errorType instanceof ParseError)) {
            if (errorType instanceof ServerError) {
                messageId = R.string.server_error;
            } else if (errorType instanceof TimeoutError) {
                AppUtils.showToast(context, MessageType.ERROR, context.getResources().getString(R.string.timeout_error));
                return;
            } else {
                return;
            }
        } else {
            messageId = R.string.parse_error;
        }

        AppUtils.showToast(context, MessageType.ERROR, context.getResources().getString(messageId));
        logAndRecordError(tag, context.getResources().getString(messageId), errorType);
    }

    public static final boolean charsEqualIgnoreCase(char ch1, char ch2, boolean ignoreCase) {
        if (ch1 == ch2) {
            return true;
        }

        if (!ignoreCase) {
            return false;
        }

        char upper1 = Character.toUpperCase(ch1);
        char upper2 = Character.toUpperCase(ch2);

        return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2);
    }


    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
