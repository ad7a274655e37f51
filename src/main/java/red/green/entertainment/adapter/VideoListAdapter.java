/*
 * Lists PlaylistDetailEntry items for PlayListDetActivity, using the same preference-driven layout
 * choice, Glide thumbnails and title or subtitle filtering as the other video lists. The only
 * constructor sets playListActivity, and every other host field stays null. The menu button calls
 * playListActivity.showItemOptions. The play button picks its target by host type, and because
 * only the context checks can pass, rows created in a PlayListDetActivity context play through
 * playListActivity.playVideo. reload simply redraws the held list.
 */
package red.green.entertainment.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.evneto.data.PlaylistDetailEntry;
import red.green.entertainment.holder.VideoViewHolder;
import red.green.entertainment.fragment.FavouriteVideoFragment;
import red.green.entertainment.fragment.EvneToFragment;
import red.green.entertainment.videoforkids.MainActivity;
import red.green.entertainment.videoforkids.PlayListDetActivity;
import red.green.entertainment.videoforkids.R;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Never assigned in this class, so it stays null.
     */
    private Fragment fragment;

    private EvneToFragment kidsFragment;
    private FavouriteVideoFragment favouriteFragment;
    private MainActivity mainActivity;
    /**
     * The only host the constructor sets; both the menu and play taps call into it.
     */
    private PlayListDetActivity playListActivity;

    private LayoutInflater inflater;

    private Context context;
    /**
     * Copy taken at construction that every search reads; reload does not rebuild it.
     */
    private ArrayList<PlaylistDetailEntry>   originalVideos;
    private List<PlaylistDetailEntry> videos;


    private String layoutStyle;

    /**
     * The parameter is named fragment but is an activity, and it becomes playListActivity.
     */
    public VideoListAdapter(List<PlaylistDetailEntry> v_videos, PlayListDetActivity fragment) {
        videos   = v_videos;
        this.playListActivity = fragment;

        originalVideos  = new ArrayList<>();
        if(v_videos != null) originalVideos.addAll(v_videos);
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The most recent holder creation sets context, and both binding and the play-tap type
        // checks read it.
        this.context = context;
        inflater  = LayoutInflater.from(context);
        loadLayoutStyle();
        int layoutResId  = R.layout.list_item_user_video;
        // A style containing "l" selects the large layout; the default "s" selects the small one.
        if(layoutStyle.contains("l")) layoutResId  = R.layout.large_list_item_user_video;

        View root = inflater.inflate(layoutResId, parent, false);
        return VideoViewHolder.create(root);
    }


    private void loadLayoutStyle() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        layoutStyle = sharedPreferences.getString("layoutstyle", "s");
    }

    @Override
    public int getItemCount() {
        if (videos == null) {
            return 0;
        }
        return videos.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence){
                FilterResults result = new FilterResults();
                List<PlaylistDetailEntry> filters = new ArrayList<>();
                // Both the query and the fields are compared with spaces removed and upper-cased,
                // so "hello w" matches the subtitle "Hello World".
                String search = charSequence.toString().replaceAll(" ","");

                if (TextUtils.isEmpty(search)) {
                    // if the search is empty or null
                    filters.clear();
                    filters.addAll(originalVideos);

                } else {
                    for(PlaylistDetailEntry video: originalVideos) {

                        if (video.getTitle().replaceAll(" ", "").toUpperCase().contains(search.toString().toUpperCase()) || video.getSubtitle().replaceAll(" ", "").toUpperCase().contains(search.toString().toUpperCase()) ) {
                            filters.add(video);


                        }

                    }
                }

                result.values = filters;
                result.count = filters.size();

                return result;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults suggestions){
                // A null list stays at zero rows.
                if (videos == null) return;
                // Clearing first leaves the list with exactly the published matches.
                videos.clear();

                if(suggestions != null && suggestions.count > 0) {

                    videos.addAll((List<PlaylistDetailEntry>)suggestions.values);
                }
                else{
                    // nothing matched: the list stays empty
                    videos.addAll(videos);
                }

                notifyDataSetChanged();
            }
        };
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VideoViewHolder hh = (VideoViewHolder) holder;

        // Fails with IndexOutOfBoundsException if the list shrank without a notify call, since
        // position comes from the last known count.
        final PlaylistDetailEntry video = videos.get(position);
        hh.setTitle(video.getTitle());
        hh.setDuration(video.getDuration());
        hh.setImageUrl(video.getImageUrl());
        hh.setSubtitle(video.getSubtitle());

        final String title = hh.titleText.getText().toString();
        final String subtitle = hh.subtitleText.getText().toString();
        // The url comes straight from the entry, while title and subtitle are read back from the
        // views.
        final String videoUrl = video.getUrl();
        final String viewCount = hh.viewCountText.getText().toString();
        final String date = hh.dateText.getText().toString();
        // Uses the context from the most recent onCreateViewHolder, which must have run before
        // this bind.
        RequestManager requestManager = Glide.with(context);
        requestManager.load(video.getImageUrl())
        // thumbnail with a placeholder while it loads
                .placeholder(R.drawable.loading).into(hh.thumbnailImage);



        hh.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole entry to the activity so it can build the options for this row.
                playListActivity.showItemOptions(video);
            }
        });



        hh.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fragment is left null by the constructor, so both fragment checks are false. The
                // target is then chosen by the type of context.
                if(fragment instanceof EvneToFragment) {

                    kidsFragment.setVideoDetails(videoUrl, title, subtitle, video.getImageUrl(), video.getDuration());

                }else if(fragment instanceof  FavouriteVideoFragment){
                    favouriteFragment.setVideo(videoUrl, title, subtitle, video.getImageUrl(), video.getDuration());



                }
                else if(context instanceof MainActivity) {
                    mainActivity.setVideoInfo(videoUrl, title, subtitle, video.getImageUrl(), video.getDuration());

                }
                else if (context instanceof  PlayListDetActivity){
                    playListActivity.playVideo(videoUrl, title, subtitle, video.getImageUrl(), video.getDuration());
                }
            }
        });
    }

    /**
     * The held list is a live query result that already follows the store, so only what is shown
     * needs refreshing.
     */
    public void reload() {
        // originalVideos is not touched here, so a later search still works from the constructor's
        // copy.
        notifyDataSetChanged();
    }

}
