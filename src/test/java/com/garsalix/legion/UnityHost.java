/*
 * Drives MainActivity under Robolectric from text lines, each one call of the game, and prints
 * what the game and Android would see. startGame readies the shadowed app and builds the activity.
 * play handles grant and reply itself and passes any other word to call, which picks a method by
 * name and argument count and converts the text arguments through value. After each line, play
 * prints any new activity started for result, toast or clipboard text.
 */
package com.garsalix.legion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.fenberix.extension.YayaLiteIM;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Unity host example (README): each input line is one call of the game. */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /** Starts the game as Android would, with its permissions, memory and billing service. */
    static ActivityController<MainActivity> startGame() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // MemAvailable in /proc/meminfo is in kB, so times 1024 gives bytes, e.g. 2048000 kB gives
        // 2097152000; the host must be Linux.
        memory.availMem = 1024 * Long.parseLong(Files.readString(Paths.get("/proc/meminfo")).replaceAll("(?s).*MemAvailable: *(\\d+).*", "$1"));
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // Maps the intent IabHelper.startSetup binds to the InAppBillingService binder, so billing
        // setup connects in-process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), Robolectric.setupService(InAppBillingService.class).onBind(null));
        // setup runs create, start, postCreate, resume and visible before returning.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void run() throws Exception {
        play(new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /** Prints to out what the game receives and Android shows. */
    static void play(BufferedReader in, PrintStream out) throws Exception {
        // Robolectric's log goes to the same stream, so logged calls appear in order with play's
        // own lines.
        ShadowLog.stream = out;
        ActivityController<MainActivity> controller = startGame();
        MainActivity activity = controller.get();
        YayaLiteIM.getInstance().setVolumeNotifyListener((avg, max) -> out.println("levels " + avg + " " + max));
        String clip = "";
        int toasts = 0;
        IntentForResult last = null;
        // E.g. 'pay gold100 order-7' gives words[0] 'pay' and args [gold100, order-7]; a blank
        // line leaves words[0] empty and is skipped.
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            try {
                if (words[0].equals("grant")) {
                    shadowOf(activity.getApplication()).grantPermissions(args);
                } else if (words[0].equals("reply")) {
                    Intent data = new Intent();
                    for (int i = 1; i < args.length; i++) {
                        String[] pair = args[i].split("=", 2);
                        // After the result code in args[0], each key=value is split at its first
                        // '=' and becomes an extra, an int when the value is digits with an
                        // optional minus, e.g. result_type=1 puts int 1.
                        if (pair[1].matches("-?\\d+")) {
                            data.putExtra(pair[0], Integer.parseInt(pair[1]));
                        } else {
                            data.putExtra(pair[0], pair[1]);
                        }
                    }
                    // The reply goes to the last activity started for result; with none yet, last
                    // is null and the catch prints the failure.
                    activity.onActivityResult(last.requestCode, Integer.parseInt(args[0]), data);
                } else if (!words[0].isEmpty()) {
                    call(activity, words[0], args);
                }
            } catch (Exception e) {
                // The line is reported and play continues; for a reflected call, getCause holds
                // the method's own exception.
                out.println("failed: " + e + " " + e.getCause());
            }
            // Runs work posted to the main thread, such as service connection callbacks, before
            // the outputs below are checked.
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                last = started;
                out.println("started for result " + started.requestCode + ": " + started.intent + " " + started.intent.getExtras());
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            var primary = activity.getSystemService(ClipboardManager.class).getPrimaryClip();
            // The assignment inside equals updates clip while comparing, so only a changed label
            // and text is printed.
            if (primary != null && !clip.equals(clip = primary.getDescription().getLabel() + ": " + primary.getItemAt(0).getText())) {
                out.println("clipboard " + clip);
            }
        }
        controller.pause().stop().destroy();
    }

    /** Calls a MainActivity method, or a static or getInstance() method of a named class. */
    private static void call(MainActivity activity, String target, String[] args) throws Exception {
        int dot = target.lastIndexOf('.');
        // E.g. 'com.x.Y.m' calls m of class com.x.Y, while 'pay' calls MainActivity.pay.
        Class<?> type = dot < 0 ? MainActivity.class : Class.forName(target.substring(0, dot));
        for (Method method : type.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // a short[] takes the remaining numbers; a left-out leading boolean (isdebug) is true
            boolean samples = types.length == 1 && types[0] == short[].class;
            // E.g. 'init Game' matches init(boolean, String) with skip 1, giving the values true
            // and 'Game'.
            int skip = types.length == args.length + 1 && types[0] == boolean.class ? 1 : 0;
            if (method.getName().equals(target.substring(dot + 1)) && (samples || types.length == args.length + skip)) {
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String arg = samples ? String.join(" ", args) : i < skip ? "true" : args[i - skip];
                    // The word 'activity' passes the running MainActivity instead of a converted
                    // value.
                    values[i] = arg.equals("activity") ? activity : value(types[i], arg);
                }
                method.setAccessible(true);
                // MainActivity methods run on the running activity, static methods get no
                // receiver, and other instance methods run on the class's getInstance() result.
                method.invoke(dot < 0 ? activity : Modifier.isStatic(method.getModifiers()) ? null : type.getMethod("getInstance").invoke(null), values);
                return;
            }
        }
        throw new NoSuchMethodException(target);
    }

    private static Object value(Class<?> type, String text) throws Exception {
        if (type == short[].class) {
            String[] samples = text.isEmpty() ? new String[0] : text.split(" ");
            short[] buffer = new short[samples.length];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = Short.parseShort(samples[i]);
            }
            return buffer;
        } else if (type == Map.class) {
            JSONObject json = new JSONObject(text);
            Map<String, Object> map = new HashMap<>();
            // Casting json::keys to Iterable lets the loop walk the keys; values keep their JSON
            // types, e.g. 1.99 stays a Double.
            for (String key : (Iterable<String>) json::keys) {
                map.put(key, json.get(key));
            }
            return map;
        }
        // Types other than int, boolean and String get a Double.
        return type == int.class ? (Object) Integer.valueOf(text) : type == boolean.class ? (Object) Boolean.valueOf(text)
                : type == String.class ? text : (Object) Double.valueOf(text);
    }
}
