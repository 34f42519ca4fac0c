/*
 * Shows verses in a RecyclerView, either those of one theme or the latest ones, picked by whether
 * arguments are present. onCreateView chooses the URL and the title, queues a Volley GET and
 * returns the list empty. The response callback turns each element into a Quotes and sets a new
 * QuoteAdapter. It sets one even when there are no elements, so an empty answer still produces an
 * adapter with 0 items plus a toast. A failed request shows a different toast and leaves the list
 * with no adapter.
 */
package br.com.garvotor.versiculosdabiblia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.garvotor.versiculosdabiblia.R;
import br.com.garvotor.versiculosdabiblia.adpaters.QuoteAdapter;
import br.com.garvotor.versiculosdabiblia.models.Quotes;
import br.com.garvotor.versiculosdabiblia.utils.Config;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The verses of the theme given in the "cat_id" and "cat_name" arguments or, with no arguments,
 * the latest verses.
 */
public class LatestFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_lista, container, false);
        final Context context = requireContext();

        // The default URL is kept only when there are no arguments.
        String url = Config.GET_QUOTE_LATEST;
        if (getArguments() != null) {
            // The id is appended as a number, so cat_id 2 gives GET_QUOTE_BY_CAT followed by "2";
            // a missing cat_id reads as 0 and a missing cat_name gives a null title.
            url = Config.GET_QUOTE_BY_CAT + getArguments().getInt("cat_id");
            requireActivity().setTitle(getArguments().getString("cat_name"));
        } else {
            requireActivity().setTitle(R.string.ultimos_versiculos);
        }

        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<Quotes> versiculos = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject item = response.optJSONObject(i);
                    // Missing "cid" or "quote" fields become "" instead of failing the whole list.
                    versiculos.add(new Quotes(item.optString("cid"), item.optString("quote")));
                }
                // The toast only informs the user; the adapter is still set below, so the screen
                // moves from no adapter to one with 0 items.
                if (versiculos.isEmpty()) {
                    Toast.makeText(context, "Nenhum versículo encontrado.", Toast.LENGTH_LONG).show();
                }
                recyclerView.setAdapter(new QuoteAdapter(versiculos, context));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is set on the list here, so it keeps whatever adapter it had; on a first
                // load that means none.
                Toast.makeText(context, "Não foi possível carregar os versículos. Verifique sua conexão.", Toast.LENGTH_LONG).show();
            }
        });
        // Each view creation builds a new request queue.
        Volley.newRequestQueue(context).add(request);

        return recyclerView;
    }
}
