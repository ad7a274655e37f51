/*
 * Lists VideoEntry items for FavouriteVideoFragment. It picks a small or large row layout from the
 * "layoutstyle" shared preference, loads thumbnails with Glide, and filters by title or subtitle.
 * The constructor keeps a snapshot in originalVideos that every search reads, while videos is the
 * caller's list, which publishResults rewrites in place. The menu button asks the fragment to show
 * the item's menu, and the play button passes url, title, subtitle, image url and duration to
 * fragment.setVideo. onCreateViewHolder sets both context and layoutStyle, and these must be set
 * before binding or layout choice use them.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.evneto.data.VideoEntry;
import red.green.entertainment.holder.VideoViewHolder;
import red.green.entertainment.fragment.FavouriteVideoFragment;
import red.green.entertainment.videoforkids.R;

public class UserVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private FavouriteVideoFragment fragment;
    private LayoutInflater inflater;

    private Context context;
    /**
     * Copy taken once at construction; searches always start from it, not from the shown rows.
     */
    private ArrayList<VideoEntry>   originalVideos;
    private List<VideoEntry> videos;


    /**
     * Re-read on every holder creation and defaults to "s" when the preference is absent.
     */
    private String layoutStyle;

    public UserVideoAdapter(List<VideoEntry> v_videos, FavouriteVideoFragment fragment) {
        videos   = v_videos;
        this.fragment = fragment;

        originalVideos  = new ArrayList<>();
        if(v_videos != null) originalVideos.addAll(v_videos);
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // context holds the context of the parent that most recently created a holder, and
        // binding reads it from here.
        this.context = context;
        inflater  = LayoutInflater.from(context);
        loadLayoutStyle();
        int layoutResId  = R.layout.list_item_user_video;
        // Any style containing "l" picks the large layout, while the default "s" keeps the small
        // one. Holders created before the preference changed keep their old layout until the list
        // creates new ones.
        if(layoutStyle.contains("l")) layoutResId  = R.layout.large_list_item_user_video;

        View root = inflater.inflate(layoutResId, parent, false);
        return VideoViewHolder.create(root);
    }


    private void loadLayoutStyle() {
        // Reads the default shared preferences of the context just stored, so context must be set
        // before this is called.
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
                List<VideoEntry> filters = new ArrayList<>();
                // Spaces are removed here, and titles and subtitles are compared space-free and
                // upper-cased, so "ab c" becomes "ABC" and matches the title "Abc Song".
                String search = charSequence.toString().replaceAll(" ","");

                if (TextUtils.isEmpty(search)) {
                    // if the search is empty or null
                    filters.clear();
                    filters.addAll(originalVideos);

                } else {
                    for(VideoEntry video: originalVideos) {

                        // A row matches when either its title or its subtitle contains the query.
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

                    // The cast holds because values is always the list built in performFiltering.
                    videos.addAll((List<VideoEntry>)suggestions.values);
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

        final VideoEntry video = videos.get(position);
        hh.setTitle(video.getTitle());
        hh.setDuration(video.getDuration());
        hh.setImageUrl(video.getImageUrl());
        hh.setSubtitle(video.getSubtitle());
        hh.setSubtitle(video.getSubtitle());
        // Title and subtitle are read back from the views after they are set, and captured for the
        // play listener.
        final String title = hh.titleText.getText().toString();
        final String subtitle = hh.subtitleText.getText().toString();
        final String videoUrl = video.getUrl();
        final String viewCount = hh.viewCountText.getText().toString();
        final String date = hh.dateText.getText().toString();
        // The thumbnail load is tied to the context stored by onCreateViewHolder. Loading into the
        // same ImageView cancels any earlier Glide load for that view, so a recycled holder does
        // not show an old row's image.
        RequestManager requestManager = Glide.with(context);
        requestManager.load(video.getImageUrl())
        // thumbnail with a placeholder while it loads
                .placeholder(R.drawable.loading).into(hh.thumbnailImage);



        // The listener is replaced on every bind, so a recycled holder's menu acts on its current
        // video.
        hh.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showItemMenu(video);
            }
        });






        // Passes this row's captured values to the host fragment, with the image url and duration
        // read from the entry itself.
        hh.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.setVideo(videoUrl, title, subtitle, video.getImageUrl(), video.getDuration());

            }
        });
    }

}
