package com.milatec.android.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milatec.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the README gives it: Robolectric creates the Application from the manifest
 * (with the device stand-ins, see HostApplication), the manifest's launcher activity is started the
 * way the launcher starts it, and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts the launcher activity from the manifest and returns it, resumed and laid out. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Starts the activity the given one asked to start, as Android would, or null when it asked none:
     * the one it comes from is paused first and then stopped (its state saved unless it finishes).
     */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> target =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<?> left = from.isResumed() ? controller(from) : null;
        if (left != null) {
            left.pause();
        }
        Activity activity = Robolectric.buildActivity(target, intent).setup().get();
        if (left != null) {
            left.stop();
            if (!from.isFinishing()) {
                left.saveInstanceState(new Bundle());
            }
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Goes back to the screen below once the one started from it finished (its result, if any, handed
     * back): as Android does, the finished one is paused, the one below restarted and resumed, and the
     * finished one stopped and destroyed.
     */
    public static void back(Activity finished, Activity below) {
        ActivityController<?> top = controller(finished);
        if (finished.isResumed()) {
            top.pause();
        }
        controller(below).restart().resume();
        top.stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    private static ActivityController<?> controller(Activity activity) {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /** Runs the main looper until the condition holds, while the app's worker threads do their part. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Types the name and password into the login screen and presses its login button. */
    public static void login(Activity loginScreen, String name, String password) {
        ((EditText) loginScreen.findViewById(R.id.edit_text_user_name)).setText(name);
        ((EditText) loginScreen.findViewById(R.id.edit_text_password)).setText(password);
        loginScreen.findViewById(R.id.btn_login).performClick();
    }

    /** The visible texts and fields of the activity's window, one line each. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + "\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            boolean field = view instanceof EditText;
            if (field || text.getText().length() > 0) {
                out.append(field ? "[field " : "[").append(id).append("] ").append(text.getText());
                if (field && text.getHint() != null) {
                    out.append(" (").append(text.getHint()).append(")");
                }
                out.append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Prints the launcher screen. With -Duser=… -Dpassword=… it logs in with them as a user would,
     * and prints the screen that follows.
     */
    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println(screen(activity));
        String user = System.getProperty("user");
        if (user != null) {
            login(activity, user, System.getProperty("password", ""));
            long end = System.currentTimeMillis() + 10000;
            Activity following = null;
            while (following == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                following = next(activity);
            }
            System.out.println(screen(following == null ? activity : following));
        }
    }
}
