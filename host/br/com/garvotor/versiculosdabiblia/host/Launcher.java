/*
 * Starts the app headlessly in Robolectric as a standalone program, printing what it shows and
 * saving screenshots. main runs the nested JUnit class Host through JUnitCore, prints each failure
 * trace and exits with the run's status. Host.inicia starts the quotes server before any activity
 * is built. It then opens the manifest's launcher activity with abre and captures it with tela.
 * Next it advances the main looper 8.5 s so the splash starts its next activity, opens that one
 * too, and pumps the looper until the themes list has rows.
 */
package br.com.garvotor.versiculosdabiblia.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.garvotor.versiculosdabiblia.R;
import br.com.garvotor.versiculosdabiblia.Utilitario;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import quotesserver.QuotesServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric (`mvn -q test-compile exec:java`): the quotes server
 * stand-in, then the launcher activity of the manifest, the splash's 8.5 s, and MainActivity with
 * the themes list. Prints the titles shown and saves a screenshot of each screen under target/.
 */
public class Launcher {

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // Running Host as a test class lets the Robolectric runner and its annotations apply;
        // anything thrown in inicia comes back as a Failure instead of leaving main.
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Volley and Glide leave threads running, so the host ends the JVM itself.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes views draw real pixels into the screenshot bitmaps; the qualifiers fix
     * a 360x640 dp screen at xhdpi, so each PNG is 720x1280 px.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Host {

        @Test
        public void inicia() throws Exception {
            QuotesServer.inicia();
            Context context = RuntimeEnvironment.getApplication();
            // The intent is resolved from the manifest; with no launcher activity it is null and
            // abre fails on getComponent.
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = abre(launcher);
            tela(splash, "splash");

            // idleFor moves the paused looper's clock forward and runs every task due within 8500
            // ms, including the splash timer; getNextStartedActivity only records the intent, so
            // abre still has to build the activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
            Activity main = abre(shadowOf(splash).getNextStartedActivity());
            RecyclerView lista = main.findViewById(R.id.recycler_view);
            // At most 500 rounds of 20 ms (about 10 s), because the Volley answer arrives on
            // another thread and only reaches the adapter once idle runs it; if it never comes,
            // the run continues with an empty list.
            for (int i = 0; i < 500 && (lista.getAdapter() == null || lista.getChildCount() == 0); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Lets Glide bring the themes' images before the screenshot.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            System.out.println(main.getTitle());
            for (int i = 0; i < lista.getChildCount(); i++) {
                // Only rows currently attached are printed, so themes beyond the visible screen
                // are left out.
                System.out.println("  " + ((TextView) lista.getChildAt(i).findViewById(R.id.cat_name)).getText());
            }
            tela(main, "temas");
        }

        private static Activity abre(Intent intent) throws ClassNotFoundException {
            // Works for whatever activity the intent names; asSubclass throws ClassCastException
            // if the named class is not an Activity.
            Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume until it is visible, so
            // its views are laid out for the screenshot.
            return Robolectric.buildActivity(classe, intent).setup().get();
        }

        private static void tela(Activity activity, String nome) throws Exception {
            View decor = activity.getWindow().getDecorView();
            // The path is relative to the working directory, so target/ must already exist or
            // FileOutputStream throws; each run overwrites the file of the same name.
            try (FileOutputStream saida = new FileOutputStream("target/" + nome + ".png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                new Utilitario().getBitmapFromView(decor).compress(Bitmap.CompressFormat.PNG, 100, saida);
            }
            System.out.println("Tela salva: target/" + nome + ".png");
        }
    }
}
