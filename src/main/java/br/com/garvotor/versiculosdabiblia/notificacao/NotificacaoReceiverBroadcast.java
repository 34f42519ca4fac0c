/*
 * Posts a fixed morning reminder notification each time the broadcast arrives, whatever the
 * incoming intent holds. onReceive passes a static title and text to showSmallNotification. On
 * Android O and later, that method registers the channel through NotificationChannelBibilia and
 * posts with the manager it returns; on older versions it uses the system NotificationManager
 * directly. Tapping the notification opens SplashActivity with the extra notificacao set to true.
 */
package br.com.garvotor.versiculosdabiblia.notificacao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.garvotor.versiculosdabiblia.R;
import br.com.garvotor.versiculosdabiblia.activities.SplashActivity;

public class NotificacaoReceiverBroadcast extends BroadcastReceiver {
    /**
     * Request code of the PendingIntent. With FLAG_UPDATE_CURRENT, later notifications reuse the
     * same PendingIntent and replace its extras instead of creating another.
     */
    private final int  SHOW_DEVOCIONAL_ACTIVITY_CODE  = 5;
    @Override
    public void onReceive(Context context, Intent intent) {
        //Aqui que vamos criar a notificação com texto e icono
        showSmallNotification(R.mipmap.ic_launcher_round, "Bom dia", "Leia o versículo uma oração do dia!",
                null,intent,context);
    }

    /**
     * iconeNotificacao is a resource ID that is decoded into the large icon; the small icon is
     * always ic_feedback.
     */
    private void showSmallNotification(int iconeNotificacao, String titulo, String mensagem,
                                       String urlArquivoImagem, Intent intent,
                                       Context context) {

        NotificationCompat.InboxStyle inboxStyle =   new NotificationCompat.InboxStyle();
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //Aqui vamos Atribuir os Estilos a Notificação
        inboxStyle.addLine(mensagem);

        // Stays null below O, where the final branch uses mNotificationManager instead. The two
        // version checks must agree, or notify would be called on null.
        NotificationManager notificationManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelBibilia notificationChannel = new NotificationChannelBibilia(context);
            notificationManager = notificationChannel.createNotificationChannelAndroidO();

        }


        Intent resultIntent = new Intent(context, SplashActivity.class);
        resultIntent.putExtra("notificacao", true);

        // CLEAR_TOP finishes any activities above an existing SplashActivity in the task before
        // delivering this intent.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,SHOW_DEVOCIONAL_ACTIVITY_CODE, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Priority, vibration (no delay, then 100 ms) and lights (3 s on, 3 s off) take effect
        // only before O; from O on, the channel's settings govern them. Auto-cancel removes the
        // notification when it is tapped.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                NotificationChannelBibilia.NOTIFICATION_CHANNEL_ID)
                .setVibrate(new long[]{0, 100}).setPriority(Notification.PRIORITY_DEFAULT).setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setLights(Color.BLUE, 3000, 3000)
                .setAutoCancel(true)
                .setContentTitle(titulo)
                .setContentIntent(resultPendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_feedback)
                .setStyle(inboxStyle)
                .setLargeIcon( BitmapFactory.decodeResource(context.getResources(),iconeNotificacao))
                .setContentText(mensagem);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(NotificationChannelBibilia.NOTIFICATION_CHANNEL_ID);

        }
        // The same tag and ID are used on every call, so a new broadcast replaces the previous
        // notification instead of adding another.
        int SMALL_NOTIFICATION_ID_AND = 1;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){

            notificationManager.notify(NotificationChannelBibilia.NOTIFICATION_CHANNEL_ID,
                    SMALL_NOTIFICATION_ID_AND, notificationBuilder.build());
        }else {
            // Notifica
            mNotificationManager.notify(NotificationChannelBibilia.NOTIFICATION_CHANNEL_ID,
                    SMALL_NOTIFICATION_ID_AND, notificationBuilder.build());
        }


    }
}
