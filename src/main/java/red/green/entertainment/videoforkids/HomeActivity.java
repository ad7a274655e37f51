/*
 * Hosts a navigation drawer and swaps screens into R.id.content through showFragment, which turns
 * an integer position code into a fragment and a title_position argument. Drawer item clicks close
 * the drawer, call showFragment with a fixed code and set the toolbar title. Category codes 202
 * and 203 detour through showCategoryFragment, which calls showFragment again with a translated
 * code. Opening and closing the drawer writes a hide_menu flag to the default SharedPreferences
 * and rebuilds the options menu. The back key and the toolbar home icon both open the drawer.
 */
package red.green.entertainment.videoforkids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Method;

import red.green.entertainment.fragment.FavouriteVideoFragment;
import red.green.entertainment.fragment.EvneToFragment;
import red.green.entertainment.fragment.EvneToTypeFragment;
import red.green.entertainment.fragment.PlayListMasFragment;

public class HomeActivity extends AppCompatActivity {


    /**
     * Assigned in onCreate from getApplicationContext, so getAppContext returns null until the
     * first onCreate reaches that assignment; later instances overwrite it with the same
     * application-wide object.
     */
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    // Variables

    private DrawerLayout drawerLayout;
    private ImageView navHeaderImage;
    private NavigationView navigationView;

    /**
     * Holds the id of the last tapped drawer item, recorded for every item, including ones the
     * switch does not handle.
     */
    private int selectedMenuId;

