/*
 * Asks getLikers for the MEDIA_ID extra and hands the reply to the inherited putInArray.
 * contentLoaded is then called on success and failure alike.
 */
package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.view.activity.base.BaseListUserActivity;

import org.json.JSONObject;

/**
 * The accounts that liked the media in the MEDIA_ID extra, each with a heart; a tap opens the
 * profile (BaseListUserActivity.setAdapter).
 */
public class AllLikesActivity extends BaseListUserActivity {

    /**
     * Key of the String media id extra read in onCreate; its text is the same as
     * AllCommentsActivity.MEDIA_ID.
     */
    public static final String MEDIA_ID = "MEDIA_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.all_likes_act_title);

        InstagramPrivateApi.getLikers(new InstagramApi.OnInstaListener() {
            @Override
            public void success(JSONObject jsonObject) {
                putInArray(jsonObject);
                contentLoaded();
            }

            @Override
            public void failure() {
                contentLoaded();
            }
        }, getIntent().getStringExtra(MEDIA_ID));
    }
}
