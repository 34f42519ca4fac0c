/*
 * Creates the app's notification channel on Android O and later and returns the
 * NotificationManager that registered it, or null on older versions. The public channel ID is
 * shared with the receiver, which builds and posts its notifications on this same channel.
 */
package br.com.garvotor.versiculosdabiblia.notificacao;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

public class NotificationChannelBibilia {

    private Context context;
    public final static String NOTIFICATION_CHANNEL_ID = "33221100";
    public final static String NOTIFICICATION_CHANNEL_NAME = "BIBLIA SAGRADA DA MULHER";
    public final static String NOTIFICICATION_CHANNEL_DESCRIPTION = "NOTIFICAÇÔES DA BIBLIA SAGRADA DA MULHER";
    public NotificationChannelBibilia(Context context) {
        this.context = context;
    }

    public NotificationManager createNotificationChannelAndroidO(){
        NotificationManager notificationManager =null;
        // Calling this again with the existing ID does not reset the user's changes to the
        // channel's importance and behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importancia = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICICATION_CHANNEL_NAME, importancia);
            notificationChannel.setDescription(NOTIFICICATION_CHANNEL_DESCRIPTION);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);


            // getSystemService(Class) needs API 23; the surrounding SDK check guarantees at least
            // API 26 here.
            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);


        }

        return notificationManager;
    }
}
