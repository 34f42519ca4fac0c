/*
 * Tests the daily reminder, the devotional screen, a day with no devotional and the utility and
 * database rules, all against the real BancoCompleto.db3. setUp resets the shared helper before
 * each test. The tests that read the database start the app first and then open the file directly
 * to compare its rows with what the screen shows. Today's row is picked from the current date, so
 * the expected texts change from day to day.
 */
package br.com.garvotor.versiculosdabiblia;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.garvotor.versiculosdabiblia.activities.ActivityDevocional;
import br.com.garvotor.versiculosdabiblia.activities.MainActivity;
import br.com.garvotor.versiculosdabiblia.models.RepositorioDevocional;
import br.com.garvotor.versiculosdabiblia.models.SQLiteHelper;
import br.com.garvotor.versiculosdabiblia.notificacao.NotificacaoReceiverBroadcast;
import br.com.garvotor.versiculosdabiblia.notificacao.NotificationChannelBibilia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevocionalTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Resetting the SQLiteHelper singleton gives each test a helper bound to its own
        // application instead of one left from an earlier test.
        App.prepara();
        app = RuntimeEnvironment.getApplication();
    }

    private SQLiteDatabase banco() {
        // OPEN_READWRITE without CREATE_IF_NECESSARY throws when the file is missing, so callers
        // start the app before calling this.
        return SQLiteDatabase.openDatabase(app.getDatabasePath("BancoCompleto.db3").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static String[] hoje() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 5 March gives {"5", "3"}, in the order of the DIA = ?
        // AND MES = ? placeholders.
        return new String[]{String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), String.valueOf(calendar.get(Calendar.MONTH) + 1)};
    }

    private static String texto(ActivityDevocional devocional, int id) {
        return ((TextView) devocional.findViewById(id)).getText().toString();
    }

    @Test
    public void lembreteDiarioAbreODevocional() throws Exception {
        MainActivity main = App.inicia();
        ShadowAlarmManager alarmes = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Taking the next alarm right after the start finds the one MainActivity scheduled in
        // onCreate.
        ShadowAlarmManager.ScheduledAlarm alarme = alarmes.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarme.getIntervalMs());
        assertTrue(alarme.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(NotificacaoReceiverBroadcast.class.getName(),
                shadowOf(alarme.operation).getSavedIntent().getComponent().getClassName());
        // Opening the app again replaces the alarm.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The second MainActivity builds the same PendingIntent, so the alarm is replaced and the
        // count stays at 1.
        assertEquals(1, alarmes.getScheduledAlarms().size());

        // fireAlarm sends the broadcast, and idle lets the receiver run on the main looper before
        // the notifications are read.
        alarmes.fireAlarm(alarmes.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notificacoes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notificacoes.size());
        Notification notificacao = notificacoes.get(0);
        assertEquals("Bom dia", notificacao.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotificationChannelBibilia.NOTIFICATION_CHANNEL_ID, notificacao.getChannelId());
        // Firing the alarm only posts the notification; no activity is started from it.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The tap goes through the splash to MainActivity, which opens the devotional.
        MainActivity aberta = App.inicia(shadowOf(notificacao.contentIntent).getSavedIntent());
        // The extra reaches MainActivity only if the splash passes it on to the intent it starts.
        assertTrue(aberta.getIntent().getBooleanExtra("notificacao", false));
        assertEquals(ActivityDevocional.class.getName(), shadowOf(aberta).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void devocionalDoDia() throws Exception {
        App.inicia(App.launcher());
        String mensagem, reflexao, oracao;
        try (SQLiteDatabase banco = banco();
             Cursor cursor = banco.rawQuery("SELECT MENSAGEM, REFLEXAO, ORACAO FROM devocional WHERE DIA = ? AND MES = ?", hoje())) {
            // moveToFirst is false when today has no row, which fails the test here instead of
            // later.
            assertTrue(cursor.moveToFirst());
            mensagem = cursor.getString(0);
            reflexao = cursor.getString(1);
            oracao = cursor.getString(2);
        }

        ActivityDevocional devocional = Robolectric.buildActivity(ActivityDevocional.class).setup().get();
        // Idle runs any work the activity posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Devocional", ((Toolbar) devocional.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(mensagem, texto(devocional, R.id.txtMensagem));
        assertEquals(reflexao, texto(devocional, R.id.txtReflexao));
        assertEquals(oracao, texto(devocional, R.id.txtOracao));
        Spanned oracaoMostrada = (Spanned) ((TextView) devocional.findViewById(R.id.txtOracao)).getText();
        // The first TextAppearanceSpan in the prayer text must cover exactly characters 0 to 6.
        TextAppearanceSpan dourado = oracaoMostrada.getSpans(0, oracao.length(), TextAppearanceSpan.class)[0];
        assertEquals(0, oracaoMostrada.getSpanStart(dourado));
        assertEquals(6, oracaoMostrada.getSpanEnd(dourado));

        devocional.findViewById(R.id.fabOuvirDevocional).performClick();
        TextToSpeech leitor = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The spoken text is the three texts joined with no separator.
        assertEquals(mensagem + reflexao + oracao, shadowOf(leitor).getLastSpokenText());

        devocional.findViewById(R.id.fabCompartilharDevocional).performClick();
        // The started activity is a chooser, and EXTRA_INTENT holds the share intent it wraps.
        Intent compartilhar = shadowOf(devocional).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text must open with the fixed heading, a blank line, the message and a line break.
        assertTrue(compartilhar.getStringExtra(Intent.EXTRA_TEXT).startsWith("*Devocional do Dia* \uD83D\uDE4F\n\n" + mensagem + "\n"));

        devocional.findViewById(R.id.btnCompartilharNoZap).performClick();
        Intent zap = shadowOf(devocional).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The third button sends the share to one app by package name.
        assertEquals("com.whatsapp", zap.getPackage());
    }

    @Test
    public void diaSemDevocionalAvisa() throws Exception {
        App.inicia(App.launcher());
        try (SQLiteDatabase banco = banco()) {
            // Only today's row is deleted, so the screen finds nothing while the rest of the table
            // stays.
            banco.delete("devocional", "DIA = ? AND MES = ?", hoje());
        }

        ActivityDevocional devocional = Robolectric.buildActivity(ActivityDevocional.class).setup().get();
        assertEquals("Não foi possível carregar o devocional corretamente.", ShadowToast.getTextOfLatestToast());
        // With no row the message view stays empty.
        assertEquals("", texto(devocional, R.id.txtMensagem));

        devocional.findViewById(R.id.fabOuvirDevocional).performClick();
        // The read-aloud button reports the missing devotional with its own toast.
        assertEquals("Não foi possível encontrar o devocional desejado!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void regrasDoUtilitarioEContagemDoBanco() throws Exception {
        // With null as the third argument "..." is still appended: max 8 keeps 5 characters plus
        // the 3 dots; a 10-character text at max 10 is returned unchanged and a null text gives
        // null.
        assertEquals("12345...", Utilitario.ellipsize("1234567890", 8, null));
        assertEquals("1234567890", Utilitario.ellipsize("1234567890", 10, "..."));
        assertNull(Utilitario.ellipsize(null, 8, "..."));
        // GregorianCalendar months are zero-based, so 2 is March: day and month are padded to two
        // digits, the minute too, the hour is not.
        assertEquals("05/03/2020 9:07", Utilitario.dataAtualCalendario(new GregorianCalendar(2020, 2, 5, 9, 7)));
        assertEquals("25/12/2020 18:30", Utilitario.dataAtualCalendario(new GregorianCalendar(2020, 11, 25, 18, 30)));

        // A copy that fails leaves no file behind, so the next start copies again.
        Context semBanco = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // getInstance builds a new helper here because setUp cleared the singleton.
        SQLiteHelper.getInstance(semBanco).prepareDataBase();
        assertFalse(app.getDatabasePath("BancoCompleto.db3").exists());

        // Clears the singleton again so the next getInstance binds to the real application instead
        // of semBanco.
        App.prepara();
        SQLiteHelper.getInstance(app).prepareDataBase();
        // 366 rows, one for each day of a leap year.
        assertEquals(366, new RepositorioDevocional(app).quantidadeRegistros());
    }
}
