package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util2.MultiModeHelper;

/**
 * The host, under Robolectric: the device (location, content providers, the permission question,
 * other apps' answers, texts and mails, pushes, the fingerprint reader's app, the media store and
 * gallery) and the person (touch, keys, back), driven one step at a time against the stand-in
 * server. HostDriver plays a script with it; tests drive it step by step.
 */
public final class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    /** What the app last asked of another app; its requests that wait for a result (and their callers), oldest first. */
    private ShadowActivity.IntentForResult pendingOtherApp;
    private final List<ShadowActivity.IntentForResult> awaitingResult = new ArrayList<>();
    private final List<Activity> resultCallers = new ArrayList<>();
    private ShadowActivity.IntentForResult pendingPermissions;
    private Activity permissionCaller;
    private android.net.Uri photo;
    private int toastsSeen;
    /** The texts and mails the phone's user has had, and how many of them (and of the sign-in's log) are printed. */
    private final List<String> messages = java.util.Collections.synchronizedList(new ArrayList<>());
    private int messagesSeen;
    private int signInCodesSeen;
    /** The console, under the server's printed texts and mails. */
    private static java.io.PrintStream console;
    private static final java.util.regex.Pattern TEXT = java.util.regex.Pattern.compile("(?:Stand-in )?((?:SMS|Mail) to .*)");
    /** The fingerprint reader's RD service app the phone has. */
    private static final String RD_SERVICE = "com.mantra.rdservice";
    /** The Play Store app (its update screen). */
    private static final String PLAY_STORE = "com.android.vending";

    public boolean printing = true;

    /**
     * Gets the device ready and starts the app from its launcher activity.
     */
    public void start() throws Exception {
        trapExit();
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        startProviders(app);
        locationOn(app);
        systemChooser(app);
        // The phone has a fingerprint sensor with a finger enrolled.
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        fingerprintReader(app);
        // The phone has a camera at its back (host.CameraShadow).
        CameraShadow.backCamera();
        mediaStore();
        readTexts();
        // The device plays the app's sounds: every media source opens, a second long.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        MultiModeHelper.getInstance(app).getOrCreateProvider().addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) {
                inFlight.incrementAndGet();
            } else if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) {
                inFlight.decrementAndGet();
            }
        });
        launchApp();
        settle();
        print("start");
    }

    /**
     * Robolectric keeps the app's classes loaded from one test to the next; a new start of the app
     * gets a new process on a device, so the session and the request queue the app holds in
     * static fields start empty.
     */
    private static void freshProcess() {
        if (MultiModeHelper.instance != null) {
            MultiModeHelper.instance.getOrCreateProvider().stop();
            MultiModeHelper.instance = null;
        }
        app.util2.AppUtils.userName = "";
        app.util2.AppUtils.password = "";
        app.util2.AppUtils.languageCode = "";
        app.util2.AppUtils.notifications = new java.util.ArrayList<>();
        app.util2.AppUtils.setUser(new app.util2.UserProfile());
        // FileProvider keeps its roots (under the last test's files folder) in a static cache, and
        // LocalBroadcastManager the last test's receivers.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app ends its process with System.exit when it logs out; here that ends the app's screens
     * (the restart it asked for then starts) instead of the whole JVM.
     */
    @SuppressWarnings("removal")
    private static void trapExit() {
        ExitTrap.appThread = Thread.currentThread();
        if (!(System.getSecurityManager() instanceof ExitTrap)) {
            System.setSecurityManager(new ExitTrap());
        }
    }

    /** Thrown where the app calls System.exit. */
    public static final class ProcessEnd extends RuntimeException {
        ProcessEnd() {
            super("the app ended its process");
        }
    }

    @SuppressWarnings("removal")
    private static final class ExitTrap extends SecurityManager {
        /** The app's main thread; the test runner's own exit, on its own thread, passes. */
        static volatile Thread appThread;

        @Override
        public void checkExit(int status) {
            if (Thread.currentThread() == appThread) {
                throw new ProcessEnd();
            }
        }

        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkPermission(java.security.Permission permission, Object context) {
        }
    }

    private void launchApp() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Does one user action (see README for the words), lets the app settle and prints the screen.
     */
    public void run(String line) throws Exception {
        try {
            step(line);
        } catch (ProcessEnd e) {
            processEnded(e);
        }
        settle();
        print(line);
    }

    private void processEnded(RuntimeException e) {
        System.out.println("  (the app ended its process)");
        // A request whose reply ended the process never reports that it finished.
        inFlight.set(0);
        if (!System.getProperty("host.trace", "").isEmpty()) {
            e.printStackTrace(System.out);
        }
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
        // No answer reaches an ended process.
        pendingOtherApp = null;
        awaitingResult.clear();
        resultCallers.clear();
    }

    public Activity screen() {
        return top();
    }

    /** What the app last asked of another app (a chooser, a link, the contacts), or null. */
    public Intent otherApp() {
        return pendingOtherApp == null ? null : pendingOtherApp.intent;
    }

    /** The app's newest request to another app that waits for its result (what `result` answers), or null. */
    public Intent awaitingResult() {
        return awaitingResult.isEmpty() ? null : awaitingResult.get(awaitingResult.size() - 1).intent;
    }

    /**
     * Creates the manifest's content providers, as Android does before the app's first activity
     * (WorkManager and Picasso start from theirs).
     */
    private static void startProviders(Application app) throws Exception {
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (android.content.pm.ProviderInfo provider : info.providers) {
            @SuppressWarnings("unchecked")
            Class<? extends android.content.ContentProvider> type =
                    (Class<? extends android.content.ContentProvider>) Class.forName(provider.name);
            Robolectric.buildContentProvider(type).create(provider);
        }
    }

    /**
     * The system's app chooser answers ACTION_CHOOSER, as on a device; the app it hands the
     * intent to is another app, answered with the script's result.
     */
    private static void systemChooser(Application app) {
        android.content.pm.ResolveInfo chooser = new android.content.pm.ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ChooserActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
    }

    /**
     * The fingerprint reader's RD service app is installed; the stand-in RdServiceActivity is its
     * screen for the INFO and CAPTURE intents.
     */
    private static void fingerprintReader(Application app) {
        android.content.pm.PackageInfo reader = new android.content.pm.PackageInfo();
        reader.packageName = RD_SERVICE;
        shadowOf(app.getPackageManager()).installPackage(reader);
    }

    /** The device's media store takes image/jpg as a JPEG, as a phone's does. */
    private static void mediaStore() {
        libcore.content.type.MimeMap types = libcore.content.type.MimeMap.getDefault().buildUpon()
                .addMimeMapping("image/jpg", java.util.Collections.singletonList("?jpg")).build();
        libcore.content.type.MimeMap.setDefaultSupplier(() -> types);
    }

    /** The photo the phone holds (host/photo.jpg), put in its media store when the gallery first opens. */
    private android.net.Uri photo() throws Exception {
        if (photo == null) {
            android.content.ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "photo.jpg");
            photo = media.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (java.io.OutputStream file = media.openOutputStream(photo);
                 java.io.InputStream image = Host.class.getResourceAsStream("photo.jpg")) {
                image.transferTo(file);
            }
        }
        return photo;
    }

    /**
     * The phone's user reads the texts and mails the stand-in server sends, which it prints.
     */
    private void readTexts() {
        if (console == null) {
            console = System.out;
        }
        System.setOut(new java.io.PrintStream(console, true) {
            @Override
            public void println(String line) {
                super.println(line);
                java.util.regex.Matcher text = TEXT.matcher(String.valueOf(line));
                if (text.matches()) {
                    messages.add(text.group(1));
                }
            }
        });
    }

    /** The phone sign-in's texts: its stand-in logs each code it sends. */
    private void signInTexts() {
        List<org.robolectric.shadows.ShadowLog.LogItem> logged = org.robolectric.shadows.ShadowLog.getLogsForTag("PhoneAuthProvider");
        for (; signInCodesSeen < logged.size(); signInCodesSeen++) {
            messages.add("SMS: " + logged.get(signInCodesSeen).msg);
        }
    }

    /**
     * The code in the last text or mail (its first number of 4 to 8 digits), or the word after the
     * given one (a password).
     */
    private String lastCode(String after) {
        if (messages.isEmpty()) {
            throw new IllegalStateException("no text message or mail came");
        }
        String text = messages.get(messages.size() - 1);
        java.util.regex.Matcher code = java.util.regex.Pattern.compile(after.isEmpty() ? "\\b(\\d{4,8})\\b"
                : "(?i)\\b" + java.util.regex.Pattern.quote(after) + "\\s+([^\\s,]+)").matcher(text);
        if (!code.find()) {
            throw new IllegalArgumentException("no code in " + text);
        }
        return code.group(1);
    }

    /**
     * A push message as Firebase brings it (title=...;body=...;key=value): the app's messaging
     * service takes it and handles it on its worker.
     */
    private void push(String fields) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("google.sent_time", String.valueOf(System.currentTimeMillis()));
        android.os.Bundle data = extras(fields).getExtras();
        java.util.Set<String> keys = data == null ? java.util.Collections.<String>emptySet() : data.keySet();
        // A message with data pairs carries its title and body in its data too.
        boolean withData = !java.util.Arrays.asList("title", "body").containsAll(keys);
        for (String key : keys) {
            boolean shown = key.equals("title") || key.equals("body");
            if (shown) {
                message.putExtra("gcm.notification." + key, data.getString(key));
            }
            if (!shown || withData) {
                message.putExtra(key, data.getString(key));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(
                app.getPackageManager().resolveService(message, 0).serviceInfo.name);
        org.robolectric.android.controller.ServiceController<? extends android.app.Service> service =
                Robolectric.buildService(type, message).create().startCommand(0, 1);
        for (int i = 0; i < 500 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        service.destroy();
    }

    /**
     * The device's location: GPS and network on, standing in Pune.
     */
    private static void locationOn(Application app) {
        android.location.LocationManager manager = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            android.location.Location location = new android.location.Location(provider);
            location.setLatitude(18.5204);
            location.setLongitude(73.8567);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // As on a device: the old screen pauses, the new one comes up, then the old one stops.
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (previous != null) {
            previous.stop();
        }
    }

    /**
     * Lets the app run until it waits on nobody: main-looper work, server replies, activities it
     * starts or finishes.
     */
    private void settle() throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (System.currentTimeMillis() < deadline && quiet < 3) {
            runLooper(0);
            boolean changed = followActivities();
            runningTasks();
            if (inFlight.get() > 0 || changed || backgroundWorking()) {
                quiet = 0;
                Thread.sleep(20);
            } else {
                quiet++;
                runLooper(100);
                Thread.sleep(10);
            }
        }
        signInTexts();
    }

    /**
     * The phone's running tasks as the app asks for them: the app's own, with the shown screen on
     * top, while it shows one (the script acts on it); none while it is closed.
     */
    private void runningTasks() {
        List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!stack.isEmpty()) {
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.baseActivity = stack.get(0).get().getComponentName();
            task.topActivity = top().getComponentName();
            task.numActivities = stack.size();
            tasks.add(task);
        }
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /**
     * Whether the app's RxJava work (the micro-ATM library's server calls) or its AsyncTasks (image
     * downloads) are running on their threads.
     */
    private static boolean backgroundWorking() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ((thread.getName().startsWith("Rx") || thread.getName().startsWith("AsyncTask")) && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main thread's due work, after letting the given milliseconds of the device's time
     * pass.
     */
    private void runLooper(long millis) {
        try {
            if (millis > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (RuntimeException e) {
            if (!(e instanceof ProcessEnd) && !(e.getCause() instanceof ProcessEnd)) {
                throw e;
            }
            processEnded(e);
        }
    }

    /**
     * Closes the app's screens at the end of a run.
     */
    public void finish() {
        try {
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
            // The requests still out (the app's "stopped" among them) are answered now, while the
            // server still runs, not in the next test.
            long deadline = System.currentTimeMillis() + 5000;
            do {
                runLooper(0);
                Thread.sleep(10);
            } while (inFlight.get() > 0 && System.currentTimeMillis() < deadline);
            runLooper(0);
        } catch (ProcessEnd | InterruptedException e) {
            stack.clear();
        }
        // No reply reaches the app after its screens are gone (the server stops with the test).
        freshProcess();
        if (console != null) {
            System.setOut(console);
        }
    }

    private boolean followActivities() throws ClassNotFoundException {
        boolean changed = false;
        Activity top = top();
        if (top == null) {
            // Only what was started since the screens were last followed (the restart the app asked for).
            ShadowActivity.IntentForResult restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            if (restart == null) {
                return false;
            }
            launch(restart.intent);
            return true;
        }
        // Robolectric hands the newest first; the app's requests are taken in the order it made them.
        List<ShadowActivity.IntentForResult> made = new ArrayList<>();
        for (ShadowActivity.IntentForResult started; (started = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
            made.add(0, started);
        }
        for (int i = 0; i < made.size(); i++) {
            ShadowActivity.IntentForResult started = made.get(i);
            Intent intent = started.intent;
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(top.getPackageName())
                    && isActivity(intent.getComponent().getClassName())) {
                launch(intent);
                changed = true;
            } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                pendingPermissions = started;
                permissionCaller = top;
                System.out.println("  -> the system asks: allow " + java.util.Arrays.toString(
                        intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) + "?");
            } else if (RD_SERVICE.equals(intent.getPackage())) {
                System.out.println("  -> the fingerprint reader's app answers " + intent.getAction());
                answerBy(in.gov.uidai.rdservice.RdServiceActivity.class, started, top);
            } else {
                pendingOtherApp = started;
                // An app opened without asking for a result (request code -1) gives none back.
                if (started.requestCode >= 0) {
                    awaitingResult.add(started);
                    resultCallers.add(top);
                }
                System.out.println("  -> another app: " + intent + (intent.getExtras() != null ? " extras " + intent.getExtras() : ""));
            }
            if (i == made.size() - 1) {
                // What the screens just opened (or answered) asked in turn.
                top = top();
                for (ShadowActivity.IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
                    made.add(i + 1, next);
                }
            }
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Activity finished = done.get();
            done.pause();
            changed = true;
            if (!stack.isEmpty()) {
                Activity previous = top();
                ShadowActivity shadowFinished = shadowOf(finished);
                if (finished.getCallingActivity() != null || shadowFinished.getResultIntent() != null
                        || shadowFinished.getResultCode() != Activity.RESULT_CANCELED) {
                    deliverResult(previous, finished.getIntent(), shadowFinished.getResultCode(), shadowFinished.getResultIntent());
                }
                stack.get(stack.size() - 1).restart().resume();
            }
            done.stop().destroy();
        }
        return changed;
    }

    /** An app the phone has takes the intent on its own screen and hands its result back at once. */
    private static void answerBy(Class<? extends Activity> app, ShadowActivity.IntentForResult started, Activity caller) {
        ActivityController<? extends Activity> other = Robolectric.buildActivity(app, new Intent(started.intent)).setup();
        ShadowActivity answer = shadowOf(other.get());
        shadowOf(caller).receiveResult(started.intent, answer.getResultCode(), answer.getResultIntent());
        other.pause().stop().destroy();
    }

    private static void deliverResult(Activity to, Intent sent, int resultCode, Intent data) {
        try {
            shadowOf(to).receiveResult(sent, resultCode, data);
        } catch (RuntimeException notForResult) {
            // The finished screen wasn't started for a result.
        }
    }

    private static boolean isActivity(String className) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private void step(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String action = words[0];
        String target = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        Activity activity = top();
        switch (action) {
            case "wait":
                if (!target.isEmpty()) {
                    runLooper(Long.parseLong(target) * 1000);
                }
                break;
            case "type":
            case "code": {
                View hinted = byHint(activity.getWindow().getDecorView(), target);
                EditText field = (EditText) (hinted != null ? hinted : find(target));
                field.requestFocus();
                field.setText(action.equals("type") ? rest : lastCode(rest));
                break;
            }
            case "click": {
                View view = find(words.length > 2 ? target + " " + rest : target), row = view;
                while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                    row = (View) row.getParent();
                }
                if (row.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
                    // A row's text in a list (a dialog's choices): the list takes the tap.
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            }
            case "check": {
                CompoundButton box = (CompoundButton) find(target);
                box.setChecked(!box.isChecked());
                break;
            }
            case "item":
                pickItem(find(target), rest);
                break;
            case "menu":
                shadowOf(activity).clickMenuItem(idOf(target));
                break;
            case "nav": {
                BottomNavigationView navigation = (BottomNavigationView) firstOf(activity.getWindow().getDecorView(), BottomNavigationView.class);
                navigation.setSelectedItemId(idOf(target));
                break;
            }
            case "back": {
                // Back goes to the dialog on top, as on a phone: a cancelable one is cancelled.
                Dialog dialog = showingDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                break;
            }
            case "restart":
                while (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                launchApp();
                break;
            case "dialog":
                pressDialogButton(words.length > 2 ? target + " " + rest : target);
                break;
            case "result":
                answerOtherApp(target, rest, null);
                break;
            case "pick":
                answerOtherApp("OK", "", photo());
                break;
            case "push":
                push(words.length > 2 ? target + " " + rest : target);
                break;
            case "qr":
                // The person holds the code up once the camera's preview runs on its surface.
                for (int i = 0; i < 500 && !CameraShadow.watching(); i++) {
                    runLooper(0);
                    CameraShadow.surfacesUp(top().getWindow().getDecorView());
                    Thread.sleep(10);
                }
                CameraShadow.show(line.substring(action.length()).trim());
                break;
            case "icon":
                tapEndIcon((TextView) find(target));
                break;
            case "allow":
            case "deny":
                answerPermissions(action.equals("allow"));
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    /** A tap on the icon at a field's right end (its compound drawable), down and up. */
    private static void tapEndIcon(TextView field) {
        int[] screen = new int[2];
        field.getLocationOnScreen(screen);
        float x = field.getWidth() - field.getPaddingRight() - field.getCompoundDrawables()[2].getBounds().width() / 2f;
        for (int touch : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, touch, screen[0] + x, screen[1] + field.getHeight() / 2f, 0);
            event.offsetLocation(-screen[0], -screen[1]);
            field.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private int idOf(String name) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    /**
     * A view of the top screen or the showing dialog, by id name, else by its text.
     */
    private View find(String key) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
        for (View root : roots) {
            View view = id != 0 ? root.findViewById(id) : null;
            if (view != null && view.isShown()) {
                return view;
            }
        }
        for (View root : roots) {
            View view = byText(root, key);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("nothing on screen is " + key);
    }

    /**
     * The top screen's newest dialog still showing (a closed progress dialog doesn't hide the one
     * under it); a closed screen's dialogs went with its window.
     */
    private Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Activity owner = ownerOf(shown.get(i));
            if (shown.get(i).isShowing() && (owner == null || owner == top())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The screen a dialog was made on (its owner, else the activity its context wraps), or null. */
    private static Activity ownerOf(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return dialog.getOwnerActivity() != null ? dialog.getOwnerActivity() : context instanceof Activity ? (Activity) context : null;
    }

    /** The first shown text that can be tapped (itself or a row around it), else the first shown text. */
    private static View byText(View view, String text) {
        View found = byText(view, text, true);
        return found != null ? found : byText(view, text, false);
    }

    private static View byText(View view, String text, boolean tappable) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)) {
            View clickable = view;
            while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View
                    && !(clickable.getParent() instanceof AdapterView)) {
                clickable = (View) clickable.getParent();
            }
            return clickable != null && clickable.isClickable() ? clickable : tappable ? null : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text, tappable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shown field by its hint (fields of a form built at run time share one id). */
    private static View byHint(View view, String hint) {
        if (view instanceof EditText && view.isShown() && hint.equalsIgnoreCase(String.valueOf(((EditText) view).getHint()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byHint(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View firstOf(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstOf(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pickItem(View list, String which) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1080, 10000);
            View item = isNumber(which) ? recycler.getChildAt(Integer.parseInt(which)) : byText(recycler, which);
            item.performClick();
        } else if (list instanceof Spinner) {
            Spinner spinner = (Spinner) list;
            spinner.setSelection(indexIn(spinner, which));
        } else if (list instanceof AutoCompleteTextView) {
            // A drop-down field: the picked suggestion fills the field and is reported as clicked.
            AutoCompleteTextView field = (AutoCompleteTextView) list;
            ListView popup = new ListView(field.getContext());
            popup.setAdapter(field.getAdapter());
            int position = indexIn(field.getAdapter(), which);
            field.setText(field.getAdapter().getItem(position).toString(), false);
            if (field.getOnItemClickListener() != null) {
                field.getOnItemClickListener().onItemClick(popup, null, position, popup.getItemIdAtPosition(position));
            }
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            int position = indexIn(adapterView, which);
            View row = adapterView.getAdapter().getView(position, null, adapterView);
            // A row that listens for its own clicks takes the tap itself.
            if (row.hasOnClickListeners()) {
                row.performClick();
            } else {
                adapterView.performItemClick(row, position, adapterView.getAdapter().getItemId(position));
            }
        } else {
            throw new IllegalArgumentException(list + " is no list");
        }
    }

    private static int indexIn(AdapterView<?> list, String which) {
        return indexIn(list.getAdapter(), which);
    }

    private static int indexIn(android.widget.Adapter adapter, String which) {
        if (isNumber(which)) {
            return Integer.parseInt(which);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).trim().equalsIgnoreCase(which)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no item " + which);
    }

    private static boolean isNumber(String text) {
        return text.matches("\\d+");
    }

    private void pressDialogButton(String text) {
        Dialog dialog = showingDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new IllegalStateException("no dialog is showing");
        }
        View button = null;
        for (int id : new int[]{android.R.id.button1, android.R.id.button2, android.R.id.button3}) {
            View candidate = dialog.findViewById(id);
            if (button == null && candidate instanceof Button && candidate.isShown() && ((Button) candidate).getText().toString().trim().equalsIgnoreCase(text)) {
                button = candidate;
            }
        }
        if (button == null) {
            button = byText(dialog.getWindow().getDecorView(), text);
        }
        if (button == null) {
            throw new IllegalArgumentException("the dialog has no button " + text);
        }
        button.performClick();
    }

    /**
     * The person's answer to the system's permission question.
     */
    private void answerPermissions(boolean allow) {
        if (pendingPermissions == null) {
            throw new IllegalStateException("no permission was asked for");
        }
        String[] names = pendingPermissions.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        ShadowActivity.IntentForResult asked = pendingPermissions;
        pendingPermissions = null;
        // Through the activity, as the system answers, so that it can ask again.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, permissionCaller, "dispatchRequestPermissionsResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }

    /**
     * Answers the app's newest request to another app that waits for a result: result OK|CANCELED
     * [key=value;key=value], or the gallery's pick with the given image.
     */
    private void answerOtherApp(String code, String extras, android.net.Uri image) {
        if (awaitingResult.isEmpty()) {
            throw new IllegalStateException("no other app was asked for a result");
        }
        Intent data = extras(extras).setData(image);
        int resultCode = code.equalsIgnoreCase("OK") ? Activity.RESULT_OK : code.equalsIgnoreCase("CANCELED") ? Activity.RESULT_CANCELED : Integer.parseInt(code);
        ShadowActivity.IntentForResult answered = awaitingResult.remove(awaitingResult.size() - 1);
        Intent asked = answered.intent;
        Activity caller = resultCallers.remove(resultCallers.size() - 1);
        if (pendingOtherApp == answered) {
            pendingOtherApp = null;
        }
        shadowOf(caller).receiveResult(asked, resultCode, data);
        // The store's update screen installs the version it offered once the person accepts it.
        if (resultCode == Activity.RESULT_OK && PLAY_STORE.equals(asked.getPackage()) && asked.hasExtra("versionCode")) {
            com.google.android.play.core.appupdate.AppUpdateManager.install(RuntimeEnvironment.getApplication(), asked.getIntExtra("versionCode", 0));
        }
    }

    /** key=value;key=value as an intent's extras. */
    private static Intent extras(String pairs) {
        Intent data = new Intent();
        for (String pair : pairs.split(";")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                data.putExtra(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
            }
        }
        return data;
    }

    private void print(String step) {
        if (!printing) {
            return;
        }
        Activity activity = top();
        System.out.println("== " + step);
        for (; messagesSeen < messages.size(); messagesSeen++) {
            System.out.println("  message: " + messages.get(messagesSeen));
        }
        if (activity == null) {
            System.out.println("  (no screen: the app closed)");
            return;
        }
        System.out.println("  screen: " + activity.getClass().getSimpleName() + (activity.getTitle() != null ? " \"" + activity.getTitle() + "\"" : ""));
        printViews(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            Toast toast = toasts.get(i);
            System.out.println("  toast:");
            if (toast.getView() != null) {
                printViews(toast.getView(), "    ");
            } else {
                System.out.println("    " + (i == toasts.size() - 1 ? ShadowToast.getTextOfLatestToast() : "(text)"));
            }
        }
        toastsSeen = toasts.size();
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
            } catch (RuntimeException noName) {
                id = "";
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            String kind = view instanceof EditText ? "field" : view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? "checked" : "unchecked")
                    : view instanceof Button ? "button" : "text";
            if (view instanceof EditText && shown.isEmpty() && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (text.getError() != null) {
                shown = shown + "  <- " + text.getError();
            }
            if (!shown.isEmpty() || !id.isEmpty()) {
                System.out.println(indent + id + kind + ": " + shown.replace('\n', ' '));
            }
        } else if (!id.isEmpty() && view.isClickable() && !(view instanceof ViewGroup)) {
            System.out.println(indent + id + view.getClass().getSimpleName());
        } else if (!id.isEmpty() && (view instanceof RecyclerView || view instanceof ListView || view instanceof Spinner)) {
            System.out.println(indent + id + "list:");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }
}
