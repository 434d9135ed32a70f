/*
 * Posts a status-bar notification when the "data.key.message.enable" preference is on, which it is
 * when never set. Each call cancels all notifications this app has showing and posts the new one
 * under a random id, so at most one from this path stays visible. A click intent, given only
 * through the two-argument constructor, is wrapped in a PendingIntent; without one, tapping the
 * notification opens nothing.
 */
package com.torterel.home.jinqiao.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torterel.home.jinqiao.R;

import java.util.Random;

public class Notifier {
    /**
     * Seeded with the current time; supplies the notification ids.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    private NotificationManager notificationManager;
    private Context context;
    private Intent clickIntent = null;
    /**
     * Default small icon, replaceable through setNotificationIcon before notify is called.
     */
    private int notificationIcon = R.drawable.logo;

    public Notifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    public Notifier(Context context, Intent clickIntent) {
        this.context = context;
        this.clickIntent = clickIntent;
        notificationManager = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    public void notify(String title, String message) {
        if (isNotificationEnable()) {
            Notification.Builder notification = new Notification.Builder(context);
            notification.setContentTitle(title);
            notification.setContentText(message)
                    .setSmallIcon(getNotificationIcon());
            // Requests only the default lights, with no default sound or vibration.
            notification.setDefaults(Notification.DEFAULT_LIGHTS);
            notification.setWhen(System.currentTimeMillis());
            notification.setTicker(message);
            //需要设置PendingIntent状态（单参构造时没有点击意图，通知点了不打开界面）
            if (clickIntent != null) {
                clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                clickIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                clickIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent whose extras are replaced by the latest intent.
                notification.setContentIntent(PendingIntent.getActivity(context, 0,
                        clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            }

            // Removes earlier notifications before posting, whatever their ids.
            notificationManager.cancelAll();
            notificationManager.notify(Notifier.random.nextInt(),
                    notification.getNotification());
        }
    }

    private int getNotificationIcon() {
        return notificationIcon;
    }

    public void setNotificationIcon(int iconDrawableId) {
        this.notificationIcon = iconDrawableId;
    }

    private boolean isNotificationEnable() {
        // A missing preference counts as enabled.
        return DataUtil.getBoolean(context,
                "data.key.message.enable", true).booleanValue();
    }
}
