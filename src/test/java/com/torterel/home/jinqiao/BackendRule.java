package com.torterel.home.jinqiao;

import android.app.Activity;
import android.os.AsyncTask;

import com.torterel.home.jinqiao.task.UserLoginTask;
import com.torterel.home.jinqiao.util.SysConstant;

import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import backend.Backend;
import backend.State;

/** Runs the backend stand-in (stubs/server) for each test, with fresh state, and stops it after: @Rule public BackendRule backend = new BackendRule(); */
public class BackendRule extends ExternalResource {
    private Backend backend;

    @Override
    protected void before() throws Throwable {
        // Each test gets a newly started backend.
        backend = Backend.start();
        // the app keeps its login in static fields, which outlive a test
        SysConstant.isLogin = false;
        SysConstant.sessionId = "";
        // ButterKnife turns clicks off until the main looper runs its "enable again", which a test may not reach
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Override
    protected void after() {
        // the app's lists load one after another on AsyncTask's serial executor, which the tests share: let them end here
        Await.until(() -> ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") == null);
        // Stopped only after the queued tasks have ended, so none of them calls a stopped backend.
        backend.stop();
    }

    /** All that the stand-in holds, to set up or check. */
    public State state() {
        return backend.state;
    }

    /** The last SMS code made for the phone (Home/SendRegisterCode). */
    public String lastCode(String phone) {
        return state().lastCode(phone);
    }

    /** The stored records of a table. */
    public List<Map<String, String>> table(String name) {
        return state().table(name);
    }

    /** The first stored record of the table whose key holds the value, or null. */
    public Map<String, String> find(String table, String key, String value) {
        return state().find(table, key, value);
    }

    /** Logs the member in through the app's own login task, as LoginActivity does (the seeded 张三: 13800000001 / 123456). */
    public void login(Activity activity, String account, String password) {
        // An array, because the lambda can only capture an effectively final variable.
        boolean[] done = {false};
        new UserLoginTask(activity, result -> done[0] = true).execute(account, password);
        // Returns once the task's callback runs, whatever the result. A failed login does not
        // throw here.
        Await.until(() -> done[0]);
    }
}
