package br.com.garvotor.versiculosdabiblia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import br.com.garvotor.versiculosdabiblia.activities.MainActivity;
import br.com.garvotor.versiculosdabiblia.activities.SplashActivity;
import br.com.garvotor.versiculosdabiblia.models.SQLiteHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import quotesserver.QuotesServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, from its launcher intent, against the quotes server stand-in.
 */
public final class App {

    private App() {
    }

    /**
     * The quotes server stand-in behind the proxy, and no SQLiteHelper left from another test: its
     * singleton would keep that test's application.
     */
    public static void prepara() throws Exception {
        QuotesServer.inicia();
        Field instance = SQLiteHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** SplashActivity with this intent, its 8.5 s, then the MainActivity that it opens. */
    public static MainActivity inicia(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The app from its start, with the themes on screen. */
    public static MainActivity inicia() throws InterruptedException {
        MainActivity main = inicia(launcher());
        aguarda(() -> lista(main).getChildCount() > 0);
        return main;
    }

    /** The list on screen: themes or verses. */
    public static RecyclerView lista(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    public static void aguarda(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condicao.getAsBoolean());
    }
}