    /**
     * Uses an explicit intent and leaves this activity running, so pressing back in the started
     * screen returns here.
     */
    private void openActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Builds the fragment for a position code and puts it into R.id.content. Only codes that reach
     * the break are put into R.id.content. For 202 and 203 the returned fragment is not the one
     * shown: it is an unattached default EvneToFragment. 9 and unknown codes show nothing.
     */
    private Fragment showFragment(int title_pos) {
        // Codes 24, 202, 203, 9 and unknown codes all use this instance; every other case replaces
        // it with a new fragment.
        Fragment fragment = new EvneToFragment();
        Bundle bundle;
        switch (title_pos) {
            case 0:
                fragment = new EvneToFragment();
                bundle = new Bundle();
                bundle.putInt("title_position", title_pos);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new EvneToFragment();
                bundle = new Bundle();
                bundle.putInt("title_position", title_pos);
                fragment.setArguments(bundle);
                break;

            case 4:
                fragment = new PlayListMasFragment();
                break;
            case 6:
                fragment = new FavouriteVideoFragment();
                bundle = new Bundle();
                bundle.putInt("title_position", title_pos);
                fragment.setArguments(bundle);
                break;
            // Drawer code 21 gives the same screen as code 0: an EvneToFragment whose
            // title_position is 0, not 21.
            case 21:
                fragment = new EvneToFragment();
                bundle = new Bundle();
                bundle.putInt("title_position", 0);
                fragment.setArguments(bundle);
                break;
            case 22:
                fragment = new EvneToTypeFragment();
                bundle = new Bundle();
                bundle.putInt("title_position", title_pos);
                fragment.setArguments(bundle);
                break;

            case 202:
                showCategoryFragment(title_pos);
                return fragment;
            case 203:
                showCategoryFragment(title_pos);
                return fragment;

            case 9:
                return fragment;
            // Reuses the default EvneToFragment created above, with title_position 24.
            case 24:
                bundle = new Bundle();
                bundle.putInt("title_position", title_pos);
                fragment.setArguments(bundle);
                break;

            default:
                return fragment;
        }
        // replace removes whatever fragment occupies R.id.content; nothing is added to the back
        // stack, and commit only schedules the change, so the new fragment attaches later on the
        // main thread.
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.content, fragment);
        fragmentManager.commit();
        return fragment;
    }

    private void setupNavigation(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Marks the item checked and records its id before the switch, so even unhandled
                // items are highlighted.
                menuItem.setChecked(true);
                selectedMenuId = menuItem.getItemId();
                switch (menuItem.getItemId()) {
                    case R.id.d201:
                        drawerLayout.closeDrawers();
                        // onCreate opens with this same code, so this item reproduces the start
                        // screen.
                        HomeActivity.this.showFragment(21);
                        HomeActivity.this.getSupportActionBar().setTitle("Kids Video");
                        break;

                    case R.id.d103:
                        drawerLayout.closeDrawers();
                        HomeActivity.this.showFragment(6);
                        HomeActivity.this.getSupportActionBar().setTitle("Favourit Video");

                        break;
                    case R.id.d104:
                        drawerLayout.closeDrawers();
                        HomeActivity.this.showFragment(4);
                        HomeActivity.this.getSupportActionBar().setTitle("Play List");

                        break;

                    // The title is set first; showFragment(202) goes through showCategoryFragment
                    // and ends at code 22, an EvneToTypeFragment.
                    case R.id.d202:
                        drawerLayout.closeDrawers();
                        HomeActivity.this.getSupportActionBar().setTitle("Category");
                        showFragment(202);
                        break;

                    case R.id.d304:
                        drawerLayout.closeDrawers();
                        openActivity(PrivacyPolicyActivity.class);
                        break;

                    case R.id.d204:
                        drawerLayout.closeDrawers();
                        // Finishing closes this screen, and whatever activity lies below it in the
                        // task is shown.
                        finish();
                        break;

                    default:
                        return true;
                }
                // Returning true tells NavigationView to show the tapped item as selected.
                return true;
            }
        });
    }

    /**
     * Maps a category code to a fragment code: 202 becomes 22 (EvneToTypeFragment) and 203
     * becomes 23. Any other input becomes 202, which maps again to 22 on re-entry.
     */
    private void showCategoryFragment(int title_position) {
        int target = 202;
        if (title_position == 202) {
            target = 22;
        } else if (title_position == 203) {
            target = 23;
        }
        // Worked example: an input of 203 becomes showFragment(23), which falls to the default
        // case and returns without a transaction, so the screen does not change.
        showFragment(target);
    }

    /**
     * With the drawer closed, back opens it instead of leaving. With it open, super runs, and
     * because showFragment adds nothing to the back stack, this finishes the activity.
     */
    public void onBackPressed() {
        // super.onBackPressed runs only when this check passes.
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
            return;
        }
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The menu icon replaces the up arrow; onOptionsItemSelected treats its android.R.id.home
        // clicks as requests to open the drawer.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        drawerLayout = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps each menu icon's own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setCheckedItem(R.id.d201);

        View headerView = navigationView.getHeaderView(0);
        navHeaderImage = headerView.findViewById(R.id.nav_header_img);

        if (navigationView != null) {
            setupNavigation(navigationView);
        }

        // Also checks the item at menu index 1 after d201 was marked above; getItem throws if the
        // menu has fewer than two items.
        navigationView.getMenu().getItem(1).setChecked(true);

        navHeaderImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                drawerLayout.closeDrawers();
            }
        });


        // Shows the start screen, code 21, before appContext is assigned below.
        showFragment(21);


        appContext = getApplicationContext();

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            // The preferences and editor are taken once, when the listener is built, and the same
            // editor is reused for every open and close.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);

            SharedPreferences.Editor editor = preferences.edit();

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }


            @Override
            public void onDrawerClosed(View drawerView) {
                // commit writes hide_menu=false synchronously; invalidateOptionsMenu then has the
                // framework rebuild the menu so it can reflect the flag.
                editor.putBoolean("hide_menu", false);
                editor.commit();
                HomeActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The mirror of onDrawerClosed: hide_menu becomes true while the drawer is open.
                editor.putBoolean("hide_menu", true);
                editor.commit();
                HomeActivity.this.invalidateOptionsMenu();
            }

        });
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Only the home icon is intercepted; it opens the drawer rather than navigating up.
        drawerLayout.openDrawer(Gravity.START);
        return true;
    }

    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Calls the non-public setOptionalIconsVisible(true) by reflection on menus whose class is
        // named MenuBuilder, so overflow items show their icons; any failure is swallowed, and the
        // menu then shows without icons.
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(menu, new Object[]{Boolean.valueOf(true)});
            } catch (Exception unused) {
            }
        }
        // Returns true whether or not the reflection succeeded, so the panel is always shown.
        return true;
    }

}
