/*
 * Drives the app end to end against the quotes server. It covers the first themes, the splash
 * timer, opening a theme and going back, the latest verses menu, search, an empty theme and an
 * unreachable server. Each test starts from App.prepara, and every check on the list waits through
 * aguarda. Network answers come back on other threads and only reach the list when the main looper
 * runs.
 */
package br.com.garvotor.versiculosdabiblia;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.garvotor.versiculosdabiblia.activities.MainActivity;
import br.com.garvotor.versiculosdabiblia.activities.SplashActivity;
import br.com.garvotor.versiculosdabiblia.fragments.LatestFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.ServerSocket;
import java.time.Duration;

import static br.com.garvotor.versiculosdabiblia.App.aguarda;
import static br.com.garvotor.versiculosdabiblia.App.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    @Before
    public void setUp() throws Exception {
        App.prepara();
    }

    /**
     * findViewByPosition is null for a row that is not laid out, so tests wait for child views
     * before reading text.
     */
    private static String texto(RecyclerView lista, int posicao, int id) {
        return ((TextView) lista.getLayoutManager().findViewByPosition(posicao).findViewById(id)).getText().toString();
    }

    @Test
    public void inicioMostraOsPrimeirosTemasDoServidor() throws Exception {
        MainActivity main = App.inicia();

        // total_categorias of remote_config.xml is 10; the server has 12 themes.
        assertEquals(10, lista(main).getAdapter().getItemCount());
        // The first row is the first theme in the server's order.
        assertEquals("Amor", texto(lista(main), 0, R.id.cat_name));
        assertEquals("Versículos da Bíblia", main.getTitle().toString());
        assertFalse(main.getIntent().hasExtra("notificacao"));
    }

    @Test
    public void sairDoSplashParaOTimerEVoltarORecomeca() {
        // Leaving the splash (Home or Back) stops its timer: nothing opens behind another app.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, App.launcher()).setup();
        // Pausing and stopping the splash before its 8.5 s have passed must cancel the pending
        // start.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Coming back starts the timer over, so a full 8.5 s is needed again.
        splash.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tocarUmTemaMostraOsSeusVersiculosEVoltarMostraOsTemas() throws Exception {
        MainActivity main = App.inicia();

        // Position 1 is the second theme; clicking its card replaces the list with that theme's
        // verses.
        lista(main).getLayoutManager().findViewByPosition(1).findViewById(R.id.card_cat).performClick();
        // The adapter check also covers the moment when the new fragment's view has no adapter
        // yet.
        aguarda(() -> lista(main).getAdapter() != null && lista(main).getAdapter().getItemCount() == 3);

        assertEquals("Fé", main.getTitle().toString());
        // Rows must be laid out before texto can read them.
        aguarda(() -> lista(main).getChildCount() == 3);
        assertTrue(texto(lista(main), 0, R.id.quote_content).startsWith("Ora, a fé é o firme fundamento"));

        // Back pops the back stack, so CategoryFragment builds a new view that requests the themes
        // again; until the answer arrives its adapter is null.
        main.getOnBackPressedDispatcher().onBackPressed();
        aguarda(() -> lista(main).getAdapter() != null && lista(main).getAdapter().getItemCount() == 10);
    }

    @Test
    public void menuMostraOsUltimosVersiculos() throws Exception {
        MainActivity main = App.inicia();

        shadowOf(main).clickMenuItem(R.id.action_ultimos);
        // The latest-verses request returns 15 verses.
        aguarda(() -> lista(main).getAdapter() != null && lista(main).getAdapter().getItemCount() == 15);

        assertEquals("Últimos versículos", main.getTitle().toString());
        aguarda(() -> lista(main).getChildCount() > 0);
        assertTrue(texto(lista(main), 0, R.id.quote_content).startsWith("Porque pela graça sois salvos"));
    }

    /** The filter's worker thread leaves the list on screen alone: only the published result changes it. */
    private static void pesquisa(MainActivity main, EditText busca, String texto, int encontrados) throws InterruptedException {
        RecyclerView.Adapter<?> adapter = lista(main).getAdapter();
        int antes = adapter.getItemCount();
        // Calling performFiltering directly on the test thread shows that filtering alone does not
        // change the adapter's count.
        ReflectionHelpers.callInstanceMethod(((Filterable) adapter).getFilter(), "performFiltering", ClassParameter.from(CharSequence.class, texto));
        assertEquals(antes, adapter.getItemCount());
        // Typing goes through the SearchView listener to the adapter's filter, whose result is
        // published later, so the count is awaited.
        busca.setText(texto);
        aguarda(() -> lista(main).getAdapter().getItemCount() == encontrados);
    }

    @Test
    public void pesquisaFiltraALista() throws Exception {
        MainActivity main = App.inicia();
        // Clicking the action expands the SearchView; idle lets it lay out before its text field
        // is looked up.
        main.findViewById(R.id.action_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText busca = main.findViewById(R.id.search_src_text);

        pesquisa(main, busca, "PAZ", 1);
        // An empty query restores all 10 themes.
        busca.setText("");
        aguarda(() -> lista(main).getAdapter().getItemCount() == 10);

        // In a theme's verses, the search looks at the verse text.
        lista(main).getLayoutManager().findViewByPosition(5).findViewById(R.id.card_cat).performClick();
        // The search field stays in the toolbar, so the same EditText now filters the theme's
        // verses.
        aguarda(() -> lista(main).getAdapter() != null && lista(main).getAdapter().getItemCount() == 3);
        pesquisa(main, busca, "corajoso", 1);
    }

    @Test
    public void servidorForaDoArOuTemaVazioAvisamOUsuario() throws Exception {
        MainActivity main = App.inicia();

        // A theme that the server does not know answers [].
        Bundle argumentos = new Bundle();
        // The id 99 is one the server does not know, so it answers an empty array.
        argumentos.putInt("cat_id", 99);
        argumentos.putString("cat_name", "Outro");
        LatestFragment fragment = new LatestFragment();
        fragment.setArguments(argumentos);
        // commitNow creates the fragment's view and queues its request at once, without adding to
        // the back stack.
        MainActivity.fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        aguarda(() -> lista(main).getAdapter() != null);
        assertEquals(0, lista(main).getAdapter().getItemCount());
        assertEquals("Nenhum versículo encontrado.", ShadowToast.getTextOfLatestToast());

        // Nothing answers on the proxy's port.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 gets a free port that is released when the block ends, so HTTP through the
            // proxy finds nothing listening.
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        // A new start sends a new themes request, which fails; the error toast appears and the
        // list keeps no adapter.
        MainActivity semServidor = App.inicia(App.launcher());
        aguarda(() -> ShadowToast.getTextOfLatestToast().startsWith("Não foi possível carregar os temas"));
        assertNull(lista(semServidor).getAdapter());
    }
}
