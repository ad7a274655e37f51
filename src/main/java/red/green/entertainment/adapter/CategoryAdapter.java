/*
 * Shows a list of VideoRecord rows in a RecyclerView: each row is inflated from list_all_actor and
 * shows the record's id as title, its title as subtitle and its position as a number, with an icon
 * taken from a drawable named by its url. Binding reads those texts back from the holder's views
 * and captures them for a click listener, which hands them to EvneToTypeFragment.openCategory.
 * onCreateViewHolder must run before any bind, because it sets the context that binding uses to
 * look up the drawable.
 */
package red.green.entertainment.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.evneto.data.VideoRecord;
import red.green.entertainment.holder.ItemViewHolder;
import red.green.entertainment.fragment.EvneToTypeFragment;
import red.green.entertainment.videoforkids.R;

/**
 * Lists CategoryItem rows with an icon. A tap passes the row's title, subtitle and position number
 * to the EvneToTypeFragment.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives openCategory calls from row taps; no null check is made before calling it.
     */
    private EvneToTypeFragment  fragment;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Kept by reference from the constructor, so changes the caller makes to this list show after
     * the next notify call.
     */
    private List<VideoRecord> categories;

    public CategoryAdapter(List<VideoRecord> categories, EvneToTypeFragment fragment) {
        this.categories   = categories;
        this.fragment = fragment;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Binding reads context to look up drawables, so it always holds the most recently seen
        // parent's context.
        this.context = parent.getContext();
        inflater = LayoutInflater.from(context);
        loadLayoutStyle();
        int layoutResId  = R.layout.list_all_actor;
        View root = inflater.inflate(layoutResId, parent, false);
        return ItemViewHolder.create(root);
    }



    private void loadLayoutStyle() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String layoutStyle = sharedPreferences.getString("layoutstyle", "s");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception, and then onBindViewHolder is never
        // asked for a row.
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder hh = (ItemViewHolder) holder;

        final VideoRecord video = categories.get(position);

        // The fields are shifted by one slot: id goes to the title view, title to the subtitle
        // view, url to the image name.
        hh.setTitle(video.getId());
        hh.setSubtitle(video.getTitle());
        hh.setImageName(video.getUrl());
        hh.setNumber("" + video.getPosition());
        hh.iconView.setVisibility(View.VISIBLE);
        // the item names its image by a drawable resource name
        int resId = context.getResources().getIdentifier(video.getUrl(), "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and that 0 is passed on
        // unchanged.
        hh.setImageResource(resId);
        final String title = hh.titleText.getText().toString();
        final String subtitle = hh.subtitleText.getText().toString();
        // Parses back the text set from getPosition above; for example, position 3 becomes "3" and
        // then 3 again. A text that is not a plain integer would throw NumberFormatException here,
        // during binding.
        final int categoryPosition = Integer.parseInt(hh.numberText.getText().toString());


        // A new listener replaces the old one on every bind, so a recycled holder only reports the
        // row it currently shows.
        hh.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openCategory(title, subtitle, categoryPosition);
            }
        });
    }

}
