/*
 * Shows a scrolling list of category cards, each with a name and a remotely loaded image whose
 * spinner hides when loading ends, and opens a LatestFragment for the tapped category. One
 * interstitial ad is loaded when the adapter is built. When that ad is ready a tap shows it first,
 * and otherwise the tap navigates at once. Two lists are held: the full source and the rows on
 * screen. The Filter rebuilds the on-screen list by case-insensitive substring matching on the
 * name, and binding and counting read only that list. Navigation goes through MainActivity's
 * static fragment manager into fragment_container.
 */
package br.com.garvotor.versiculosdabiblia.adpaters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.garvotor.versiculosdabiblia.R;
import br.com.garvotor.versiculosdabiblia.activities.MainActivity;
import br.com.garvotor.versiculosdabiblia.fragments.LatestFragment;
import br.com.garvotor.versiculosdabiblia.models.Category;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> implements Filterable {

    /**
     * Full source list; the filter always searches this one, so widening a query brings back rows
     * hidden by an earlier, narrower one.
     */
    private List<Category> CategoryList;
    /**
     * Rows currently shown; it starts as the very same list object as CategoryList and is replaced
     * wholesale in publishResults.
     */
    private List<Category> CategoryListFiltered;
    Context context;
    /**
     * A single interstitial shared by every row; it is loaded here and loaded again only inside
     * onAdClosed.
     */
    PublisherInterstitialAd mPublisherInterstitialAd;

    public CategoryAdapter(List<Category> categoryList, Context context) {
        CategoryList = categoryList;
        CategoryListFiltered = categoryList;
        this.context = context;
        // Loading starts at construction so an ad may be ready by the first tap; until it
        // finishes, isLoaded is false and taps take the direct path.
        mPublisherInterstitialAd = new PublisherInterstitialAd(context);
        mPublisherInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id));
        mPublisherInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Position indexes the filtered list, which keeps it consistent with getItemCount.
        final Category item = CategoryListFiltered.get(position);
        holder.cat_name.setText(item.getCategory_name());

        // Both listener callbacks hide the spinner, so it disappears whether the image arrives or
        // the load fails.
        Glide.with(holder.itemView.getContext())
                .load(item.getCategory_image())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false leaves Glide to finish its normal handling of the target
                        // instead of treating the event as consumed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.cat_image);

        holder.card_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no ready ad, the else branch opens the category immediately, so a tap never
                // waits on ad loading.
                if (mPublisherInterstitialAd.isLoaded()) {
                    mPublisherInterstitialAd.show();
                    // Open the category once the interstitial is dismissed, then load the next ad
                    mPublisherInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Bundle arguments = new Bundle();
                            arguments.putInt("cat_id", item.getCat_id());
                            arguments.putString("cat_name", item.getCategory_name());
                            LatestFragment fragment = new LatestFragment();
                            fragment.setArguments(arguments);
                            // replace swaps out whatever fragment_container holds, and
                            // addToBackStack lets Back return to this category list.
                            MainActivity.fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                            mPublisherInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());
                        }
                    });

                } else {
                    // Same "cat_id" and "cat_name" argument keys as the ad path, so LatestFragment
                    // receives identical input either way.
                    Bundle arguments = new Bundle();
                    arguments.putInt("cat_id", item.getCat_id());
                    arguments.putString("cat_name", item.getCategory_name());
                    LatestFragment fragment = new LatestFragment();
                    fragment.setArguments(arguments);
                    MainActivity.fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                }
            }
        });


    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Empty query restores the full list; otherwise both sides are lowercased, so the
                // query "AMOR" keeps a category named "Amor ao Próximo" and drops "Fé".
                String Key = charSequence.toString();
                List<Category> resultado;
                if (Key.isEmpty()) {
                    // The original list itself is published here, not a copy.
                    resultado = CategoryList;
                } else {
                    List<Category> lstFiltered = new ArrayList<>();
                    for (Category cats : CategoryList) {
                        if (cats.getCategory_name().toLowerCase().contains(Key.toLowerCase())) {
                            lstFiltered.add(cats);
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
                // notifyDataSetChanged rebinds every visible row, since no per-item difference is
                // computed.
                CategoryListFiltered = (ArrayList<Category>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        // Counts the filtered list, so the list shrinks while a query is active.
        return CategoryListFiltered.size();
    }


    /**
     * Looks up the card_category views once per holder so each bind only sets values on cached
     * references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView cat_name;
        CardView card_cat;
        ImageView cat_image;
        ProgressBar progressBar;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            cat_name = itemView.findViewById(R.id.cat_name);
            card_cat = itemView.findViewById(R.id.card_cat);
            cat_image = itemView.findViewById(R.id.cat_img);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


}
