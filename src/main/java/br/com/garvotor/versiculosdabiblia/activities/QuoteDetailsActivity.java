/*
 * Shows one quote passed in the launching intent's "content" extra and lets the user copy it,
 * share it, or toggle it as a favourite, with a native ad below. onCreate binds the views, sends
 * all five icon taps to one listener, sets the favourite icon from stored state, then starts the
 * ad load. The copy path and the three share paths all append the same download footer to the
 * quote text. Favourites are kept as a JSON array of quote strings under the "content" key of the
 * "PREFERENCES_NAME" preferences; CheckFav reads it and addToFav rewrites it.
 */
package br.com.garvotor.versiculosdabiblia.activities;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.garvotor.versiculosdabiblia.GDPR;
import br.com.garvotor.versiculosdabiblia.R;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class QuoteDetailsActivity extends AppCompatActivity {

    TextView quote_content_full;
    ImageView whatsapp, email, copy, share, fav;
    RelativeLayout relativeLayout;
    /**
     * Kept so the click handlers and the favourite methods read the same "content" extra; it stays
     * null until onCreate assigns it, so nothing that uses it may run earlier.
     */
    Intent QIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_details);

        QIntent = getIntent();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.app_name));

        quote_content_full = findViewById(R.id.quote_content_full);
        // This string is also the key every button acts on, so what is shown is exactly what gets
        // copied, shared or stored as a favourite.
        quote_content_full.setText(getIntent().getStringExtra("content"));

        whatsapp = findViewById(R.id.whatsapp);
        email = findViewById(R.id.email);
        copy = findViewById(R.id.copy);
        share = findViewById(R.id.share);
        fav = findViewById(R.id.fav);

        whatsapp.setOnClickListener(clickListener);
        email.setOnClickListener(clickListener);
        copy.setOnClickListener(clickListener);
        share.setOnClickListener(clickListener);
        fav.setOnClickListener(clickListener);

        relativeLayout = findViewById(R.id.relativeLayout);

        // Must come after fav is bound above, because CheckFav sets that view's icon.
        CheckFav();

        final TemplateView template = findViewById(R.id.my_template);
        // The native ad unit ID comes from a string resource; the template view is made visible
        // only once an ad arrives.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.admobd_native_versiculo))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The background colour comes from the google_light_bg resource and is
                        // wrapped in a style built anew for each loaded ad.
                        ColorDrawable background = new ColorDrawable(ContextCompat.getColor(QuoteDetailsActivity.this.getApplicationContext(), R.color.google_light_bg));

                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();

                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                        template.setVisibility(View.VISIBLE);

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // INVISIBLE rather than GONE, so the template keeps its layout space after
                        // a failed load.
                        template.setVisibility(View.INVISIBLE);
                    }
                })
                .build();
        // Loading starts last, after the template and both callbacks are set up.
        adLoader.loadAd(GDPR.getAdRequest(this));
    }

    /**
     * One listener serves all five icons and dispatches by view ID; every action except the
     * favourite toggle re-reads the quote text from QIntent.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on a view whose ID is not listed falls through and does nothing.
            switch (v.getId()) {
                case R.id.copy:
                    copyQuote(QIntent.getStringExtra("content"));
                    break;
                case R.id.share:
                    shareChoose(QIntent.getStringExtra("content"));
                    break;
                case R.id.email:
                    shareToGMAIL(QIntent.getStringExtra("content"));
                    break;
                case R.id.whatsapp:
                    shareToWhatsapp(QIntent.getStringExtra("content"));
                    break;
                case R.id.fav:
                    addToFav();
                    break;
            }

        }
    };

    /**
     * Sends the quote as plain text to one fixed package, with the footer added: a quote "X"
     * becomes "X", a blank line, "Download " plus the app name, a new line, then the store link.
     */
    private void shareToWhatsapp(String textToShare) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Pinning the package skips the chooser; if that app is not installed, startActivity
        // throws ActivityNotFoundException, which is caught below and shown as a toast.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                textToShare
                        + "\n\n"
                        + "Download "
                        + getResources().getString(R.string.app_name)
                        + "\n"
                        + "https://play.google.com/store/apps/details?id=br.com.garvotor.versiculosdabiblia");
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(QuoteDetailsActivity.this, "Whatsapp não instalado.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the same text as shareToWhatsapp but sets no package, so the system chooser titled
     * "Enviar via..." lists the apps that accept plain text.
     */
    private void shareChoose(String textToShare) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                textToShare
                        + "\n\n"
                        + "Download "
                        + getResources().getString(R.string.app_name)
                        + "\n"
                        + "https://play.google.com/store/apps/details?id=br.com.garvotor.versiculosdabiblia");
        startActivity(Intent.createChooser(shareIntent, "Enviar via..."));

    }

    /**
     * Opens a compose screen in one fixed mail package, with the app name plus " - Temas da
     * Bíblia" as the subject and the footer-appended quote as the body.
     */
    private void shareToGMAIL(String textToShare) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setPackage("com.google.android.gm");
        // The message/rfc822 type plus the package aims at a mail app; if that app is missing,
        // ActivityNotFoundException is caught below and reported by a toast.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - Temas da Bíblia");
        emailIntent.putExtra(Intent.EXTRA_TEXT, textToShare
                + "\n\n"
                + "Download "
                + getResources().getString(R.string.app_name)
                + "\n"
                + "https://play.google.com/store/apps/details?id=br.com.garvotor.versiculosdabiblia");

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(QuoteDetailsActivity.this, "Gmail não instalado.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Puts the quote and footer on the system clipboard as plain text under a fixed label,
     * replacing the previous clip, then confirms with a toast.
     */
    private void copyQuote(String textToCopy) {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Versículos da Bíblia por Temas",
                textToCopy
                        + "\n\n"
                        + "Download "
                        + getResources().getString(R.string.app_name)
                        + "\n"
                        + "https://play.google.com/store/apps/details?id=br.com.garvotor.versiculosdabiblia");
        clipboard.setPrimaryClip(clip);
        Toast.makeText(QuoteDetailsActivity.this, "Versículo copiado", Toast.LENGTH_SHORT).show();

    }

    /**
     * Sets the filled heart only when the stored list contains the exact current quote string; a
     * missing key and a list without the quote both give the outline icon.
     */
    private void CheckFav() {

        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        // The whole favourites list is one JSON string; null here means nothing has been saved
        // yet.
        String favoritosSalvos = sharedPreferences.getString("content", null);

        if (favoritosSalvos != null) {
            java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            Gson gson = new Gson();

            // The TypeToken tells Gson to rebuild an ArrayList<String>, because a plain
            // ArrayList.class would lose the element type.
            ArrayList<String> listaDeFavoritos = gson.fromJson(favoritosSalvos, type);

            // Matching uses String.equals on the full quote text, so a quote that differs even in
            // whitespace counts as a different favourite.
            if (listaDeFavoritos.contains(QIntent.getStringExtra("content")))
                fav.setImageResource(R.drawable.ic_favorite_filled);
            else
                fav.setImageResource(R.drawable.ic_favorite);
        } else {
            fav.setImageResource(R.drawable.ic_favorite);
        }

    }

    /**
     * Toggles the current quote in the stored list, then updates the icon and shows a snackbar so
     * the screen matches what CheckFav would show. With stored ["A","B"] and quote "B", the list
     * becomes ["A"], the outline icon is set and "Favorito Removido" is shown. With quote "C" it
     * becomes ["A","B","C"] and the filled icon is set.
     */
    private void addToFav() {

        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        String favoritosSalvos = sharedPreferences.getString("content", null);
        // Starts as the "added" message; only the removal branch replaces it.
        String Msgsnackbar = "Adicionado aos Favoritos!";

        if (favoritosSalvos != null) {
            java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            Gson gson = new Gson();

            ArrayList<String> listaDeFavoritos = gson.fromJson(favoritosSalvos, type);
            //Verificando se ele ja tem essa string
            if (listaDeFavoritos.contains(QIntent.getStringExtra("content"))) {
                // remove(Object) drops only the first equal entry; since this method adds a quote
                // only when it is absent, the list holds at most one copy of it.
                listaDeFavoritos.remove(QIntent.getStringExtra("content"));
                //Se chegar tenta salvar

                SharedPreferences.Editor editorShared = sharedPreferences.edit();
                String favoritosJson = new Gson().toJson(listaDeFavoritos);

                editorShared.putString("content", favoritosJson);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later CheckFav already sees the new list.
                editorShared.apply();
                fav.setImageResource(R.drawable.ic_favorite);
                Msgsnackbar = "Favorito Removido";
            } else {
                listaDeFavoritos.add(QIntent.getStringExtra("content"));
                //Se chegar tenta salvar

                SharedPreferences.Editor editorShared = sharedPreferences.edit();
                String favoritosJson = new Gson().toJson(listaDeFavoritos);

                editorShared.putString("content", favoritosJson);
                editorShared.apply();
                fav.setImageResource(R.drawable.ic_favorite_filled);
            }
        } else {
            // First favourite ever: a new one-item list is stored, which creates the key.
            ArrayList<String> listaDeFavoritos = new ArrayList<>();
            listaDeFavoritos.add(QIntent.getStringExtra("content"));

            SharedPreferences.Editor editorShared = sharedPreferences.edit();
            String favoritosJson = new Gson().toJson(listaDeFavoritos);

            editorShared.putString("content", favoritosJson);
            editorShared.apply();
            fav.setImageResource(R.drawable.ic_favorite_filled);
        }

        //Setando SnackBar com a Msg de adicionado ou removido
        final Snackbar snackbar = Snackbar.make(relativeLayout, Msgsnackbar, Snackbar.LENGTH_LONG);

        // The "Ok" action only dismisses the snackbar; the final local lets the inner listener
        // refer to it.
        snackbar.setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the action bar acts like Back and finishes this screen; returning true marks the
        // event as handled.
        onBackPressed();
        return true;
    }
}
