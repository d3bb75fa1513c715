/*
 * Hosts the main screen: a toolbar, a navigation drawer whose list chooses which content fragment
 * fills the frame container, and a version label. A drawer tap goes through displayView, which
 * maps the list position to a fragment index and asks showFragment to hide every fragment created
 * so far and to add or show the chosen one in a single transaction. Fragments are created lazily
 * and kept in fields, so switching back to one keeps its state, and currFragment records the
 * visible one for back-button handling. On create the activity also sends the Firebase messaging
 * token from a background thread.
 */
package com.pritatia.mperdiem.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.anthonycr.grant.PermissionsManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.adapter.NavDrawerListAdapter;
import com.pritatia.mperdiem.model.NavDrawerItem;
import com.pritatia.mperdiem.util.ApiHelper;
import com.pritatia.mperdiem.view.nav.BonusFragment;
import com.pritatia.mperdiem.view.nav.CompletedFragment;
import com.pritatia.mperdiem.view.nav.HomeFragment;
import com.pritatia.mperdiem.view.nav.PersonalDataFragment;
import com.pritatia.mperdiem.view.nav.WebViewFragment;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder, so these fields stay
     * null until that call runs.
     */
    @Bind(R.id.navigation_drawer)
    DrawerLayout drawerLayout;
    @Bind(R.id.left_drawer)
    ListView drawList;

    private String[] navMenuTitles;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private HomeFragment fragmentHome;
    private Fragment fragmentPersonalData;
    private WebViewFragment fragmentSupport;
    private WebViewFragment fragmentFaq;
    private Fragment fragmentCompleted;
    private Fragment fragmentBonus;
    private ShareActionProvider mShareActionProvider;
    private Fragment currFragment = null;
    /**
     * Set for three seconds after the first back press on the home screen; a second press within
     * that window leaves the activity.
     */
    private Boolean exit = false;
    @Bind(R.id.version)
    TextView versionTV;
    @Bind(R.id.main_ll)
    LinearLayout main_ll;
    private NavDrawerListAdapter adapter;
    private String refreshedToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView so the bound views exist, and before drawList and
        // drawerLayout are used below.
        ButterKnife.bind(MainActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final View header = LayoutInflater.from(this).inflate(R.layout.menu_list_title, null);
        // The header is not selectable and occupies list position 0, so the menu items start at
        // position 1. Adding it before setAdapter keeps it working on older platform versions that
        // reject headers added after an adapter.
        drawList.addHeaderView(header,null,false);

        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        // Reads the first five titles, so the string array needs at least five entries or this
        // throws ArrayIndexOutOfBoundsException.
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0]));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1]));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2]));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3]));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4]));

        drawList.setOnItemClickListener(new SlideMenuClickListener());

        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        drawList.setAdapter(adapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this,
                drawerLayout, R.string.app_name,
                R.string.app_name) {
            // Both drawer callbacks clear the title and invalidate the options menu so that
            // onPrepareOptionsMenu runs again for the new drawer state.
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("");
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("");
                invalidateOptionsMenu();
            }
        };

        // With the toggle's own indicator off, the toolbar gets a white 20dp bars icon whose click
        // listener opens or closes the drawer by itself.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        Drawable icon = new IconDrawable(this, FontAwesomeIcons.fa_bars).sizeDp(20).color(Color.WHITE);
        if (toolbar != null) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open state is checked on the main_ll panel, while opening and closing use
                    // the START gravity.
                    boolean drawerOpen = drawerLayout.isDrawerOpen(main_ll);
                    if (drawerOpen) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                }
            });
        }

        // Registers the toggle so that its overridden onDrawerOpened and onDrawerClosed are
        // called.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        // On a fresh start this shows the home fragment (list position 1). After recreation it is
        // skipped and the fragment fields of this new instance stay null.
        if (savedInstanceState == null) {
            displayView(1);
        }

        if(versionTV!=null){
            String versionName = ApiHelper.getCurrentVersionName();
            versionTV.setText("Version: "+ versionName);
        }

        // getToken can return null before a token has been generated; sendToken checks for that.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendToken();
    }

    private void sendToken() {
        // The network call runs on a new thread so onCreate does not block on it. A null token or
        // one equal to a single space is not sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(refreshedToken !=null &&!refreshedToken.equals(" ")){
                    ApiHelper.sendToken(refreshedToken);
                }
            }
        }).start();
    }

    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Passes the raw list position, header included, so position 1 is the first menu item.
            displayView(position);
        }

    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[]
                                                   grantResults) {
        // Forwards the grant results to the permissions library so it can finish any pending
        // requests made through it.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private Intent getDefaultIntent() {
        // Builds a share intent for content of any image type.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        return intent;
    }

    // Call to update the share intent
    private void setShareIntent(Intent shareIntent) {
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    private void displayView(int position) {
        // The header offset is removed here. For example, tapping list position 2 gives index 1,
        // which shows CompletedFragment and sets the title to navMenuTitles[1]. A null result
        // means the index matched no case, and then the selection, title and drawer are left
        // unchanged.
        currFragment = showFragment(position - 1);
        if (currFragment != null) {
            drawList.setItemChecked(position, true);
            drawList.setSelection(position);
            setTitle(navMenuTitles[position - 1]);
            drawerLayout.closeDrawer(main_ll);
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Every call commits exactly one transaction. Existing fragments are hidden first, then the
     * target is either added (first use) or shown. Because hide and show run in order, a target
     * that already exists ends up visible.
     */
    public Fragment showFragment(int index) {
        Fragment result = null;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragment(ft);

        // Each case keeps its fragment in a field, so a fragment is constructed and added to the
        // container only once per activity instance.
        switch (index) {
            case 0:
                if (fragmentHome == null) {
                    fragmentHome = new HomeFragment();
                    ft.add(R.id.frame_container, fragmentHome);
                } else {
                    ft.show(fragmentHome);
                }
                result = fragmentHome;
                break;

            case 1:
                if (fragmentCompleted == null) {
                    fragmentCompleted = new CompletedFragment();
                    ft.add(R.id.frame_container, fragmentCompleted);
                } else {
                    ft.show(fragmentCompleted);
                }
                result = fragmentCompleted;
                break;

            case 2:
                if (fragmentBonus == null) {
                    fragmentBonus = new BonusFragment();
                    ft.add(R.id.frame_container, fragmentBonus);
                } else {
                    ft.show(fragmentBonus);
                }
                result = fragmentBonus;
                break;

            case 3:
                if (fragmentPersonalData == null) {
                    fragmentPersonalData = new PersonalDataFragment();
                    ft.add(R.id.frame_container, fragmentPersonalData);
                } else {
                    ft.show(fragmentPersonalData);
                }
                result = fragmentPersonalData;
                break;

            case 4:
                // The web fragment is given its page address before it is added to the
                // transaction.
                if (fragmentFaq == null) {
                    fragmentFaq = new WebViewFragment();
                    fragmentFaq.init("http://m.mperdiem.com/html/faq");
                    ft.add(R.id.frame_container, fragmentFaq);
                } else {
                    ft.show(fragmentFaq);
                }
                result = fragmentFaq;
                break;

            case 5:
                if (fragmentSupport == null) {
                    fragmentSupport = new WebViewFragment();
                    fragmentSupport.init("http://m.mperdiem.com/html/support");
                    ft.add(R.id.frame_container, fragmentSupport);
                } else {
                    ft.show(fragmentSupport);
                }
                result = fragmentSupport;
                break;

            default:
                break;
        }
        // Null is returned for any index outside 0 to 5, although the hides are still committed.
        ft.commit();
        return result;
    }

    /**
     * Hides only the fragments that have been created. A fragment added later in the same
     * transaction is not hidden because its field is still null at this point.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (fragmentHome != null)
            ft.hide(fragmentHome);
        if (fragmentSupport != null)
            ft.hide(fragmentSupport);
        if (fragmentFaq != null)
            ft.hide(fragmentFaq);
        if (fragmentCompleted != null)
            ft.hide(fragmentCompleted);
        if (fragmentBonus != null)
            ft.hide(fragmentBonus);
        if (fragmentPersonalData != null)
            ft.hide(fragmentPersonalData);
    }

    /**
     * If no fragment has been shown yet, back presses do nothing. In a web fragment, back first
     * steps back through the web history. Other non-home fragments return to home. On home, back
     * exits only when pressed twice within three seconds.
     */
    public void onBackPressed() {
        if (currFragment != null) {
            if (currFragment instanceof WebViewFragment) {
                WebViewFragment wvFragment = (WebViewFragment) currFragment;
                if (wvFragment.canGoBack())
                    wvFragment.goBack();
                else
                    displayView(1);
            } else if (!(currFragment instanceof HomeFragment)) {
                displayView(1);
            } else {
                if (exit) {
                    super.onBackPressed();
                } else {
                    Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
                    exit = true;
                    // Resets the exit flag after 3 * 1000 = 3000 ms on the main thread, so a later
                    // single press shows the toast again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exit = false;
                        }
                    }, 3 * 1000);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the extra from the intent that started the activity, with -1 meaning it is absent.
        // Any positive value switches the home fragment to page 1.
        int id = getIntent().getIntExtra("fragid", -1);
        Log.i("this", "id:" + id);
        // fragmentHome is null when the activity was recreated from saved state, as displayView(1)
        // then did not run in onCreate.
        if (id > 0 && fragmentHome != null) {
            fragmentHome.selectPage(1);
        }
        // Initialises the Zhuge SDK with the application context each time the activity resumes.
        ZhugeSDK.getInstance().init(getApplicationContext());
    }

}
