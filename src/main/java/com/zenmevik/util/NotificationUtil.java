/*
 * Posts one notification under a given id with a title, text, tap action, vibration and optional
 * sound. From Android 8 on, each call first registers a channel whose id is derived from the
 * sound. Older versions set the sound and vibration on the builder itself.
 */
package com.zenmevik.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

/**
 * Publica as notificações do app. Cada som tem seu canal, pois o som de um canal é fixo.
 */
public class NotificationUtil {

    public static void create(Context ctx, PendingIntent intent, String titulo, String mensagem, long[] vibrar, int id) {
        // With no sound, the plain "motoboy" channel is used.
        create(ctx, intent, titulo, mensagem, null, vibrar, id);
    }

    public static void create(Context ctx, PendingIntent intent, String titulo, String mensagem, Uri som, long[] vibrar, int id) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A sound whose last path segment is "alerta" uses the channel "motoboyalerta".
            String canal = som == null ? "motoboy" : "motoboy" + som.getLastPathSegment();
            // Creating a channel id that already exists leaves its sound and vibration unchanged.
            NotificationChannel channel = new NotificationChannel(canal, "Motoboy", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(som, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            channel.enableVibration(true);
            channel.setVibrationPattern(vibrar);
            nm.createNotificationChannel(channel);
            builder = new Notification.Builder(ctx, canal);
        } else {
            builder = new Notification.Builder(ctx).setSound(som).setVibrate(vibrar);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(titulo)
                .setContentText(mensagem)
                .setContentIntent(intent)
                .setAutoCancel(true);
        // Posting again with the same id replaces the earlier notification.
        nm.notify(id, builder.build());
    }
}
