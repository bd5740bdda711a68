/*
 * The only store of comments is the adapter, and both the click handler and the request callback
 * use it. It renders each comment JSON object as user.username over its text. A click reads
 * user.pk and starts UserActivity with that id as a string. The comments come from one getComments
 * request for the MEDIA_ID extra, and rows appear as success adds them. On failure nothing is
 * shown, and no further pages are requested.
 */
package com.dordadex.whoinsta.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.view.activity.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments on the media in the MEDIA_ID extra, each under its author's username; a tap opens
 * the author's profile.
 */
public class AllCommentsActivity extends BaseActivity {

    public static final String MEDIA_ID = "MEDIA_ID";

    private ListView commentsLV;
    private ArrayAdapter<JSONObject> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comments);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        enableHomeUpBack();
        setTitle(R.string.all_comments_act_title);

        commentsLV = (ListView) findViewById(R.id.commentsLV);
        adapter = new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the simple_list_item_2 row and writes the
                // object's toString into text1; both texts are then replaced below.
                View view = super.getView(position, convertView, parent);
                JSONObject comment = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        comment.optJSONObject("user").optString("username"));
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        comment.optString("text"));
                return view;
            }
        };
        commentsLV.setAdapter(adapter);
        commentsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), UserActivity.class);
                try {
                    // The pk is read as a long and turned into text, so 12345 becomes "12345",
                    // because the USER_ID extra is passed as a String. A missing user or pk lands
                    // in the catch, and nothing opens.
                    intent.putExtra(UserActivity.USER_ID,
                            "" + adapter.getItem(position).getJSONObject("user").getLong("pk"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        InstagramPrivateApi.getComments(new InstagramApi.OnInstaListener() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    JSONArray comments = jsonObject.getJSONArray("comments");
                    for (int i = 0; i < comments.length(); i++) {
                        // Each add appends one row, and by default ArrayAdapter notifies the list
                        // after every add.
                        adapter.add(comments.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure() {

            }
        }, getIntent().getStringExtra(MEDIA_ID));
    }
}
