/*
 * Runs a script of calls against the app's React Native modules under Robolectric, playing both
 * the JavaScript side and the device. run reads each line and passes it to call, which either
 * invokes a module's @ReactMethod by reflection or sends an action to the open mini-program page.
 * After that, playAndroid starts whatever activities were requested, feeds results back, grants
 * permissions, confirms dialogs and collects toasts. The unit tests reuse the same instance
 * methods, and they share the static H5Activity.topPage and the context's emitted list with this
 * class.
 */
package com.evlenia.notarybox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: plays React Native's part for the call file named by -Dcalls (examples/calls.txt).
 * A line "Module.method [JSON arguments]" calls that @ReactMethod of the module NotaryBoxPackage
 * made, a line "tiny.action {JSON}" is a mini-program call through the open container page.
 * After each line it plays Android and the user, and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class NotaryBoxExample {

    /** The promise that the example hands to a module: keeps its last outcome. */
    public static class Answer implements Promise {
        /**
         * Set only by resolve, so it stays null after a reject or while the promise is still
         * unsettled.
         */
        public Object value;
        /**
         * Starts as "pending" and is overwritten on every settle, so tests can compare it to
         * "pending" to show that nothing has settled yet.
         */
        public String last = "pending";

        @Override
        public void resolve(Object value) {
            this.value = value;
            last = "resolve " + value;
        }

        @Override
        public void reject(String code, String message) {
            last = "reject " + code + " " + message;
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            // The throwable is dropped, so both reject forms produce the same text.
            reject(code, message);
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so the modules have a live
     * activity to start others from.
     */
    public final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    public final ReactApplicationContext context = new ReactApplicationContext(host.getApplication());
    public final List<NativeModule> modules;
    /**
     * The last permission request already answered; getLastRequestedPermission keeps returning the
     * same request, and without this it would be granted again in every round.
     */
    private ShadowActivity.PermissionsRequest answeredRequest;

    public NotaryBoxExample() {
        // topPage is static and would otherwise carry over from an earlier instance in the same
        // JVM.
        H5Activity.topPage = null; // a new start: no mini program is open
        // Resumed before the modules are built so they see host as the current activity; a test
        // that later passes null leaves them without one.
        context.onHostResume(host);
        modules = new NotaryBoxPackage().createNativeModules(context);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        // get() throws NoSuchElementException when no module has that name.
        return (T) modules.stream().filter(m -> m.getName().equals(name)).findFirst().get();
    }

    /** Calls the line's method; returns the Answer handed to it, if it takes one. */
    public Answer call(String line) throws Exception {
        // The line is split only at the first space, so JSON that contains spaces stays whole; for
        // example "CAManager.initApi [{...}]" gives the target CAManager and initApi.
        String[] parts = line.split(" ", 2);
        String[] target = parts[0].split("\\.");
        if (target[0].equals("tiny")) {
            JSONObject param = parts.length > 1 ? JSON.parseObject(parts[1]) : new JSONObject();
            // Requires a page opened by an earlier line, because topPage is read without a null
            // check; the printed boolean says whether the page consumed the action.
            System.out.println("  consumed: " + H5Activity.topPage.call(target[1], param));
            return null;
        }
        JSONArray args = parts.length > 1 ? JSON.parseArray(parts[1]) : new JSONArray();
        NativeModule module = module(target[0]);
        // getMethods also lists inherited public methods, and the first one with a matching name
        // and @ReactMethod is taken, so overloads are not told apart.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(target[1]) && method.isAnnotationPresent(ReactMethod.class)) {
                Answer answer = null;
                // Each parameter takes the JSON element at its own index: a Promise gets a fresh
                // Answer, a ReadableMap gets that element as a native map, and any other type gets
                // the parsed value unchanged.
                Object[] values = new Object[method.getParameterCount()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    values[i] = type == Promise.class ? (answer = new Answer())
                            : type == ReadableMap.class ? Arguments.makeNativeMap(args.getJSONObject(i)) : args.get(i);
                }
                // The method runs synchronously, so a module that settles later leaves the Answer
                // at "pending" until playAndroid drives the rest.
                method.invoke(module, values);
                return answer;
            }
        }
        // Also thrown when the name exists but lacks @ReactMethod.
        throw new IllegalArgumentException("no such method: " + parts[0]);
    }

    /**
     * Plays Android and the user: starts each started activity (as the media device for audio),
     * hands a result to onActivityResult, waits for a PDF's pages, grants the container's permission
     * request and confirms an open dialog.
     */
    public List<String> playAndroid() throws Exception {
        List<String> seen = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        // Each poll removes one started activity from the host's queue, so the loop ends once all
        // of them are handled.
        while ((started = shadowOf(host).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            if (intent.getComponent() == null) {
                continue; // Android's own permission dialog: answered below
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (type == AudioActivity.class) {
                // Registers the URL with the shadow player as media 1000 ms long with no
                // preparation delay, which lets prepareAsync succeed; this has to happen before
                // the activity's onCreate sets the data source.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("audioUrl")),
                        new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            seen.add("started " + type.getSimpleName() + " " + intent.getExtras() + (intent.getData() == null ? "" : " " + intent.getData()));
            if (activity instanceof PdfActivity) {
                // Waits at most 500 × 10 ms = 5 s while the PdfLoad thread works, idling the main
                // looper so its runOnUiThread posts run, and stops once pages appear or a failure
                // toast shows.
                for (int i = 0; i < 500 && ((PdfActivity) activity).pages.getChildCount() == 0 && ShadowToast.getLatestToast() == null; i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                seen.add("pages shown: " + ((PdfActivity) activity).pages.getChildCount());
            }
            if (activity instanceof AudioActivity) {
                // Idling delivers the prepared callback, which starts the player before its state
                // is read.
                shadowOf(Looper.getMainLooper()).idle();
                seen.add("player: " + shadowOf(((AudioActivity) activity).player).getState());
            }
            // A plain start reports a negative request code and gets no result; otherwise the
            // activity's result is passed through the context so the module waiting on that code
            // can settle its promise.
            if (started.requestCode >= 0) {
                ShadowActivity result = shadowOf(activity);
                seen.add("result " + started.requestCode + ": " + result.getResultCode());
                context.onActivityResult(host, started.requestCode, result.getResultCode(), result.getResultIntent());
            }
        }
        // Only the open page's most recent request is checked, and it is granted once.
        if (H5Activity.topPage != null) {
            Activity page = H5Activity.topPage.getActivity();
            ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
            if (request != null && request != answeredRequest) {
                answeredRequest = request;
                seen.add("permission granted: " + String.join(",", request.requestedPermissions));
                shadowOf(host.getApplication()).grantPermissions(request.requestedPermissions);
                // A single GRANTED entry is passed, whatever number of permissions was requested.
                page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[] {PackageManager.PERMISSION_GRANTED});
            }
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            seen.add("dialog confirmed: " + shadowOf(dialog).getTitle());
            // The positive button is clicked only while the latest dialog is still showing, so a
            // dialog confirmed in an earlier round is not clicked again.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The final idle runs callbacks posted by the clicks and results above, such as a promise
        // settling.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() != null) {
            seen.add("toast: " + ShadowToast.getTextOfLatestToast());
            // The toast record is cleared so the next round reports only its own toast.
            ShadowToast.reset();
        }
        return seen;
    }

    @Test
    public void run() throws Exception {
        // The script path comes from the calls system property; blank lines and lines starting
        // with # are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Sizes are recorded before the call, so only events and messages produced by this
            // line are printed.
            int emitted = context.emitted.size();
            H5Page page = H5Activity.topPage;
            int received = page == null ? 0 : page.received.size();
            Answer answer = call(line);
            for (String seen : playAndroid()) {
                System.out.println("  " + seen);
            }
            if (answer != null) {
                System.out.println("  " + answer.last);
            }
            for (Object event : context.emitted.subList(emitted, context.emitted.size())) {
                System.out.println("  to JS: " + event);
            }
            if (H5Activity.topPage != null) {
                List<String> sent = H5Activity.topPage.received;
                // If the call opened a different page, every message on it is new, so printing
                // starts at index 0.
                for (String data : sent.subList(H5Activity.topPage == page ? received : 0, sent.size())) {
                    System.out.println("  to the mini program: " + data);
                }
            }
        }
    }
}
