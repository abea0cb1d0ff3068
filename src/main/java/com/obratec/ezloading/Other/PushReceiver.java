/*
 * Routes the two push broadcasts by action: a registration stores its id, and a message is stored
 * and then shown. The stored copy and the notification carry the same raw payload, so the tracking
 * screen gets the same data whether it is opened from the notification or later.
 */
package com.obratec.ezloading.Other;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obratec.ezloading.Activity.TrackingActivity;
import com.obratec.ezloading.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the push service's broadcasts. A registration id is kept under "regId", which Login and
 * Registration send to the server. A payload is kept under "message", where TrackingActivity
 * finds it when Track is pressed, and shown as a notification whose tap opens TrackingActivity
 * with it.
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "bookings";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Equality is tested on the constant, so a broadcast without an action matches neither
        // branch.
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            MySharedPref.saveData(context, "regId", intent.getStringExtra("registration_id"));
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            // The payload is stored before the notification is built, so the stored copy is there
            // by the time the notification can be tapped.
            String message = intent.getStringExtra(Config.EXTRA_MESSAGE);
            MySharedPref.saveData(context, "message", message);
            showNotification(context, message);
        }
    }

    private void showNotification(Context context, String message) {
        // The raw payload is the fallback text; a payload that is JSON with a "key" string shows
        // that value instead.
        String text = message;
        try {
            text = new JSONObject(message).getString("key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0 on; creating one again with an existing id keeps that
        // one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Bookings", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, TrackingActivity.class);
        intent.putExtra(Config.EXTRA_MESSAGE, message);
        // NEW_TASK is needed to start an activity from a receiver's context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and swaps in the
        // newest payload; the fixed id 1 makes each push replace the previous notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.map_truck_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
