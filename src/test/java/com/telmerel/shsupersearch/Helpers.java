package com.telmerel.shsupersearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;

import com.telmerel.shsupersearch.Activity.SearchMainActivityNew;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Shared test helpers: waiting for background work and driving screens and dialogs. */
public final class Helpers {
    private Helpers() {
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Marks the app as a debug build: the code's own skip of the release signature check. */
    public static void debugBuild() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** Opens the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> open(Intent intent) throws Exception {
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    public static ActivityController<Activity> open(Class<? extends Activity> cls) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Opens the next screen that the given one started. */
    public static ActivityController<Activity> next(Activity from) throws Exception {
        return open(Shadows.shadowOf(from).getNextStartedActivity());
    }

    /** The main screen of a debug build, once it shows its first-run data. */
    public static ActivityController<Activity> openMain() throws Exception {
        debugBuild();
        final ActivityController<Activity> main = open(SearchMainActivityNew.class);
        waitFor(() -> seeded(main.get()));
        return main;
    }

    /** True once the main screen shows its first-run data. */
    public static boolean seeded(Activity main) {
        return main.findViewById(R.id.id_scrollview_layout).getVisibility() == View.VISIBLE;
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE / BUTTON_NEGATIVE) of the latest dialog. */
    public static void clickButton(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A part ("back", "title", "menu") of the screen's title bar. */
    public static View titleBar(Activity activity, String part) {
        return activity.findViewById(R.id.id_title_bar).findViewWithTag(part);
    }
}
