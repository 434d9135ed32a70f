// Stand-in for the Hyphenate chat SDK's EMGroupManager (com.hyphenate.chat): this in-memory chat has no groups.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    // 没有群组，不用加载
    public void loadAllGroups() {
    }
}
