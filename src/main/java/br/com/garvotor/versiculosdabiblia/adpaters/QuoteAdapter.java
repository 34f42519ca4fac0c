/*
 * Displays quote texts as cards with favorite, copy and share actions, and opens
 * QuoteDetailsActivity with the text in the "content" extra when a card is tapped. A favorite is
 * identified by the quote string itself. All favorites live as one JSON array under the "content"
 * key of a private preferences file. CheckFav reads that array on every bind to set the heart icon
 * and label, and addToFav toggles a quote's membership and writes the array back. The Filter works
 * like a case-insensitive substring search over the text, keeping the full list for later queries.
 * Copy and share append the app name and the store listing link to the quote.
 */
package br.com.garvotor.versiculosdabiblia.adpaters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.garvotor.versiculosdabiblia.R;
import br.com.garvotor.versiculosdabiblia.activities.QuoteDetailsActivity;
import br.com.garvotor.versiculosdabiblia.models.Quotes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.MyViewHolder> implements Filterable {

    /**
     * Complete list of quotes; filtering always starts from here.
     */
    private List<Quotes> QuotesList;
    /**
     * Rows currently shown; it shares the QuotesList object until the first non-empty filter
     * replaces it.
     */
    private List<Quotes> QuotesListFiltered;
    Context context;

    public QuoteAdapter(List<Quotes> quotesList, Context context) {
        QuotesList = quotesList;
        QuotesListFiltered = quotesList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_quotes_new, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Position indexes the filtered list, matching getItemCount.
        final Quotes item = QuotesListFiltered.get(position);

        // Favorite state is reread from preferences on each bind because holders are recycled;
        // otherwise a row could keep the icon and label of the quote it showed before.
        CheckFav(item.getQuote(), holder.fav, holder.tv_like);

        holder.quote_content.setText(item.getQuote());

        holder.card_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the text is passed to the details screen, under the key "content"; no id or
                // position travels with it.
                Intent intent = new Intent(context, QuoteDetailsActivity.class);
                intent.putExtra("content", item.getQuote());
                context.startActivity(intent);
            }
        });

        holder.ll_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle updates this holder's icon and label directly rather than notifying
                // the adapter, so other rows refresh only when rebound.
                addToFav(item.getQuote(), holder.fav, holder.tv_like);
            }
        });

        holder.ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyQuote(item.getQuote());
            }
        });

        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareChoose(item.getQuote());
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Empty query restores everything; otherwise matching lowercases both sides, so
                // "senhor" keeps "O Senhor é meu pastor".
                String Key = charSequence.toString();
                List<Quotes> resultado;
                if (Key.isEmpty()) {
                    // Returns the original list itself rather than a copy.
                    resultado = QuotesList;
                } else {
                    List<Quotes> lstFiltered = new ArrayList<>();
                    for (Quotes quotes : QuotesList) {
                        if (quotes.getQuote().toLowerCase().contains(Key.toLowerCase())) {
                            lstFiltered.add(quotes);
                        }
                    }
                    resultado = lstFiltered;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the new result and rebinds all visible rows.
                QuotesListFiltered = (ArrayList<Quotes>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        return QuotesListFiltered.size();
    }


    /**
     * Caches every view of card_quotes_new once, including the three action containers whose click
     * listeners are set in onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView quote_content, tv_like;
        ImageView fav;
        LinearLayout ll_fav, ll_copy, ll_share, card_quote;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            quote_content = itemView.findViewById(R.id.quote_content);
            card_quote = itemView.findViewById(R.id.card_quote);
            fav = itemView.findViewById(R.id.fav);
            ll_fav = itemView.findViewById(R.id.ll_fav);
            tv_like = itemView.findViewById(R.id.tv_like);
            ll_copy = itemView.findViewById(R.id.ll_copy);
            ll_share = itemView.findViewById(R.id.ll_share);
        }
    }

    // Favorites are kept as a JSON list of quote texts in shared preferences
    private void CheckFav(String quote, ImageView imageView, TextView textView) {
        // Null means nothing has ever been saved, which is shown the same as "not a favorite".
        String favoritosSalvos = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE).getString("content", null);

        if (favoritosSalvos != null) {
            ArrayList<String> listaDeFavoritos = new Gson().fromJson(favoritosSalvos, new TypeToken<ArrayList<String>>() {
            }.getType());

            // Membership uses String equality on the whole text, so any change to a quote's
            // wording makes it a different favorite.
            if (listaDeFavoritos.contains(quote)) {
                imageView.setImageResource(R.drawable.ic_favorite_filled);
                // The "Favorito"/"Gostei" pairs with their icons must match the ones addToFav
                // sets, or the label would flip after the next rebind.
                textView.setText("Favorito");
            } else {
                imageView.setImageResource(R.drawable.ic_favorite);
                textView.setText("Gostei");
            }
        } else {
            imageView.setImageResource(R.drawable.ic_favorite);
            textView.setText("Gostei");
        }
    }


    private void addToFav(String quote, ImageView imageView, TextView textView) {
        // The message defaults to the "added" text and is changed only on the removal branch.
        String addedFav = "Adicionado aos Favoritos";
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        String favoritosSalvos = sharedPreferences.getString("content", null);

        if (favoritosSalvos != null) {

            ArrayList<String> listaDeFavoritos = new Gson().fromJson(favoritosSalvos, new TypeToken<ArrayList<String>>() {
            }.getType());

            // Each call toggles membership: with ["A","B"] saved, tapping "A" writes ["B"] and
            // says removed, while tapping "C" writes ["A","B","C"].
            if (listaDeFavoritos.contains(quote)) {
                // remove(Object) drops only the first equal entry.
                listaDeFavoritos.remove(quote);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("content", new Gson().toJson(listaDeFavoritos));
                // apply persists asynchronously but updates the in-memory preferences right away,
                // so the next CheckFav sees the new list.
                editor.apply();
                imageView.setImageResource(R.drawable.ic_favorite);
                textView.setText("Gostei");
                addedFav = "Removido dos favoritos";
            } else {
                listaDeFavoritos.add(quote);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("content", new Gson().toJson(listaDeFavoritos));
                editor.apply();
                imageView.setImageResource(R.drawable.ic_favorite_filled);
                textView.setText("Favorito");
            }
        } else {
            // The first favorite ever saved creates the array with a single entry.
            ArrayList<String> listaDeFavoritos = new ArrayList<>();
            listaDeFavoritos.add(quote);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("content", new Gson().toJson(listaDeFavoritos));
            editor.apply();
            imageView.setImageResource(R.drawable.ic_favorite_filled);
            textView.setText("Favorito");
        }

        Toast.makeText(context, addedFav, Toast.LENGTH_SHORT).show();
    }

    private void copyQuote(String quote) {
        final ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the quote, a blank line, a download line naming the app from resources,
        // and the store link; "Temas Bíblicos" is only the clip's label.
        final ClipData clip = ClipData.newPlainText("Temas Bíblicos", quote+"\n\nDownload " + context.getResources().getString(R.string.app_name) +
                "\nhttps://play.google.com/store/apps/details?id=br.com.garvotor.versiculosdabiblia");
        clipboardManager.setPrimaryClip(clip);
        Toast.makeText(context, "Copiado para área e transferência.", Toast.LENGTH_SHORT).show();
    }

    private void shareChoose(String quote) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, quote+"\n\nBaixar " + context.getResources().getString(R.string.app_name) +
                "\nhttps://play.google.com/store/apps/details?id=br.com.garvotor.versiculosdabiblia");
        // createChooser shows the picker with the title "Compartilhar com" on each share instead
        // of reusing a default app.
        context.startActivity(Intent.createChooser(intent, "Compartilhar com"));
    }

}
