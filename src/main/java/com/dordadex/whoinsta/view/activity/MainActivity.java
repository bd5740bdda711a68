/*
 * Shows a login form or a menu depending on whether a token is stored; a successful login stores
 * name, password, id and token, then switches. The favorites list is read from Realm again on each
 * resume and on each local RECEIVE_PUSH broadcast while the screen is in front. One Realm instance
 * is opened in onCreate and closed in onDestroy. On create, the background check service is
 * started when the history setting is on.
 */
package com.dordadex.whoinsta.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.whoinsta.Define;
import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.core.services.CheckChangeStatusService;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.utils.CheckToGooglePlay;
import com.dordadex.whoinsta.utils.loging.L;
import com.dordadex.whoinsta.view.activity.base.BaseActivity;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: a login form while no token is stored, then the viewer's profile, the guests and
 * the favorites with their unread counts.
 */
public class MainActivity extends BaseActivity {

    private LinearLayout loginLL;
    private LinearLayout menuLL;
    private EditText usernameET;
    private EditText passwordET;
    private TextView loginErrorTV;
    private ListView favoritesLV;
    private ArrayAdapter<Favorite> favoritesAdapter;
    private Realm realm;

    // Background checks broadcast RECEIVE_PUSH when they have stored new history.
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.d("MainActivity RECEIVE_PUSH");
            // This runs on the main thread, because LocalBroadcastManager delivers there, so the
            // adapter may be changed directly.
            loadFavorites();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        realm = Realm.getDefaultInstance();

        loginLL = (LinearLayout) findViewById(R.id.loginLL);
        menuLL = (LinearLayout) findViewById(R.id.menuLL);
        usernameET = (EditText) findViewById(R.id.usernameET);
        passwordET = (EditText) findViewById(R.id.passwordET);
        loginErrorTV = (TextView) findViewById(R.id.loginErrorTV);
        favoritesLV = (ListView) findViewById(R.id.favoritesLV);
        // The empty view replaces the list while no favorite is stored.
        favoritesLV.setEmptyView(findViewById(R.id.emptyFavoritesTV));

        ((Button) findViewById(R.id.loginBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        ((Button) findViewById(R.id.profileBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserActivity.class);
                // Opens the viewer's own profile using the stored id.
                intent.putExtra(UserActivity.USER_ID, AppPreferences.getMyId(getActivity()));
                startActivity(intent);
            }
        });
        ((Button) findViewById(R.id.guestsBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GuestActivity.class));
            }
        });

        favoritesAdapter = new ArrayAdapter<Favorite>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Favorite favorite = getItem(position);
                // Uses the full name when present, otherwise the username: a null or empty full
                // name shows the username.
                String name = favorite.getFull_name() == null || favorite.getFull_name().isEmpty()
                        ? favorite.getUsername() : favorite.getFull_name();
                // Sum of the four counters: 2 media, 1 follow, 0 followers and 3 page give 5,
                // which goes into the main_act_not_read string.
                int notRead = favorite.getNotReadMedia() + favorite.getNotReadFollows()
                        + favorite.getNotReadFollowers() + favorite.getNotReadPage();
                ((TextView) view.findViewById(android.R.id.text1)).setText(name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        getString(R.string.main_act_not_read, notRead));
                return view;
            }
        };
        favoritesLV.setAdapter(favoritesAdapter);
        favoritesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                // The id goes into the extra as a String through concatenation.
                intent.putExtra(HistoryActivity.USER_ID, "" + favoritesAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });

        // Chooses the login form or the menu from the stored token before the user can act.
        showState();

        // The alarm does not survive the process, so it is armed again on every start.
        if (AppPreferences.Settings.isHistoryParseEnable(getApplicationContext())) {
            startService(new Intent(this, CheckChangeStatusService.class));
        }

        new CheckToGooglePlay(this);
    }

    /**
     * Login form without a token, the menu with one.
     */
    private void showState() {
        // The presence of a token is the only test; the token is not checked against the server
        // here.
        boolean loggedIn = AppPreferences.getToken(getApplicationContext()) != null;
        loginLL.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        menuLL.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }

    private void login() {
        // The username is trimmed but the password is taken as typed, so spaces count in it.
        final String username = usernameET.getText().toString().trim();
        final String password = passwordET.getText().toString();
        // Any earlier error is hidden before the new request.
        loginErrorTV.setVisibility(View.GONE);

        InstagramPrivateApi.login(new InstagramApi.OnInstaListener() {
            @Override
            public void success(JSONObject jsonObject) {
                // A reply lacking logged_in_user stores nothing. One lacking pk or token throws
                // after the username and password are already stored, and failure then shows the
                // error.
                try {
                    JSONObject user = jsonObject.getJSONObject("logged_in_user");
                    AppPreferences.setUserName(getApplicationContext(), username);
                    AppPreferences.setPassword(getApplicationContext(), password);
                    AppPreferences.setMyId(getApplicationContext(), user.getString("pk"));
                    // The token is written last, so showState then finds it and shows the menu.
                    AppPreferences.setToken(getApplicationContext(), jsonObject.getString("token"));
                    showState();
                } catch (JSONException e) {
                    e.printStackTrace();
                    failure();
                }
            }

            @Override
            public void failure() {
                loginErrorTV.setVisibility(View.VISIBLE);
            }
        }, username, password);
    }

    private void loadFavorites() {
        // Clearing before refilling means a repeated call never doubles rows; addAll adds each
        // Realm result object to the adapter's list.
        favoritesAdapter.clear();
        favoritesAdapter.addAll(realm.where(Favorite.class).findAll());
        favoritesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unread counts change in HistoryActivity, so the list is read again on every return.
        loadFavorites();
        // The receiver is registered only while the screen is resumed; broadcasts sent during a
        // pause are missed and are covered by the reload above.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
                new IntentFilter(Define.RECEIVE_PUSH));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
