// Stand-in for the Hyphenate chat SDK's EMCallBack (com.hyphenate): the outcome of a login, logout or sent message.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
