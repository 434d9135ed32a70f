// Stand-in for the Hyphenate chat SDK's EMClient (com.hyphenate.chat): no chat server can be reached here, so the logged-in
// user and the conversations are kept in memory in the app's process. The last login is kept in the app's private storage
// and taken back when the application sets the client up, as the real client logs back in by itself.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;

public class EMClient {
    // EMCallBack.onError 的错误码
    public static final int INVALID_USER_NAME_OR_PASSWORD = 101;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;

    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;
    private SharedPreferences store;

    public static EMClient getInstance() {
        return instance;
    }

    // 应用启动时调用一次：上次登录过、没退出的用户自动登录
    public synchronized void init(Context context, EMOptions options) {
        store = context.getSharedPreferences("hyphenate", Context.MODE_PRIVATE);
        currentUser = store.getString("user", null);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    // 当前登录的用户名，没登录时为 null
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    // 先登录的用户要先退出，别人才能登录
    public void login(String username, String password, EMCallBack callback) {
        int code = 0;
        synchronized (this) {
            // Any non-empty name and password logs in here, unlike the real client, which checks
            // them with the chat server.
            if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                code = INVALID_USER_NAME_OR_PASSWORD;
            } else if (currentUser != null) {
                code = USER_ALREADY_LOGIN;
            } else {
                currentUser = username;
                if (store != null) {
                    store.edit().putString("user", username).apply();
                }
            }
        }
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, code == USER_ALREADY_LOGIN ? "User is already logged in" : "Invalid user name or password");
        }
    }

    public synchronized void logout(boolean unbindToken) {
        currentUser = null;
        if (store != null) {
            store.edit().remove("user").apply();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        callback.onSuccess();
    }
}
