/*
 * Robolectric tests that drive one verse card in the main list and the details screen it opens.
 * They check the favourite toggle, the copy and share actions, the toasts, the snackbar and
 * navigation. Each test gets a MainActivity from App.inicia and reaches the card through
 * cartaoDoVersiculo. Favourites are checked as the JSON array text stored under "content" in the
 * "PREFERENCES_NAME" preferences. The details activity is built from the intent the card click
 * started, so the extras it reads are the ones the card actually sent.
 */
package br.com.garvotor.versiculosdabiblia;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.garvotor.versiculosdabiblia.activities.MainActivity;
import br.com.garvotor.versiculosdabiblia.activities.QuoteDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static br.com.garvotor.versiculosdabiblia.App.aguarda;
import static br.com.garvotor.versiculosdabiblia.App.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersiculoTest {

    /**
     * This is the exact text the first card must show. Several expected strings are built from it,
     * including the JSON favourite arrays and the share and copy prefixes.
     */
    private static final String VERSICULO = "Tudo posso naquele que me fortalece. (Filipenses 4:13)";

    private Application app;

    @Before
    public void setUp() throws Exception {
        App.prepara();
        app = RuntimeEnvironment.getApplication();
    }

    /** Start, the theme "Força", and the card of its first verse. */
    private View cartaoDoVersiculo(MainActivity main) throws Exception {
        // This clicks the category card of the item at layout position 5. findViewByPosition gives
        // null if that item is not laid out, and this chain then throws.
        lista(main).getLayoutManager().findViewByPosition(5).findViewById(R.id.card_cat).performClick();
        // The wait ends once an adapter is set and exactly three children are laid out. Only then
        // is position 0 the verse card.
        aguarda(() -> lista(main).getAdapter() != null && lista(main).getChildCount() == 3);
        View cartao = lista(main).getLayoutManager().findViewByPosition(0);
        assertEquals(VERSICULO, ((TextView) cartao.findViewById(R.id.quote_content)).getText().toString());
        return cartao;
    }

    private String favoritos() {
        // This returns null while the key was never written. Once written, it holds the whole
        // favourites array as text, so callers compare the exact string.
        return app.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE).getString("content", null);
    }

    private static int imagem(ImageView imageView) {
        // This gives the resource id the drawable was created from, so it can be compared with
        // R.drawable values directly.
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    private static String textoCompartilhado(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String areaDeTransferencia(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is null when nothing was copied, so the test then fails with an exception
        // rather than an assert.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void acoesDoCartao() throws Exception {
        MainActivity main = App.inicia();
        View cartao = cartaoDoVersiculo(main);
        ImageView fav = cartao.findViewById(R.id.fav);
        TextView gostei = cartao.findViewById(R.id.tv_like);
        assertEquals(R.drawable.ic_favorite, imagem(fav));
        assertEquals("Gostei", gostei.getText().toString());

        cartao.findViewById(R.id.ll_fav).performClick();
        // The expected JSON is built by hand. That only works because the verse has no characters
        // JSON would escape.
        assertEquals("[\"" + VERSICULO + "\"]", favoritos());
        assertEquals(R.drawable.ic_favorite_filled, imagem(fav));
        assertEquals("Favorito", gostei.getText().toString());
        assertEquals("Adicionado aos Favoritos", ShadowToast.getTextOfLatestToast());

        // Removing the only favourite leaves an empty list, not a missing key.
        cartao.findViewById(R.id.ll_fav).performClick();
        assertEquals("[]", favoritos());
        assertEquals(R.drawable.ic_favorite, imagem(fav));
        assertEquals("Gostei", gostei.getText().toString());
        assertEquals("Removido dos favoritos", ShadowToast.getTextOfLatestToast());

        cartao.findViewById(R.id.ll_copy).performClick();
        assertTrue(areaDeTransferencia(main).startsWith(VERSICULO + "\n\nDownload Versículos da Bíblia\n"));

        cartao.findViewById(R.id.ll_share).performClick();
        // getNextStartedActivity removes the intent it returns. The call at 103 therefore sees the
        // intent started after the share, not the share again.
        assertTrue(textoCompartilhado(shadowOf(main).getNextStartedActivity()).startsWith(VERSICULO + "\n\nBaixar "));

        cartao.findViewById(R.id.card_quote).performClick();
        Intent detalhes = shadowOf(main).getNextStartedActivity();
        assertEquals(QuoteDetailsActivity.class.getName(), detalhes.getComponent().getClassName());
        assertEquals(VERSICULO, detalhes.getStringExtra("content"));
    }

    @Test
    public void telaDeDetalhes() throws Exception {
        MainActivity main = App.inicia();
        cartaoDoVersiculo(main).findViewById(R.id.card_quote).performClick();
        // Building from the captured intent gives the activity the same "content" extra. setup()
        // carries it through create, start and resume.
        QuoteDetailsActivity detalhes = Robolectric.buildActivity(QuoteDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // This runs the tasks posted to the main looper during setup, so their effects are in
        // place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Versículos da Bíblia", detalhes.getSupportActionBar().getTitle().toString());
        assertEquals(VERSICULO, ((TextView) detalhes.findViewById(R.id.quote_content_full)).getText().toString());
        // The native ad stand-in never fills: the template keeps its space, empty.
        assertEquals(View.INVISIBLE, detalhes.findViewById(R.id.my_template).getVisibility());

        detalhes.findViewById(R.id.share).performClick();
        assertTrue(textoCompartilhado(shadowOf(detalhes).getNextStartedActivity()).startsWith(VERSICULO + "\n\nDownload "));

        detalhes.findViewById(R.id.copy).performClick();
        assertEquals("Versículo copiado", ShadowToast.getTextOfLatestToast());
        assertTrue(areaDeTransferencia(detalhes).startsWith(VERSICULO + "\n\nDownload "));

        // Neither WhatsApp nor Gmail is installed: each share ends in its toast.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, startActivity throws for an intent that no installed activity
        // resolves. Here the expected result of each click is a toast.
        detalhes.findViewById(R.id.whatsapp).performClick();
        assertEquals("Whatsapp não instalado.", ShadowToast.getTextOfLatestToast());
        detalhes.findViewById(R.id.email).performClick();
        assertEquals("Gmail não instalado.", ShadowToast.getTextOfLatestToast());
        // Neither failed launch was recorded as a started activity.
        assertNull(shadowOf(detalhes).getNextStartedActivity());

        // With WhatsApp installed, the verse goes to it.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // The activity plus a DEFAULT-category ACTION_SEND text/plain filter is what lets a send
        // intent aimed at this package resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filtro = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filtro);
        detalhes.findViewById(R.id.whatsapp).performClick();
        assertEquals("com.whatsapp", shadowOf(detalhes).getNextStartedActivity().getPackage());

        detalhes.findViewById(R.id.fav).performClick();
        // Favouriting on the details screen writes the same array the card writes.
        assertEquals("[\"" + VERSICULO + "\"]", favoritos());
        assertEquals(R.drawable.ic_favorite_filled, imagem(detalhes.findViewById(R.id.fav)));

        // This returns true and finishes the activity, which sends the user back instead of
        // leaving it open.
        assertTrue(detalhes.onSupportNavigateUp());
        assertTrue(detalhes.isFinishing());
    }

    @Test
    public void versiculoJaFavoritoAbreComCoracaoCheioERemoveComAviso() throws Exception {
        // commit() writes synchronously, so the favourite is stored before App.inicia builds the
        // list.
        SharedPreferences.Editor editor = app.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE).edit();
        editor.putString("content", "[\"" + VERSICULO + "\"]").commit();
        MainActivity main = App.inicia();
        View cartao = cartaoDoVersiculo(main);
        assertEquals(R.drawable.ic_favorite_filled, imagem(cartao.findViewById(R.id.fav)));

        cartao.findViewById(R.id.card_quote).performClick();
        QuoteDetailsActivity detalhes = Robolectric.buildActivity(QuoteDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView fav = detalhes.findViewById(R.id.fav);
        assertEquals(R.drawable.ic_favorite_filled, imagem(fav));

        fav.performClick();
        // Removing the only favourite leaves the empty array.
        assertEquals("[]", favoritos());
        assertEquals(R.drawable.ic_favorite, imagem(fav));
        // The Snackbar is attached through posted work, so the looper must idle before its text
        // view can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // snackbar_text is the Material library's id for the message view inside a Snackbar.
        TextView snackbar = detalhes.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Favorito Removido", snackbar.getText().toString());
    }
}
