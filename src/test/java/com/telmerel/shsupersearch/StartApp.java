/*
 * Walks the app's launch path in one test and prints each screen's class and visible texts to
 * standard output instead of asserting. The first launch follows SearchFirstActivity to the screen
 * it starts, moves that pager to page 3 and taps start. It then follows two more started screens
 * and waits until Helpers.seeded accepts the main screen before printing it. A second launch
 * prints the launcher and the next screen it starts.
 */
package com.telmerel.shsupersearch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerel.shsupersearch.AD.SearchFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a new user would (README: mvn -q test -Dtest=StartApp) and prints each screen
 * that opens with the texts it shows. Runs as a debug build.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sets the debuggable flag on the application info so the run behaves as a debug build.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        System.out.println("== start 1 (new install)");
        Activity guide = follow(launch());
        ((ViewPager) guide.findViewById(R.id.id_viewpager)).setCurrentItem(2);
        System.out.println("-- tap the start button on page 3");
        guide.findViewById(R.id.id_start).performClick();
        // Two hops: the screen the start button opens, then the one that screen starts, whose
        // controller is kept.
        ActivityController<Activity> main = Helpers.next(Helpers.next(guide).get());
        Helpers.waitFor(() -> Helpers.seeded(main.get()));
        print(main.get());
        System.out.println("== start 2");
        follow(launch());
    }

    private Activity launch() throws Exception {
        Activity launcher = Helpers.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SearchFirstActivity.class)).get();
        print(launcher);
        return launcher;
    }

    /** Opens the next screen that the given one started, and prints it. */
    private Activity follow(Activity from) throws Exception {
        Activity activity = Helpers.next(from).get();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        // A finishing screen is marked and its views are skipped; idle runs first so that posted
        // work shows in the printed tree.
        System.out.println("[screen] " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closes)" : ""));
        Helpers.idle();
        if (!activity.isFinishing()) {
            collect(activity.getWindow().getDecorView(), "  ");
        }
    }

    private static void collect(View view, String indent) {
        // A view that is not visible hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            String hint = textView.getHint() == null ? "" : textView.getHint().toString();
            if (!text.isEmpty() || !hint.isEmpty()) {
                // Text is flattened to one line, and an empty text with a hint prints the hint in
                // parentheses.
                System.out.println(indent + (text.isEmpty() ? "(" + hint + ")" : text.replace("\n", " ")));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed unchanged, so the output is flat rather than nested by
                // depth.
                collect(group.getChildAt(i), indent);
            }
        }
    }
}
