/*
 * Shows a list of video categories built from three parallel string arrays, adds a banner ad, and
 * opens MainActivity for a chosen category. onCreateView binds views, marks the drawer item, sets
 * the toolbar title, hides the floating button and fills the list from buildTypeItems.
 */
package red.green.entertainment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import app.evneto.data.VideoRecord;

import java.util.ArrayList;
import java.util.List;

import red.green.entertainment.adapter.CategoryAdapter;
import red.green.entertainment.videoforkids.MainActivity;
import red.green.entertainment.videoforkids.R;

public class EvneToTypeFragment extends Fragment {
    @BindView(R.id.actor_list)
    RecyclerView recyclerView;
    private CategoryAdapter typeAdapter;
    private NavigationView navigationView;

    private AdView bannerAd;
    private String bannerPlacementId;


    /**
     * Builds one VideoRecord per entry of nav_drawer_icons, pairing it with the title and search
     * key at the same index and using that index as its id. title_word and search_key need at
     * least as many entries as nav_drawer_icons, or the loop throws
     * ArrayIndexOutOfBoundsException; extra entries in them are ignored.
     */
    public List<VideoRecord> buildTypeItems() {

        String[] titles = getResources().getStringArray(R.array.title_word);
        String[] icons = getResources().getStringArray(R.array.nav_drawer_icons);
        String[] search = getResources().getStringArray(R.array.search_key);

        VideoRecord[] videoItems = new VideoRecord[icons.length];
        List<VideoRecord> categories = new ArrayList<VideoRecord>();
        for (int i = 0; i < icons.length; i++) {
            videoItems[i] = new VideoRecord(titles[i], icons[i], search[i], i);
            categories.add(videoItems[i]);
        }
        return categories;
    }


    /**
     * Starts MainActivity with the category's position, title and search key plus fragment_level
     * 1; these keys, "actir_title" included, must match the ones MainActivity reads.
     */
    public void openCategory(String title, String key, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("title_pos", id);
        bundle.putString("actir_title", title);
        bundle.putString("actor_search_key", key);
        bundle.putInt("fragment_level", 1);
        Intent intent = new Intent(getActivity(), MainActivity.class);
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
        View view = inflater.inflate(R.layout.l_home_actor, container,
                false);
        ButterKnife.bind(this, view);

        // The navigation view and support action bar belong to the host activity, so this fragment
        // needs an AppCompatActivity host whose layout has nav_view and whose support action bar
        // is set, or these lines throw.
        navigationView = getActivity().findViewById(R.id.nav_view);
        navigationView.setCheckedItem(R.id.d202);

        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.natok_type_title));
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.hide();
        // ad
        bannerPlacementId = getResources().getString(R.string.home_add);
        bannerAd = new AdView(getActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerAdContainer = view.findViewById(R.id.banner_container);
        bannerAdContainer.addView(bannerAd);
        bannerAd.loadAd();

        typeAdapter = new CategoryAdapter(buildTypeItems(), EvneToTypeFragment.this);
        recyclerView.setAdapter(typeAdapter);
        return view;
    }


    @Override
    public void onDestroy() {

        // The null check covers destruction before onCreateView created the banner.
        if(bannerAd!=null){
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
