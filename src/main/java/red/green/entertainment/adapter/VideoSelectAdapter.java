/*
 * Lists VideoItem results with Glide thumbnails, a preference-driven layout and title or subtitle
 * filtering, and lets the user save a video as a favourite or into a playlist. Each of the two
 * constructors sets one host, EvneToFragment or MainActivity, to receive play taps. Both
 * constructors open the default Realm and a VideoRepository, which all the dialogs write through.
 * A menu tap leads through openAddOptions to showAddOptions. Picking the playlist option opens
 * showPlayListDialog, and its New List button opens showNewPlayListDialog. The dialogs, the
 * inflater and the thumbnails all use the context stored in onCreateViewHolder, so a holder must
 * exist before any of them runs.
 */
package red.green.entertainment.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import app.evneto.data.PlaylistEntry;
import app.evneto.repo.VideoRepository;
import red.green.entertainment.holder.VideoViewHolder;
import red.green.entertainment.fragment.EvneToFragment;
import red.green.entertainment.libs.VideoItem;
import red.green.entertainment.videoforkids.MainActivity;
import red.green.entertainment.videoforkids.R;

public class VideoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Set only by the EvneToFragment constructor, to the same object as kidsFragment, and typed as
     * Fragment for the play tap's instanceof check.
     */
    private Fragment fragment;
    private EvneToFragment kidsFragment;
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    private Context context;
    private ArrayList<VideoItem>   originalVideos;
    private VideoRepository playListManager;
    /**
     * The default Realm instance opened in the constructor; every repository call in this adapter
     * receives this one instance.
     */
    private Realm realm;
    private List<VideoItem> videos;

    /**
     * Re-queried each time the playlist dialog opens, so playlists created in between appear
     * there.
     */
    private List<PlaylistEntry> playLists;
    private String layoutStyle;

    public VideoSelectAdapter(List<VideoItem> v_videos, EvneToFragment fragment) {
        videos   = v_videos;
        kidsFragment = fragment;
        this.fragment = kidsFragment;
        playListManager = new VideoRepository();
        // Realm.getDefaultInstance requires Realm to have been initialised with a default
        // configuration beforehand.
        realm = Realm.getDefaultInstance();
        originalVideos = new ArrayList<>();
        if(v_videos != null) originalVideos.addAll(v_videos);
    }

    /**
     * Leaves fragment and kidsFragment null, so play taps reach mainActivity only when the stored
     * context is a MainActivity.
     */
    public VideoSelectAdapter(List<VideoItem> v_videos, MainActivity fragment) {
        videos   = v_videos;
        mainActivity = fragment;
        playListManager = new VideoRepository();
        realm = Realm.getDefaultInstance();
        originalVideos = new ArrayList<>();
        if(v_videos != null) originalVideos.addAll(v_videos);
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The dialogs below are built on context too, so they open on the context of the most
        // recently created holder.
        this.context = context;
        inflater  = LayoutInflater.from(context);
        loadLayoutStyle();
        int layoutResId  = R.layout.list_item_user_video;
        // A style containing "l" selects the large layout; the default "s" keeps the small one.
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
                List<VideoItem> filters = new ArrayList<>();
                // The query is space-free and upper-cased, and titles and subtitles are compared
                // the same way.
                String search = charSequence.toString().replaceAll(" ","");

                if (TextUtils.isEmpty(search)) {
                    // if the search is empty or null
                    filters.clear();
                    filters.addAll(originalVideos);

                } else {
                    for(VideoItem video: originalVideos) {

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

                    videos.addAll((List<VideoItem>)suggestions.values);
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

        final VideoItem video = videos.get(position);
        hh.setTitle(video.getTitle());
        hh.setDuration(video.getDuration());
        hh.setImageUrl(video.getImageUrl());
        // Builds the subtitle from date, play count and view count; for example, date D, 4 plays
        // and 120 views give "D 4 120 views". A null date would print as "null", so the next line
        // replaces it with the stored subtitle.
        hh.setSubtitle(video.getDate() + " " + video.getPlayCount() + " " + video.getViewCount() + " views");
        if(video.getDate() == null) hh.setSubtitle(video.getSubtitle());
        // Read after the possible replacement above, so the play listener gets whichever subtitle
        // is shown.
        final String title = hh.titleText.getText().toString();
        final String subtitle = hh.subtitleText.getText().toString();
        final String videoUrl = video.getUrl();
        final String viewCount = hh.viewCountText.getText().toString();
        final String date = hh.dateText.getText().toString();
        RequestManager requestManager = Glide.with(context);
        requestManager.load(video.getImageUrl())
        // thumbnail with a placeholder while it loads
                .placeholder(R.drawable.loading).into(hh.thumbnailImage);



        // The menu opens the add-options dialog for this row's video.
        hh.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddOptions(video);
            }
        });

        hh.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The target is picked by which constructor ran. The EvneToFragment host is
                // checked first, and then the type of context.
                if(fragment instanceof EvneToFragment)
                    kidsFragment.setVideoDetails(videoUrl, title, subtitle, video.getImageUrl(), video.getDuration());
                else if(context instanceof MainActivity){
                    mainActivity.setVideoInfo(videoUrl, title, subtitle, video.getImageUrl(), video.getDuration());
                }
            }
        });
    }



    @SuppressLint("NewApi")
    private void showPlayListDialog(final VideoItem v_video) {
        // Built on the stored context with the custom dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

        // arrayAdapter to show the names of all playlists in a Listview
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item);
        // Fetches the playlists through the shared Realm on each opening.
        playLists = playListManager.queryPlaylists(realm);

        // Names are added in query order, so the which index of a tap matches this loop's order.
        for(PlaylistEntry playlist : playLists) {
            arrayAdapter.add(playlist.getName());
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                // Only the playlist name is passed, so the repository receives the name and not
                // the entry. A tap on a list item also dismisses the dialog.
                playListManager.insertPlaylistDetailFromVideo(realm, v_video, strName);

            }
        });

        // The positive button, labelled Cancel, only closes the dialog.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton( "", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }

        });

        // Opens the name-entry dialog; the button tap closes this dialog first.
        builder.setNeutralButton("New List", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showNewPlayListDialog(v_video);
            }
        });
        builder.setTitle("Add to Play list");
        builder.setIcon(R.drawable.fav);



        // The list view only exists once create() has built it from the adapter, so it is styled
        // between create() and show().
        AlertDialog alertDialog = builder.create();
        ListView lv = alertDialog.getListView();
        lv.setDivider(new ColorDrawable(Color.WHITE));
        lv.setDividerHeight(2);
        lv.setBackgroundColor(Color.GRAY);
        alertDialog.show();
    }


    /**
     * Offers two actions for one video, in a dialog titled with the video's title.
     */
    public void showAddOptions(final VideoItem v_video) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        // arrayAdapter to show the two options in a Listview
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item);
        // Insertion order fixes the indexes tested below: 0 is favourite and 1 is playlist.
        arrayAdapter.add("Add to favorite");
        arrayAdapter.add("Add to playllist");
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Index 0, the favourite entry, saves the video through insertVideo on the
                    // shared Realm.
                    playListManager.insertVideo(realm, v_video);

                } else if (which == 1) {
                    // Index 1 moves on to the playlist picker for the same video.
                    showPlayListDialog(v_video);
                    dialog.dismiss();
                }
            }
        });

        builder.setTitle(v_video.getTitle());
        builder.setIcon(R.drawable.fav);
        AlertDialog alertDialog = builder.create();
        ListView lv = alertDialog.getListView();
        lv.setDivider(new ColorDrawable(Color.WHITE));
        lv.setDividerHeight(2);
        lv.setBackgroundColor(Color.GRAY);
        alertDialog.show();
    }


    @SuppressLint("NewApi")
    public void showNewPlayListDialog(final VideoItem v_video) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        // Uses the inflater set in onCreateViewHolder; the null root is there because the dialog,
        // not a parent view, holds this layout.
        View alertLayout = inflater.inflate(R.layout.alertlayout, null);
        builder.setView(alertLayout);
        final EditText input = alertLayout.findViewById(R.id.alertplaylist);


        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton( "", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }

        });

        // Runs createPlaylist before insertPlaylistDetailFromVideo, both with the typed text, so
        // the video goes into the list just created under that name. The text is passed on as
        // typed, including when it is empty.
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String value = input.getText().toString();
                playListManager.createPlaylist(realm, value);
                playListManager.insertPlaylistDetailFromVideo(realm, v_video, value);
            }
        });
        builder.setTitle("Add New play lilst name");
        builder.setIcon(R.drawable.fav);


        final Dialog dialog = builder.create();
        // The window exists once the dialog is created; asking for visible soft input opens the
        // keyboard together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Called by the row menu button and simply forwards to showAddOptions.
     */
    public void openAddOptions(final VideoItem v_video) {
        showAddOptions(v_video);
    }




}
