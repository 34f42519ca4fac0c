/*
 * Shows today's devotional text, lets the user share it or hear it read aloud, and displays a
 * banner and a native ad. onCreate wires the views and click handlers and applies fixed colors and
 * sizes through atualizaDevocional. It then looks up the devotional for the current day and month
 * in the repository and fills the three text views. The share handlers read text back from those
 * views, while the listen handler reads the devocional field. The banner AdView and the
 * TextToSpeech engine are created here and released in the lifecycle callbacks.
 */
package br.com.garvotor.versiculosdabiblia.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import br.com.garvotor.versiculosdabiblia.R;
import br.com.garvotor.versiculosdabiblia.models.Devocional;
import br.com.garvotor.versiculosdabiblia.models.RepositorioDevocional;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ActivityDevocional extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();
    private boolean SHOW_ADS = true;
    /**
     * Created only in loadBanner, which runs after layout, so the lifecycle callbacks must check
     * it for null.
     */
    private AdView adView;
    private FrameLayout adContainerView;

    private TextView txtMensagem, txtReflexao, txtOracao, txtTituloDevocional;
    /**
     * Null until the day/month lookup in onCreate, and it stays null when no entry matches; the
     * listen button checks for that.
     */
    private Devocional devocional;

    private CardView cardViewDevocional;
    private LinearLayout linearLayout;

    private RepositorioDevocional repositorioDevocional;
    private TextAppearanceSpan textAppearanceSpanDouradoLido;
    /**
     * Created in onCreate, used only by the listen button, and stopped and shut down in onDestroy.
     */
    private TextToSpeech mTextToSpeech;
    private SharedPreferences mSharedPref;
    private FirebaseAnalytics mFirebaseAnalytics;
    private int corBranca, corPreta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devocional);

        adContainerView = findViewById(R.id.ad_view_container);
        // Posting defers loadBanner until the container has been laid out, so getAdSize can read
        // its real width instead of zero.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Devocional");

        // Attached in onCreate to the opening characters of the prayer.
        textAppearanceSpanDouradoLido = new TextAppearanceSpan(this, R.style.textoOracaoDevocionalDourado);
        repositorioDevocional = new RepositorioDevocional(this);

        mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Seta o text to speech da activity
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The init callback ignores its status; speak is only called later, from the listen
        // button.
        mTextToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

            }
        });
        mTextToSpeech.setSpeechRate(1f);
        txtMensagem = findViewById(R.id.txtMensagem);
        txtReflexao = findViewById(R.id.txtReflexao);
        txtOracao = findViewById(R.id.txtOracao);
        txtTituloDevocional = findViewById(R.id.txtTituloDevocional);

        linearLayout = findViewById(R.id.layout_devocional);
        cardViewDevocional = findViewById(R.id.cardDevocional);

        View fabCompartilhar = findViewById(R.id.fabCompartilharDevocional);
        fabCompartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is rebuilt from what the TextViews show at click time, and toString
                // drops the golden styling on the prayer.
                String textoTemp = "*Devocional do Dia* \uD83D\uDE4F\n\n" + txtMensagem.getText().toString() + "\n"
                        + txtReflexao.getText().toString() + "\n"
                        + txtOracao.getText().toString() + "\n\n*Baixe você também a  "
                        + getString(R.string.app_name) + "*\n\n"
                        + "https://app-links.example/devocional";

                // Every share button logs the same analytics SHARE event before sending, so all of
                // them are counted under one item id.
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "devocional_notificacao");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);

                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, textoTemp);
                    shareIntent.setType("text/plain");

                    // Wrapping the intent in a chooser lets the user pick any app that accepts
                    // plain text; any exception while starting it shows a toast.
                    startActivity(Intent.createChooser(shareIntent, "Compartilhar"));
                } catch (Exception ex) {
                    Toast.makeText(ActivityDevocional.this, "Erro ao compartilhar devocional!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same message as the first share button, except that the link follows on the same line
        // after a space.
        findViewById(R.id.btnCompartilharNoZap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textoTemp = "*Devocional do Dia* \uD83D\uDE4F\n\n" + txtMensagem.getText().toString() + "\n"
                        + txtReflexao.getText().toString() + "\n"
                        + txtOracao.getText().toString() + "\n\n*Baixe você também a  "
                        + getString(R.string.app_name) + "* "
                        + "https://app-links.example/devocional";
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "devocional_notificacao");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);

                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, textoTemp);
                    shareIntent.setType("text/plain");
                    // Limits the intent to the WhatsApp package; any exception while starting it
                    // is reported as WhatsApp not being installed.
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(shareIntent, "Compartilhar"));
                } catch (Exception ex) {
                    Toast.makeText(ActivityDevocional.this, "WhatsApp não instalado no dispostivo!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Differs from the first share button only in having a single line break before the link.
        findViewById(R.id.btnCompartilharFinal2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textoTemp = "*Devocional do Dia* \uD83D\uDE4F\n\n" + txtMensagem.getText().toString() + "\n"
                        + txtReflexao.getText().toString() + "\n"
                        + txtOracao.getText().toString() + "\n\n*Baixe você também a  "
                        + getString(R.string.app_name) + "*\n"
                        + "https://app-links.example/devocional";

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "devocional_notificacao");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);

                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, textoTemp);
                    shareIntent.setType("text/plain");

                    startActivity(Intent.createChooser(shareIntent, "Compartilhar"));
                } catch (Exception ex) {
                    Toast.makeText(ActivityDevocional.this, "Erro ao compartilhar devocional!", Toast.LENGTH_LONG).show();
                }
            }
        });

        FloatingActionButton fabOuvirDevocional = findViewById(R.id.fabOuvirDevocional);
        fabOuvirDevocional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "devocional_leitura");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tela");
                // Also logged as a SHARE event, but told apart by the devocional_leitura item id.
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);

                // The button toggles: a click while speaking stops playback. Otherwise the
                // message, reflection and prayer are joined with no separator and queued after
                // anything already pending.
                if (mTextToSpeech.isSpeaking()) {
                    mTextToSpeech.stop();
                } else {
                    if (devocional == null) {
                        Toast.makeText(ActivityDevocional.this, "Não foi possível encontrar o devocional desejado!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ActivityDevocional.this, "Você pode parar a leitura clicando novamente no botão de ouvir", Toast.LENGTH_LONG).show();
                        String textoFalado = devocional.getMensagem() + devocional.getReflexao() + devocional.getOracao();
                        mTextToSpeech.speak(textoFalado, TextToSpeech.QUEUE_ADD, null);
                    }
                }
            }
        });

        // Same WhatsApp-targeted share as btnCompartilharNoZap, but with a line break before the
        // link.
        findViewById(R.id.fabEnviaZap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textoTemp = "*Devocional do Dia* \uD83D\uDE4F\n\n" + txtMensagem.getText().toString() + "\n"
                        + txtReflexao.getText().toString() + "\n"
                        + txtOracao.getText().toString() + "\n\n*Baixe você também a  "
                        + getString(R.string.app_name) + "*\n"
                        + "https://app-links.example/devocional";
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "devocional_notificacao");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);

                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, textoTemp);
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(shareIntent, "Compartilhar"));
                } catch (Exception ex) {
                    Toast.makeText(ActivityDevocional.this, "WhatsApp não instalado no dispostivo!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Must run after the findViewById calls above, since it styles those views; it leaves
        // their text untouched.
        atualizaDevocional();
        Calendar calendar = GregorianCalendar.getInstance();
        int mes = calendar.get(Calendar.MONTH) + 1;
        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        // Day and month are passed unpadded, so day 5 of month 3 reaches the lookup as "5" and
        // "3".
        devocional = repositorioDevocional.encontraDevocionalByDiaMes(String.valueOf(dia), String.valueOf(mes));

        if (devocional != null) {
            SpannableString ss1 = new SpannableString(devocional.getOracao());
            // Styles the first six characters of the prayer with the golden text appearance; a
            // prayer shorter than six characters makes setSpan throw.
            ss1.setSpan(textAppearanceSpanDouradoLido, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtMensagem.setText(devocional.getMensagem());
            txtReflexao.setText(devocional.getReflexao());
            txtOracao.setText(ss1);
        } else {
            // When no devotional matches, the text views keep their layout text, and sharing still
            // sends whatever they show.
            Toast.makeText(this, "Não foi possível carregar o devocional corretamente.", Toast.LENGTH_SHORT).show();
        }

        LinearLayout containerBanner = findViewById(R.id.containerBannerNotificacaoDevocional);

        // Once the native ad loads, it is shown in the my_template TemplateView; no failure
        // listener is set.
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                TemplateView template = findViewById(R.id.my_template);
                template.setNativeAd(unifiedNativeAd);
            }
        });

        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    private void atualizaDevocional() {
        // Sets 26 sp text and dark-on-white colors for the title, the three text views, the layout
        // and the card, and stores the colors in corBranca and corPreta.
        corBranca = ContextCompat.getColor(this, R.color.branco);
        corPreta = ContextCompat.getColor(this, R.color.google_dark_bg);

        txtMensagem.setTextSize(26);
        txtReflexao.setTextSize(26);
        txtOracao.setTextSize(26);

        txtTituloDevocional.setTextColor(corPreta);
        txtTituloDevocional.setBackgroundColor(corBranca);

        txtMensagem.setTextColor(corPreta);
        txtMensagem.setBackgroundColor(corBranca);

        txtReflexao.setTextColor(corPreta);
        txtReflexao.setBackgroundColor(corBranca);

        txtOracao.setTextColor(corPreta);
        txtOracao.setBackgroundColor(corBranca);

        linearLayout.setBackgroundColor(corBranca);
        cardViewDevocional.setCardBackgroundColor(corBranca);
    }

    @Override
    public void onPause() {
        // Pauses the banner while the activity is hidden; adView may still be null if the posted
        // loadBanner has not run yet.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity after it has been paused.
     */
    @Override
    public void onResume() {
        // Resumes the banner paused in onPause; adView is null until loadBanner has run.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Stopping and then shutting down releases the speech engine, so reading does not go on
        // after the activity is gone.
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Replaces any earlier content of the container with a new AdView, sizes it to the container
     * width and requests an ad.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_devocional));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        // The size must be set before loadAd, and it depends on the container width, which the
        // post in onCreate makes available.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for an adaptive banner, so 1080 px at density
     * 2.75 gives 392 dp. If the container has not been laid out yet, its width is 0 and the full
     * screen width is used instead.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }
}
