/*
 * Lists stored playlists from Realm and lets the user add, rename, delete and open them through
 * dialogs. onCreateView queries the playlists through VideoRepository and hands them to
 * PlayListAdapter along with this fragment. Each dialog action writes through the same repository
 * and then tells the adapter to redraw. The floating button opens the add dialog, and
 * openPlaylistDetail starts PlayListDetActivity for a tapped row.
 */
package red.green.entertainment.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.evneto.repo.VideoRepository;

import io.realm.Realm;

import java.util.List;

import red.green.entertainment.adapter.PlayListAdapter;
import red.green.entertainment.videoforkids.PlayListDetActivity;
import red.green.entertainment.videoforkids.R;

public class PlayListMasFragment extends Fragment {

    @BindView(R.id.actor_list)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PlayListAdapter playlistAdapter;

    /**
     * Created in onCreateView; the dialog handlers call it, so they need the view to have been
     * created first.
     */
    private VideoRepository playlistRepository;
    private List playlists;
    private Realm realm;

    private AdView bannerAd;
    private String bannerPlacementId;

    /**
     * Asks for a new playlist name. "Cancel" sits on the positive button, "Ok" on the neutral one,
     * and the negative button has an empty label and an empty handler. "Ok" passes the typed text,
     * empty or not, to createPlaylist and then redraws the list.
     */
    public void showAddPlaylistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alertlayout, null);
        builder.setView(dialogView);
        final EditText input = dialogView.findViewById(R.id.alertplaylist);

        builder.setPositiveButton("Cancel", (DialogInterface dialog, int which) -> {
            dialog.dismiss();
        });
        builder.setNegativeButton("", (DialogInterface dialog, int which) -> {

        });

        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = input.getText().toString();
                playlistRepository.createPlaylist(realm, value);
                playlistAdapter.notifyDataSetChanged();

            }

        });
        builder.setTitle("Add New play lilst name");
        builder.setIcon(R.drawable.fav);
        AlertDialog dialog = builder.create();
        // Set before show so the keyboard opens with the dialog; the window exists once create has
        // returned.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Prefills the current name with the cursor at its end; Rename passes the edited text and the
     * playlist id to renamePlaylist and redraws the list, while Cancel closes without changes.
     */
    public void showRenameDialog(String playListName, int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alertlayout, null);
        builder.setView(dialogView);


        final EditText input = dialogView.findViewById(R.id.alertplaylist);
        input.setText(playListName);
        input.setSelection(input.getText().length());
        builder.setNeutralButton("Rename", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = input.getText().toString();
                playlistRepository.renamePlaylist(realm,value, id);
                playlistAdapter.notifyDataSetChanged();

            }

        });
        builder.setNegativeButton("Cancel", (DialogInterface dialog, int which) -> {
            dialog.cancel();
        });

        builder.setTitle("Add New play lilst name");
        builder.setIcon(R.drawable.fav);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Offers Rename and Delete; the which index follows the order of the add calls, 0 for Rename
     * and 1 for Delete, so reordering the items means changing the checks as well.
     */
    public void showPlaylistOptions(String playlistName, int id) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.select_dialog_item);

        adapter.add("Rename");
        adapter.add("Delete");


        builderSingle.setAdapter(adapter,
                (DialogInterface dialog, int which) -> {
                    if (which ==1) {
                        // Removes the playlist's details and then the playlist itself, both by the
                        // same id, before redrawing.
                        playlistRepository.deletePlaylistDetails(realm, id);
                        playlistRepository.deletePlaylist(realm, id);
                        playlistAdapter.notifyDataSetChanged();

                    }else if (which ==0){
                        showRenameDialog(playlistName, id);
                    }

                });
        builderSingle.setPositiveButton("Cancel", (DialogInterface dialog, int which) -> {
            dialog.dismiss();
        });

        builderSingle.setNegativeButton("", (DialogInterface dialog, int which) -> {

        });


        builderSingle.setTitle("Add to Play list");
        builderSingle.setIcon(R.drawable.fav);

        // The list view is styled after create and before show, when the dialog's list exists but
        // is not yet on screen.
        AlertDialog alertDialog = builderSingle.create();
        ListView list = alertDialog.getListView();
        list.setDivider(new ColorDrawable(Color.WHITE));
        list.setDividerHeight(2);
        list.setBackgroundColor(Color.GRAY);
        alertDialog.show();
    }

    /**
     * Reads the playlist name from the row's actor_name_text view, so view must contain that id;
     * otherwise findViewById returns null and getText throws. The name and id travel under
     * PlayListDetActivity's own extra keys.
     */
    public void openPlaylistDetail(View view, int playId) {
        Bundle bundle = new Bundle();
        TextView textView = view.findViewById(R.id.actor_name_text);
        String name = textView.getText().toString();
        bundle.putString(PlayListDetActivity.PLAY_LIST_EXTRA, name);
        bundle.putInt(PlayListDetActivity.PLAY_LIST_ID_EXTRA, playId);

        Intent intent = new Intent(getActivity(), PlayListDetActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater,
                             android.view.ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.l_home_actor, container,
                false);


        // Binding must come before any use of recyclerView below.
        ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener((View view) -> {
            showAddPlaylistDialog();

        });

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_HASH");
        // ad
        bannerPlacementId = getResources().getString(R.string.home_add);
        bannerAd = new AdView(getActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerAdContainer = rootView.findViewById(R.id.banner_container);
        bannerAdContainer.addView(bannerAd);
        bannerAd.loadAd();

        playlistRepository = new VideoRepository();
        // Opened on each view creation and closed in onDestroy. The dialogs and the adapter reuse
        // this instance.
        realm = Realm.getDefaultInstance();
        // The list is queried once per view creation; dialog actions after that only call
        // notifyDataSetChanged on the adapter that holds this same list.
        playlists = playlistRepository.queryPlaylists(realm);
        playlistAdapter = new PlayListAdapter(playlists, PlayListMasFragment.this);
        recyclerView.setAdapter(playlistAdapter);

        return rootView;
    }



    @Override
    public void onDestroy() {

        // The banner and the realm are null here when onCreateView never ran.
        if(bannerAd!=null){
            bannerAd.destroy();
        }
        if(realm!=null){
            realm.close();
        }
        super.onDestroy();
    }
}
