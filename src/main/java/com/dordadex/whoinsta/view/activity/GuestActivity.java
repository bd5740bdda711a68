/*
 * Lists the profiles that appear as guests in the news feed, grouped in an expandable list, and
 * opens a profile when a child row is tapped. onCreate requests the news through
 * InstagramPrivateApi. From each old story carrying "args" it builds a guest JSON object with a
 * username, id, picture and rounded creation time, then fills a GuestAdapter and expands every
 * group. onResume attaches the native banner to the list.
 */
package com.dordadex.whoinsta.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.utils.loging.L;
import com.dordadex.whoinsta.view.activity.base.BaseActivity;
import com.dordadex.whoinsta.view.adapters.GuestAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestActivity extends BaseActivity {
    private WebView webView;
    private ExpandableListView guestLV;
    private GuestAdapter guestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        enableHomeUpBack();

        guestLV = (ExpandableListView) findViewById(R.id.guestLV);
        // The adapter is created only after the news response arrives, so rows and taps exist only
        // after guestAdapter is set.
        guestLV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), UserActivity.class);
                try {
                    // If the child has no "id", the exception is only logged and UserActivity
                    // starts without a USER_ID extra.
                    intent.putExtra("USER_ID", guestAdapter.getChild(groupPosition, childPosition).getString("id"));    //instagramId
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });

        InstagramPrivateApi.getNews(new InstagramApi.OnInstaListener() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    L.d("Guest jsonObject = " + jsonObject);
                    List<JSONObject> guests = new ArrayList<JSONObject>();
                    JSONObject guest;
                    JSONArray old_stories = jsonObject.getJSONArray("old_stories");
                    // Build a guest entry from each story that carries "args"
                    for (int i = 0; i < old_stories.length(); i++) {
                        // Stories without "args" are skipped. Every other story adds an entry,
                        // even if none of the optional keys below are present.
                        if (!old_stories.getJSONObject(i).has("args"))
                            continue;
                        JSONObject args = old_stories.getJSONObject(i).getJSONObject("args");
                        guest = new JSONObject();
                        if (args.has("text")) {
                            String text = args.getString("text");
                            // The username is the text up to the first space; for example, "abc
                            // def" gives "abc". Text without a space gives no username.
                            if (text.indexOf(" ") != -1)
                                guest.put("username", text.substring(0, text.indexOf(" ")));
                        }
                        if (args.has("profile_id"))
                            guest.put("id", args.getString("profile_id"));
                        if (args.has("profile_image"))
                            guest.put("profile_picture", args.getString("profile_image"));
                        if (args.has("timestamp")) {
                            // The timestamp is read as a double and rounded to a whole number; for
                            // example, 1500000000.6 becomes 1500000001.
                            guest.put("created_time", Math.round(args.getDouble("timestamp")));
                            L.d("create time guest = " + guest.getString("created_time"));
                        }
                        guests.add(guest);
                    }
                    guestAdapter = new GuestAdapter(getApplicationContext(), guests);
                    guestLV.setAdapter(guestAdapter);
                    // Runs after setAdapter, so getGroupCount reflects the new guest list.
                    expandedAllGroup(guestAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure() {

            }
        });
    }

    private void expandedAllGroup(GuestAdapter guestAdapter) {
        // Expands groups 0 to getGroupCount() - 1, so every group starts open.
        for (int i = 0; i < guestAdapter.getGroupCount(); i++) {
            guestLV.expandGroup(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, with the guest list as the banner's anchor
        // view.
        initPubNativeBanner(guestLV);
    }
}
