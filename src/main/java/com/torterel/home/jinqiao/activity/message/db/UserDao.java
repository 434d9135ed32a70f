/*
 * Stores chat contacts in the chat_contacts SharedPreferences, one entry per username. Each
 * entry's value is a JSON object holding nick, avatar and initialLetter. saveContact writes or
 * overwrites an entry synchronously with commit. getContactList reads every entry back into
 * EaseUser objects keyed by username.
 */
package com.torterel.home.jinqiao.activity.message.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.easeui.domain.EaseUser;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天联系人（好友）：按用户名（会员 ID）保存昵称、头像和首字母，聊天列表据此显示对方
 */
public class UserDao {
    private final Context context;

    // 可在 Activity 的字段初始化时创建：用到时才打开存储
    public UserDao(Context context) {
        this.context = context;
    }

    /**
     * The preferences are fetched on each call, not in the constructor, so no Context work happens
     * at creation.
     */
    private SharedPreferences contacts() {
        return context.getSharedPreferences("chat_contacts", Context.MODE_PRIVATE);
    }

    // 保存或更新一个联系人
    public void saveContact(EaseUser user) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("nick", user.getNick());
        map.put("avatar", user.getAvatar());
        map.put("initialLetter", user.getInitialLetter());
        // Saving the same username again replaces the earlier entry.
        contacts().edit().putString(user.getUsername(), ToolUtil.mapToJson(map)).commit();
    }

    // 全部联系人，按用户名
    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<String, EaseUser>();
        for (Map.Entry<String, ?> e : contacts().getAll().entrySet()) {
            // Every stored value must be a JSON string in the form that saveContact writes.
            Map<String, String> map = ToolUtil.jsonToMap((String) e.getValue());
            EaseUser user = new EaseUser(e.getKey());
            user.setNick(map.get("nick"));
            user.setAvatar(map.get("avatar"));
            user.setInitialLetter(map.get("initialLetter"));
            users.put(e.getKey(), user);
        }
        return users;
    }
}
