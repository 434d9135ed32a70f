/*
 * Starts Backend, finds the launcher activity through the package manager and launches it under
 * Robolectric with the pass-through tab shadows, so the tab activities are really created. It then
 * runs the main looper and prints the visible view tree. main runs this test through JUnitCore,
 * prints any failure traces and ends the JVM with a status that reflects the result. The backend
 * is stopped in finally, even when the launch throws.
 */
package com.torterel.home.jinqiao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;

/**
 * The start: runs the backend stand-in, launches the manifest's MAIN/LAUNCHER activity under Robolectric (with the
 * tab activities really created) and prints what its first screen shows. Run by `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PassThroughTabShadows.RealTabActivity.class, PassThroughTabShadows.RealTabHost.class,
        PassThroughTabShadows.RealTabSpec.class, PassThroughTabShadows.NoSdkSandboxActivities.class,
        PassThroughTabShadows.ActivityWithRealParent.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when the manifest has no MAIN/LAUNCHER
            // activity. The next line then throws and the test fails.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("[start] " + launch.getComponent().getClassName());
            // The class is loaded by name, so this runner follows whichever activity the manifest
            // names. setup() takes it through create, start and resume.
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            // 首页各项加载完
            Await.runFor(3000);
            dump(activity.getWindow().getDecorView(), "");
        } finally {
            backend.stop();
        }
    }

    // the views shown, with their ids and texts
    private static void dump(View v, String indent) {
        // Skips GONE and INVISIBLE views along with their whole subtrees.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (NO_ID is -1) have no resource name, so only positive ids are looked
        // up.
        String id = v.getId() > 0 ? " id=" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("[start] " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    // Robolectric's main thread does not end by itself: exit when done
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartApp.class);
        for (Failure f : r.getFailures()) {
            System.out.println("[start] failed: " + f.getTrace());
        }
        // Exits with 0 only when every test passed and with 1 otherwise.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
