package com.torterel.home.jinqiao;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own TabActivity, TabHost and TabSpec shadows fake the tabs and never start the tab activities: these
 * shadows, with no @Implementation of their own, let the real TabHost -> LocalActivityManager code run.
 * Register them all: @Config(shadows = {RealTabActivity.class, RealTabHost.class, RealTabSpec.class,
 * NoSdkSandboxActivities.class, ActivityWithRealParent.class}).
 */
public final class PassThroughTabShadows {
    private PassThroughTabShadows() {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * An empty shadow: every TabSpec call goes to the real class.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** A tab activity's getParent() is the mParent that Activity.attach() got from LocalActivityManager. */
    @Implements(Activity.class)
    public static class ActivityWithRealParent extends ShadowActivity {
        @RealObject
        private Activity realActivity;

        @Override
        @Implementation
        protected Activity getParent() {
            // Uses the shadow's parent when one is set; otherwise reads the real field set by
            // attach().
            Activity p = super.getParent();
            return p != null ? p : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /** SDK 34+ asks the package manager, which Robolectric's does not answer, whether a tab activity is an SDK sandbox's. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandboxActivities {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so every tab activity starts as an ordinary activity.
            return false;
        }
    }
}
