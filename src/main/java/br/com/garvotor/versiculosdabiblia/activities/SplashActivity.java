/*
 * Shows a full-screen splash while the local database is prepared and an interstitial ad loads,
 * then opens MainActivity after an 8500 ms timer. When the timer fires, a loaded ad is shown and
 * navigation waits for onAdClosed; if no ad is loaded, MainActivity starts at once. Both paths
 * pass on the "notificacao" boolean extra only when the launching intent has it, and both clear
 * the task so the splash is not left behind. onStop cancels the timer and onRestart posts it
 * again.
 */
package br.com.garvotor.versiculosdabiblia.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.garvotor.versiculosdabiblia.R;
import br.com.garvotor.versiculosdabiblia.models.SQLiteHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.GregorianCalendar;

public class SplashActivity extends AppCompatActivity {

    /**
     * Log tag taken from the runtime class name and used by every ad callback's log line.
     */
    public final String TAG_NAME = getClass().getSimpleName();

    ImageView logo_splash;

    //duração da tela de splash
    private static int SPLASH_TIME_OUT = 8500;

    View mContentView;

    // The timer that leaves the splash. It is removed when the screen stops and started again when
    // the screen comes back, so it never fires behind another app or after Back.
    private final Handler handler = new Handler();
    /**
     * Built in onCreate and kept as a field so onStop and onRestart remove and re-post the same
     * Runnable object, which is how removeCallbacks finds it.
     */
    private Runnable abreApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //inicializando banco
        SQLiteHelper db = SQLiteHelper.getInstance(this);
        // Runs inside onCreate on the main thread, so the splash is not drawn until this call
        // returns.
        db.prepareDataBase();

        mContentView = findViewById(R.id.splash);

        // The immersive flags are applied only on KitKat and later; older versions keep the normal
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            mContentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // para Imersão
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // para Imersão
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);// para Imersão

        // Declared final so the ad listener and the timer Runnable, both anonymous inner classes,
        // can use it.
        final InterstitialAd mInterstitialAdPosSplash = new InterstitialAd(this);

        final AdRequest.Builder adRequest = new AdRequest.Builder();

        mInterstitialAdPosSplash.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAdPosSplash.loadAd(adRequest.build());

        mInterstitialAdPosSplash.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e(TAG_NAME, "Banner intersticial carregado");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.e(TAG_NAME, "Banner intersticial impresso");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e(TAG_NAME, "Banner intersticial left aplication");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                String msg = "";

                // Only four known codes get a message; any other code logs an empty message
                // followed by the current time.
                switch (i) {

                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        msg = "Something happened internally; for instance, an invalid response was received from the ad server.";
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        msg = "The ad request was invalid; for instance, the ad unit ID was incorrect.";
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        msg = "The ad request was unsuccessful due to network connectivity.";
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        msg = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
                        break;
                }

                Log.e(TAG_NAME, "Falhou ao carregar banner intersticial: " + msg + " " +
                        GregorianCalendar.getInstance().getTime().toString());
            }

            @Override
            public void onAdClosed() {
                // On the ad path, navigation happens only here, after the user closes the ad, so
                // MainActivity does not start while the interstitial is on screen.
                super.onAdClosed();
                // Code to be executed when the interstitial ad is closed.
                Intent i = new Intent(SplashActivity.this, MainActivity.class);

                if (getIntent().hasExtra("notificacao")) {
                    i.putExtra("notificacao", getIntent().getBooleanExtra("notificacao", false));
                }

                // CLEAR_TASK together with NEW_TASK empties the current task before MainActivity
                // starts, so Back from MainActivity does not return to the splash.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(i);

            }

        });

        // This method will be executed once the timer is over
        abreApp = new Runnable() {

            @Override
            public void run() {

                // When the timer fires, a ready ad is shown and navigation passes to onAdClosed;
                // otherwise the app opens directly, so a slow or failed ad load does not delay
                // entry past the timer.
                if (mInterstitialAdPosSplash.isLoaded()) {
                    mInterstitialAdPosSplash.show();
                } else {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);

                    if (getIntent().hasExtra("notificacao")) {
                        i.putExtra("notificacao", getIntent().getBooleanExtra("notificacao", false));
                    }

                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(i);
                }
            }
        };
        handler.postDelayed(abreApp, SPLASH_TIME_OUT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(abreApp);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The timer restarts with the full 8500 ms, not the time left: leaving at 6000 ms and
        // coming back means another 8500 ms wait.
        handler.postDelayed(abreApp, SPLASH_TIME_OUT);
    }

}
