package com.bumptech.glide;

/**
 * The push message being handled: MyFirebaseMessagingService.handleDataMessage fills these from
 * the message's data and NotificationBitmapTarget reads them once the message's image is loaded.
 */
public final class d_2 {
    /** Title. */
    public static String i = "";
    /** Body. */
    public static String h_3 = "";
    /** Payee name, UPI id and amount of a payment message. */
    public static String l = "";
    public static String m = "";
    public static String n = "";
    /** notif_type. */
    public static String o = "";
    /** Image address. */
    public static String j = "";
    /** Time the message was sent, in milliseconds. */
    public static long k;

    private d_2() {
    }
}
