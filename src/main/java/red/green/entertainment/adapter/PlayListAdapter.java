/*
 * Shows PlaylistEntry rows with the name as title, the playlist id as number and the icon hidden,
 * and supports name search through Filterable. The constructor keeps a snapshot copy in
 * originalPlayLists, while playLists is the caller's own list. Each filter pass searches the
 * snapshot, and publishResults rewrites the shown list in place and then notifies. A tap opens the
 * playlist detail by id, and a long press shows that playlist's options, both through
 * PlayListMasFragment.
 */
package red.green.entertainment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.evneto.data.PlaylistEntry;
import red.green.entertainment.holder.ItemViewHolder;
import red.green.entertainment.fragment.PlayListMasFragment;
import red.green.entertainment.videoforkids.R;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Same object as playListFragment, but typed as Fragment so the click handlers can check its
     * type before they call through the typed field.
     */
    private Fragment currentFragment;
    private PlayListMasFragment playListFragment;
    private Context context;
    private LayoutInflater inflater;
   /**
    * Copy taken once in the constructor; every search reads only this copy, so a narrowing query
    * can later be widened again.
    */
   private ArrayList<PlaylistEntry> originalPlayLists;

   /**
    * The rows on screen. publishResults clears and refills this same list, so filtering also
    * changes the list the caller passed in.
    */
   private List<PlaylistEntry> playLists;

    public PlayListAdapter(List<PlaylistEntry> videos, PlayListMasFragment playListFragment) {
        playLists   = videos;
        this.playListFragment = playListFragment;
        currentFragment = playListFragment;
        originalPlayLists  = new ArrayList<>();
        // A null input leaves the snapshot empty, so every later search yields no rows.
        if(videos != null) originalPlayLists.addAll(videos);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.list_all_actor, parent, false);

        return ItemViewHolder.create(root);
    }

    @Override
    public int getItemCount() {
        if (playLists == null) {
            return 0;
        }
        return playLists.size();
    }



      @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence){
                FilterResults result = new FilterResults();
                List<PlaylistEntry> filters = new ArrayList<>();
                // Spaces are removed from the query, and names are compared with spaces removed
                // and both sides upper-cased. So the query "my list" matches a playlist named
                // "MyList".
                String search = charSequence.toString().replaceAll(" ","");

                if (TextUtils.isEmpty(search)) {
                    // if the search is empty or null
                    filters.clear();
                    filters.addAll(originalPlayLists);

                } else {
                    for(PlaylistEntry playlist: originalPlayLists) {

                        // For example, the query "ab" against the name "A b c" compares "ABC" with
                        // "AB" and matches.
                        if (playlist.getName().replaceAll(" ", "").toUpperCase().contains(search.toString().toUpperCase())) {
                            filters.add(playlist);


                        }

                    }
                }

                // The results are a fresh list, so publishResults can clear playLists without
                // losing them.
                result.values = filters;
                result.count = filters.size();

                return result;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults suggestions){
                // A null list stays at zero rows.
                if (playLists == null) return;
                // Clearing first means the list ends with exactly the matches; for example, 5
                // shown rows and 2 matches leave 2 rows.
                playLists.clear();

                if(suggestions != null && suggestions.count > 0) {

                    // This cast holds because values is always the List<PlaylistEntry> built in
                    // performFiltering.
                    playLists.addAll((List<PlaylistEntry>)suggestions.values);
                }
                else{
                    // nothing matched: the list stays empty
                    playLists.addAll(playLists);
                }

                // The whole list is refreshed, because both the row count and the contents can
                // change.
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder hh = (ItemViewHolder) holder;
        final PlaylistEntry playlist = playLists.get(position);

        hh.setTitle(playlist.getName());
        // The id is written as text here and parsed back into an int for the click handlers.
        hh.setNumber("" + playlist.getPlaylistId());
        hh.iconView.setVisibility(View.GONE);
        final String title = hh.titleText.getText().toString();
        // Captured on each bind so that both listeners use this row's id; for example, id 7 is
        // stored as "7" and parsed back to 7.
        final String idText = hh.numberText.getText().toString();
        hh.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when the host is a PlayListMasFragment; otherwise the tap does
                // nothing.
                if (currentFragment instanceof PlayListMasFragment) {
                    playListFragment.openPlaylistDetail(v, Integer.parseInt(idText));
                }
            }
        });

        // Returning true consumes the long press so no ordinary click follows it. It returns false
        // when the host check fails.
        hh.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (currentFragment instanceof PlayListMasFragment) {

                    playListFragment.showPlaylistOptions(title, Integer.parseInt(idText));
                    return true;
                }
                return false;
            }
        });
    }

}
