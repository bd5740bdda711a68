/*
 * Shows the stored history of one saved profile in four tabs: media, follows, followed-by and page
 * changes. onCreate opens the default Realm, loads the Favorite whose id is parsed from the
 * USER_ID extra, and builds tab title suffixes from its unread counters. It sets the title to the
 * full name, or the username when there is none. The delete action removes the favorite and its
 * history and media in one transaction; the profile action opens UserActivity for the same id. The
 * Realm is closed in onDestroy.
 */
package com.dordadex.whoinsta.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.view.activity.base.BaseActivity;
import com.dordadex.whoinsta.view.fragments.HistoryFollowByFragment;
import com.dordadex.whoinsta.view.fragments.HistoryFollowsFragment;
import com.dordadex.whoinsta.view.fragments.HistoryMediaFragment;
import com.dordadex.whoinsta.view.fragments.HistoryPageFragment;

import io.realm.Realm;

public class HistoryActivity extends BaseActivity {

    /**
     * Extra key whose value is a string holding the numeric favorite id; onCreate parses it with
     * Long.parseLong.
     */
    public static final String USER_ID = "USER_ID";

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Opened in onCreate and closed in onDestroy. The favorite object read through it is used
     * between those two calls.
     */
    private Realm realm;
    private Favorite favorite;
    /**
     * Tab title suffixes, computed once in onCreate, so the counts shown do not change while the
     * activity stays open.
     */
    private String noReadMedia, noReadFollows, noReadFollowers, noReadPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        enableHomeUpBack();

        realm = Realm.getDefaultInstance();
        // Reads the first Favorite whose id equals the parsed extra; a non-numeric extra makes
        // parseLong throw.
        favorite = realm.where(Favorite.class).equalTo("id", Long.parseLong(getIntent().getStringExtra(USER_ID))).findFirst();

        // A count of 0 gives an empty suffix; for example, 3 gives " (3)". The same rule applies
        // to the three lines below.
        noReadMedia = favorite.getNotReadMedia() == 0 ? "" : " (" + favorite.getNotReadMedia() + ")";
        noReadFollows = favorite.getNotReadFollows() == 0 ? "" : " (" + favorite.getNotReadFollows() + ")";
        noReadFollowers = favorite.getNotReadFollowers() == 0 ? "" : " (" + favorite.getNotReadFollowers() + ")";
        noReadPage = favorite.getNotReadPage() == 0 ? "" : " (" + favorite.getNotReadPage() + ")";

        // Create the adapter that will return a fragment for each of the four
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // A null or empty full name falls back to the username.
        if (favorite.getFull_name() != null && !favorite.getFull_name().isEmpty())
            setTitle(favorite.getFull_name());
        else
            setTitle(favorite.getUsername());

        getIntent().getStringExtra("");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        int id = item.getItemId();

        if (id == R.id.action_delete) {
            // The history list and media are deleted before the favorite itself, all in one
            // transaction. The activity then finishes, since it has nothing left to show.
            realm.beginTransaction();
            favorite.getHistoryList().deleteAllFromRealm();
            favorite.getMedia().deleteAllFromRealm();
            favorite.deleteFromRealm();
            realm.commitTransaction();
            finish();
        } else if (id == R.id.action_profile) {
            Intent intent = new Intent(getActivity(), UserActivity.class);
            // Passes the same id string on, so UserActivity receives the key it is started with
            // elsewhere in this code.
            intent.putExtra(USER_ID, getIntent().getStringExtra(USER_ID));
            startActivity(intent);
            finish();
        } else {
            // Other items, such as the up button enabled in onCreate, go to the base class
            // handling.
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map to the four tabs. Any other position falls back to the media
            // fragment, though getCount never asks for one.
            return position == 0 ? new HistoryMediaFragment()
                    : position == 1 ? new HistoryFollowsFragment()
                    : position == 2 ? new HistoryFollowByFragment()
                    : position == 3 ? new HistoryPageFragment()
                    : new HistoryMediaFragment();
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each title is the tab's string resource plus its unread suffix; for example, three
            // unread media give the media title followed by " (3)".
            return
                    position == 0 ? getString(R.string.history_act_media) + noReadMedia
                    : position == 1 ? getString(R.string.history_act_follows) + noReadFollows
                    : position == 2 ? getString(R.string.history_act_followed_by) + noReadFollowers
                    : position == 3 ? getString(R.string.history_act_page) + noReadPage
                    : null;
        }
    }
}
