/*
 * Static helpers shared across screens: they hold the signed-in session in public static fields,
 * encrypt and decrypt strings with AES-CBC under AppConfig.aesKey, check mobile, PAN and GSTIN
 * formats by regex, load remote images through Glide, build HTML and span-styled text, and show a
 * custom toast and a scratch-card dialog. Login data enters through saveLoginCredentials, which
 * stores encrypt output in login_pref, and leaves through logoutAndRestart, which resets the
 * static fields, clears eight preference files and relaunches the app. The one-line methods near
 * the top forward to longer helpers under second names, so either name gives the same result.
 */
package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.util.IOUtils;
import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSUploadDocuments;

import app.handlers.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {
    /**
     * Session credentials held in memory; logoutAndRestart resets both to empty strings.
     */
    public static String userName = "", password = "";

    /**
     * Five names for one profile object; they start as the same instance and setUser replaces all
     * of them together, so assigning one field directly would leave the other four pointing at the
     * old profile.
     */
    public static UserProfile userInfo = new UserProfile(), userProfile = userInfo, currentUser = userInfo, user = userInfo, appInfo = userInfo;
    /**
     * Raw list, so element types are not checked; logoutAndRestart swaps in a fresh empty list
     * rather than clearing this one, so code still holding the old reference keeps its contents.
     */
    public static ArrayList notifications = new ArrayList<>();
    /**
     * Reset to empty by logoutAndRestart; getLanguageCode reads the saved preference, not this
     * field.
     */
    public static String languageCode = "";

    /**
     * Publishes the profile under every name the screens read it by.
     */
    public static void setUser(UserProfile profile) {
        // The chained assignment stores the single result of withAliases in all five fields; a
        // null profile throws before any field changes.
        userInfo = userProfile = currentUser = user = appInfo = profile.withAliases();
    }

    /**
     * Each alias below forwards its arguments unchanged to a helper further down, so for example
     * getNotificationSound returns the status resource Uri and isCustomNotificationEnabled returns
     * the foreground check.
     */
    public static String encode(String plainText) { return encrypt(plainText); }
    public static void showMessage(Context context, Integer dialogType, String message) { showToast(context, dialogType, message); }
    public static Boolean isValidGst(String gst) { return isValidGstin(gst); }
    public static String getLanguage(Context context) { return getLanguageCode(context); }
    public static String getTopic(UserProfile up) { return getTypeCode(up); }
    public static void addClickableSpans(TextView textView, Pair[] clickables) { setClickableSpans(textView, clickables); }
    public static boolean isCustomNotificationEnabled(Context context) { return isAppInForeground(context); }
    public static Uri getNotificationSound(Context context, String status) { return getStatusImageUri(context, status); }
    public static Spanned formatMessage(String html) { return fromHtmlCompat(html); }

    /**
     * Lets the user pick a date for input, written as dd/MM/yyyy; it starts at the date already in
     * the field, else today.
     */
    public static void openCalender(Activity activity, android.widget.EditText input) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so a day past the month's end rolls into the
            // next month instead of failing; text that does not parse at all, including an empty
            // field, goes to the catch.
            calendar.setTime(new java.text.SimpleDateFormat("dd/MM/yyyy").parse(input.getText().toString().trim()));
        } catch (java.text.ParseException e) {
            // Falls back to the current date when the field does not hold a dd/MM/yyyy date.
            calendar = java.util.Calendar.getInstance();
        }
        // The picker reports a zero-based month, hence month + 1, and %02d pads, so day 5 with
        // month index 0 is written as 05/01 followed by the four-digit year; Locale.US keeps the
        // digits ASCII.
        new android.app.DatePickerDialog(activity, (view, year, month, day) ->
                input.setText(String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year)),
                calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH),
                calendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Reverses encrypt: the input is Base64-decoded, its first 16 bytes become the IV and the rest
     * is decrypted with AES-CBC and PKCS5 padding under the UTF-8 bytes of AppConfig.aesKey. Any
     * failure, such as a bad key length, malformed Base64 or wrong padding, is caught and logged,
     * and the method returns HexString(null).value instead of throwing.
     */
    public static String decrypt(String encryptedText) {
        String key = AppConfig.aesKey;
        HexString string;
        try {
            if (!HexString.isValidKeyLength(key)) {
                // Thrown only to reach the shared catch, so a bad key gives the same fallback
                // result as a failed decryption.
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }
            byte[] data = Base64.decode(encryptedText, Base64.DEFAULT);
            // The first 16 bytes carry the IV, the rest is the cipher text
            IvParameterSpec ivSpec = new IvParameterSpec(data, 0, 16);
            // The key's UTF-8 bytes are used directly as the AES key, so its byte length, not its
            // character count, selects AES-128, 192 or 256.
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Decrypts from byte 16 onward; input shorter than 16 bytes already fails when the IV
            // spec is built and lands in the catch.
            byte[] plainBytes = cipher.doFinal(data, 16, data.length - 16);
            // No charset is given, so the platform default is used, which is UTF-8 on Android and
            // matches the UTF-8 encoding in encrypt.
            String plainText = new String(plainBytes);
            HexString.toHex(ivSpec.getIV());
            string = new HexString(plainText);
        } catch (Throwable e) {
            e.printStackTrace();
            Object tag = HexString.TAG;
            e.getMessage();
            string = new HexString(null);
        }
        return string.value;
    }

    /**
     * Produces Base64 of IV followed by cipher text, the layout decrypt expects; the IV is 16
     * ASCII hex characters made from 8 SecureRandom bytes, so the same text encrypts differently
     * on each call. Errors, including a null plainText, are caught and yield
     * HexString(null).value.
     */
    public static String encrypt(String plainText) {
        String key = AppConfig.aesKey;
        HexString string;
        try {
            if (!HexString.isValidKeyLength(key)) {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }
            SecureRandom random = new SecureRandom();
            byte[] randomBytes = new byte[8];
            random.nextBytes(randomBytes);
            // 8 random bytes as hex give the 16-byte IV
            byte[] ivBytes = HexString.toHex(randomBytes).getBytes("UTF-8");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes("UTF-8"));
            // Sized as 16 IV bytes plus the cipher text; PKCS5 always pads to a multiple of 16, so
            // a 5-byte text gives 16 cipher bytes and 32 bytes in total.
            ByteBuffer buffer = ByteBuffer.allocate(ivBytes.length + encryptedBytes.length);
            buffer.put(ivBytes);
            buffer.put(encryptedBytes);
            // Base64.DEFAULT adds a newline after every 76 characters and at the end, so 32 bytes
            // become 44 characters plus a newline; decrypt's DEFAULT decode accepts this.
            String encoded = Base64.encodeToString(buffer.array(), Base64.DEFAULT);
            string = new HexString(encoded);
        } catch (Throwable e) {
            e.printStackTrace();
            Object tag = HexString.TAG;
            e.getMessage();
            string = new HexString(null);
        }
        return string.value;
    }

    /**
     * Returns the first matching two-letter prefix of userType, tested in the order shown, so
     * "RT01" gives "RT"; any other value, including an empty type, gives "all", and a null
     * userType throws.
     */
    public static String getTypeCode(UserProfile up) {
        String typeCode = "all";
        if(up.userType.startsWith("MA")) {
            typeCode = "MA";
        }else if(up.userType.startsWith("MD")) {
            typeCode = "MD";
        }else if(up.userType.startsWith("DT")) {
            typeCode = "DT";
        }else if(up.userType.startsWith("RT")) {
            typeCode = "RT";
        }else if(up.userType.startsWith("CT")) {
            typeCode = "CT";
        }else if(up.userType.startsWith("PT")) {
            typeCode = "PT";
        }else if(up.userType.startsWith("WL")) {
            typeCode = "WL";
        }else if(up.userType.startsWith("AU")) {
            typeCode = "AU";
        }
        return typeCode;
    }

    /**
     * Reads the saved language from language_pref and falls back to "en" when none has been
     * stored.
     */
    public static String getLanguageCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("language_pref", Context.MODE_PRIVATE);
        String code = "en";
        if(preferences.contains("language_code")) {
            code = preferences.getString("language_code", "en");
        }
        return code;
    }

    /**
     * Lowercases the code and applies it to the activity's Resources twice, through setLocale and
     * through the locale field, each followed by updateConfiguration; only resources looked up
     * afterwards use it, so views already inflated keep their text until recreated. A null code
     * throws inside the try and is only logged.
     */
    public static void setAppLocale(androidx.appcompat.app.AppCompatActivity activity, String code) {
        try {
            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            config.setLocale(new Locale(code.toLowerCase()));
            resources.updateConfiguration(config, dm);

            config.locale = new Locale(code.toLowerCase());
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The trimmed label is parsed again as HTML, so existing spans are lost and any markup
     * characters in it are interpreted. The entity &#42; renders as an asterisk in the given red.
     */
    public static void appendRequiredAsterisk(TextView tv) {
        // A second call appends another asterisk, because the first one is now plain text in the
        // label and loses its colour.
        String text = tv.getText().toString().trim();
        text += "<font color='#cc0000'>&#42;</font>";
        Spanned sp;
        // API 24 and later go through Html.fromHtml with a mode. Older versions use the single-argument
        // Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sp = Html.fromHtml(text);
        }
        tv.setText(sp);
    }

    /**
     * Glide loads AppConfig.imageBaseUrl plus the relative path, shows background_7 while loading
     * and caches both the source and the transformed image on disk; an empty path sets
     * background_7 directly. A null path throws on equals and is caught, leaving the view
     * unchanged.
     */
    public static void loadImage(Context context, ImageView imageView, String image) {
        try {
            if (!image.equals("")) {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load(AppConfig.imageBaseUrl + image).placeholder(R.drawable.background_7).apply(options).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.background_7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadImage except that the path is appended to ApiUrls.baseUrl.
     */
    public static void loadImageWithBase(Context context, ImageView imageView, String image) {
        try {
            if (!image.equals("")) {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load(ApiUrls.baseUrl + image).placeholder(R.drawable.background_7).apply(options).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.background_7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches parse in legacy mode, so "<b>Hi</b>" yields "Hi" with a bold span on every API
     * level.
     */
    public static Spanned fromHtmlCompat(String html) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Takes the single most recent task from ActivityManager and compares its top activity's
     * package with a fixed package name; any exception, such as an empty task list, leaves the
     * result false.
     */
    public static boolean isAppInForeground(Context context) {
        boolean isInForeground = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);

            ActivityManager.RunningTaskInfo topTask = tasks.get(0);
            String topActivityPackageName = topTask.topActivity.getPackageName();
            // Check if the app's package name matches the top activity's package name
            isInForeground = topActivityPackageName.equals("com.paybillnew");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInForeground;
    }

    /**
     * Order matters: static fields and preferences are cleared first with commit, which writes
     * synchronously, before the restart intent is sent and System.exit ends the process; an
     * asynchronous apply could lose the clears when the process stops.
     */
    public static void logoutAndRestart(Context context) {
        AppUtils.userName = "";
        AppUtils.password = "";
        // Goes through setUser so all five profile aliases are reset together.
        AppUtils.setUser(new UserProfile());
        AppUtils.notifications = new ArrayList<>();
        AppUtils.languageCode = "";

        // Each of the eight files is emptied the same way; a file added elsewhere for session data
        // needs its own block here to be cleared on logout.
        SharedPreferences preferences = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();

        preferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();

        preferences = context.getSharedPreferences("image_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();

        preferences = context.getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();

        preferences = context.getSharedPreferences("fingerprint_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();

        preferences = context.getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();

        preferences = context.getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();

        preferences = context.getSharedPreferences("ift_pin_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();

        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage returns null when there is no launcher activity, and then
        // getComponent throws after the preferences have already been cleared.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        // makeRestartActivityTask sets FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, so the
        // launcher activity starts in a fresh task.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
        // Ending the process keeps static state from the old session out of the new task.
        System.exit(0);
    }

    /**
     * find() succeeds on the first matching substring, so characters around the ten digits do not
     * cause rejection: "9876543210" and "+919876543210" both pass. A null argument throws.
     */
    public static Boolean isValidMobileNumber(String mobile) {
        String regex = "[6-9][0-9]{9}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.find();
    }

    /**
     * Also uses find(): five uppercase letters, four digits and one uppercase letter, as in
     * "ABCDE1234F"; lowercase letters fail because every class is uppercase only.
     */
    public static Boolean isValidPan(String pan) {
        String regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(pan);
        return matcher.find();
    }

    /**
     * The first group accepts two digits from 01 to 37, followed by a PAN-shaped block, one
     * character 1-9 or A-Z, a Z in either case and one digit or uppercase letter, so
     * "27ABCDE1234F1Z5" passes.
     */
    public static Boolean isValidGstin(String gst) {
        String regex = "([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(gst);
        return matcher.find();
    }

    /**
     * Relies on getPackageInfo throwing for an absent package; from API 30 package visibility
     * rules can also make an installed package look absent.
     */
    public static Boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the success toast, then stores both values run through encrypt in login_pref with
     * flags marking them as encrypted and new; commit writes synchronously, and logoutAndRestart
     * clears this file.
     */
    public static void saveLoginCredentials(Context context, String username, String password) {
        showToast(context, DialogType.SUCCESS, context.getResources().getString(R.string.login_successful));
        SharedPreferences loginPref = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginPref.edit();
        editor.putString("username", AppUtils.encrypt(username));
        editor.putString("password", AppUtils.encrypt(password));
        editor.putBoolean("encrypted", true);
        editor.putBoolean("is_new", true);
        editor.commit();
    }

    /**
     * Inflates toast_view and tints its two accent views and icon by dialog type; any type other
     * than the four listed falls back to color_1 with the info icon, and a null dialogType throws
     * on compareTo.
     */
    public static void showToast(Context context, Integer dialogType, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_view, null);

        View bottomView = layout.findViewById(R.id.view);
        View verticalView = layout.findViewById(R.id.viewVertical);
        ImageView imageView = layout.findViewById(R.id.imageView);
        TextView tvMessage = layout.findViewById(R.id.tvMessage);

        tvMessage.setText(message);

        int color, icon;
        if (dialogType.compareTo(DialogType.INFO) == 0) {
            color = ContextCompat.getColor(context, R.color.blue);
            icon = R.drawable.ic_outline_info_24;
        } else if (dialogType.compareTo(DialogType.SUCCESS) == 0) {
            color = ContextCompat.getColor(context, R.color.green);
            icon = R.drawable.ic_check;
        } else if (dialogType.compareTo(DialogType.ERROR) == 0) {
            color = ContextCompat.getColor(context, android.R.color.holo_red_dark);
            icon = R.drawable.ic_baseline_error_outline_24;
        } else if (dialogType.compareTo(DialogType.WARNING) == 0) {
            color = ContextCompat.getColor(context, R.color.yellow);
            icon = R.drawable.ic_parse_error;
        } else {
            color = ContextCompat.getColor(context, R.color.color_1);
            icon = R.drawable.ic_outline_info_24;
        }
        bottomView.setBackgroundColor(color);
        verticalView.setBackgroundColor(color);
        imageView.setImageResource(icon);
        imageView.setColorFilter(color);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Marks a field label as required: a red asterisk is appended to its text.
     */
    public static void setClickableSpans(TextView textView) {
        SpannableString ss = new SpannableString(textView.getText() + " *");
        ss.setSpan(new android.text.style.ForegroundColorSpan(Color.RED), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * For each pair the first element is the link text and the span built from the pair handles
     * the click. indexOf links only the first occurrence, and text that is not found gives -1, so
     * setSpan throws, the catch ends the call and no spans are applied, not even those from
     * earlier pairs.
     */
    public static void setClickableSpans(TextView textView, Pair[] clickables) {
        try {
            SpannableString ss = new SpannableString(textView.getText());
            for (Pair clickable : clickables) {
                ListenerClickableSpan listenerClickableSpan = new ListenerClickableSpan(clickable);
                int startIndexOfLink = textView.getText().toString().indexOf((String) clickable.first);
                ss.setSpan(listenerClickableSpan, startIndexOfLink, startIndexOfLink + ((String) clickable.first).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            new LinkMovementMethod();
            // LinkMovementMethod is needed for taps to reach the ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(ss, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; a null bitmap gives null.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        byte[] byteArray = null;
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteArray = stream.toByteArray();
        }
        return byteArray;
    }

    /**
     * try-with-resources closes the stream; any failure opening or reading the Uri is logged and
     * null is returned.
     */
    public static byte[] readUriBytes(TeldevikAEPSUploadDocuments activity, Uri uri) {
        byte[] byteArray = null;
        try (InputStream stream = activity.getContentResolver().openInputStream(uri)) {
            byteArray = IOUtils.toByteArray(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * content: Uris ask the ContentResolver; other schemes guess from the extension in the Uri
     * string, lowercased so "scan.PDF" looks up "pdf". null is returned when neither source knows
     * the type or an exception is caught.
     */
    public static String getMimeType(TeldevikAEPSUploadDocuments activity, Uri uri) {
        String mimeType = null;
        try {
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                ContentResolver contentResolver = activity.getContentResolver();
                mimeType = contentResolver.getType(uri);
            } else {
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        fileExtension.toLowerCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mimeType;
    }

    /**
     * Mirrors getMimeType: for content: Uris the resolver's MIME type is mapped back to an
     * extension, otherwise the path is rebuilt as a file Uri and its extension read. A null scheme
     * throws on equals and the catch returns null.
     */
    public static String getFileExtension(TeldevikAEPSUploadDocuments activity, Uri uri) {
        String fileExtension = null;
        try {
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                ContentResolver cr = activity.getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                fileExtension = mime.getExtensionFromMimeType(cr.getType(uri));
            } else {
                fileExtension =
                        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileExtension;
    }

    /**
     * Linear search returning the image of the first DocumentItem whose id equals the first
     * argument, or null if none does; every element must be a DocumentItem or the cast throws.
     */
    public static Bitmap findBitmap(String i, ArrayList list) {
        for (int k = 0; k < list.size(); k++) {
            DocumentItem item = (DocumentItem) list.get(k);
            if (item.id.equals(i)) {
                return item.image;
            }
        }
        return null;
    }

    /**
     * Builds an android.resource Uri from the package name and a numeric resource id chosen by
     * exact status text; any status other than the three listed gets the same id as the success
     * case, and a null status throws.
     */
    public static Uri getStatusImageUri(Context context, String status) {
        Uri uri;
        if (status.equals("RECHARGE SUCCESS")) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131951635");
        } else if (status.equals("RECHARGE PENDING")) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131951629");
        } else if (status.equals("RECHARGE FAILED")) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131951619");
        } else {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131951635");
        }
        return uri;
    }

    /**
     * Shows the scratch-card dialog, then marks matching entries in notif_pref as shown, so the
     * flag is stored as soon as the dialog appears, not when it is scratched. The builder takes
     * the activity while inflation uses the context.
     */
    public static void showCashbackDialog(Context context, Activity activity, String title, String message, int id) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.cashback_view, null);
        TextView tvTitle = (TextView) promptView.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) promptView.findViewById(R.id.tvMessage);
        ScratchView scratchView = (ScratchView) promptView.findViewById(R.id.scratch_view);

        scratchView.setRevealListener(new RdServiceParser(0));

        tvTitle.setText(title);
        tvMessage.setText(AppUtils.fromHtmlCompat(message));

        alertDialogBuilder.setView(promptView);
        Dialog alertD = alertDialogBuilder.create();
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertD.show();

        SharedPreferences preferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        if (preferences.contains("notif")) {
            String json = preferences.getString("notif", "");
            try {
                JSONArray array = new JSONArray(json);
                // A new array is built and written back whole because the list is stored as one
                // JSON string under "notif".
                JSONArray updatedArray = new JSONArray();
                for (int k = 0; k < array.length(); k++) {
                    JSONObject o = array.getJSONObject(k);
                    // Every entry with a matching id is flagged. An entry without an int "id"
                    // throws, and then nothing is written.
                    if (o.getInt("id") == id) {
                        o.put("is_cashback_shown", true);
                    }
                    updatedArray.put(o);
                }
                String updatedJson = updatedArray.toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("notif", updatedJson);
                // commit writes synchronously, so the flag is on disk before this method returns.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
