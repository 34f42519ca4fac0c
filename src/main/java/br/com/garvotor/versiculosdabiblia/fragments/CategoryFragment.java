/*
 * Builds the themes screen from the quotes server. onCreateView inflates a RecyclerView as the
 * fragment's whole view, sets the title and queues a Volley GET for the category array. It returns
 * the view with no adapter; the adapter is set only when the response is delivered. On an error a
 * toast appears and the list keeps no adapter.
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
import br.com.garvotor.versiculosdabiblia.RemoteConfigUtil;
import br.com.garvotor.versiculosdabiblia.adpaters.CategoryAdapter;
import br.com.garvotor.versiculosdabiblia.models.Category;
import br.com.garvotor.versiculosdabiblia.utils.Config;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The themes list, loaded from the quotes server. Tapping a theme opens LatestFragment.
 */
public class CategoryFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // layout's root must be a RecyclerView or the cast fails.
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_lista, container, false);
        // Taken once for the callbacks, which run later; requireContext throws if the fragment is
        // not attached.
        final Context context = requireContext();
        requireActivity().setTitle(R.string.app_name);

        JsonArrayRequest request = new JsonArrayRequest(Config.GET_QUOTE_CATEGORY, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Only the first total_categorias themes of the remote config are shown.
                int total = Integer.parseInt(RemoteConfigUtil.getTotalCategoriasExibidas());
                ArrayList<Category> categorias = new ArrayList<>();
                // Example: with 12 themes from the server and total_categorias 10, rows 0 to 9 are
                // kept; a total of 0 gives an empty list, and a non-numeric value makes parseInt
                // throw inside the callback.
                for (int i = 0; i < response.length() && i < total; i++) {
                    JSONObject item = response.optJSONObject(i);
                    // optInt and optString give 0 and "" for missing keys instead of throwing.
                    categorias.add(new Category(item.optInt("cat_id"), item.optString("category_name"),
                            item.optString("category_image")));
                }
                // Each response sets a new adapter, replacing any earlier one.
                recyclerView.setAdapter(new CategoryAdapter(categorias, context));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Não foi possível carregar os temas. Verifique sua conexão.", Toast.LENGTH_LONG).show();
            }
        });
        // Each view creation builds its own request queue.
        Volley.newRequestQueue(context).add(request);

        return recyclerView;
    }
}
