/*
 * Shows one user's profile and acts on it. onCreate reads the user id from the launching intent,
 * binds the views and attaches the click handlers, then setData fires two asynchronous requests:
 * one for the follow relationship and one for the profile. Their callbacks fill the views and the
 * userData, media, followed_by and follows fields, which later clicks forward to other analysis
 * activities as intent extras. Tracking the user as a favorite stores a Favorite in the Realm
 * opened in onCreate and closed in onDestroy, then fills its media and follows from background
 * callbacks. The isSubscribe and isFavorite flags mirror the last known follow and tracking state,
 * and they decide what the next click on the subscribe and favorite-state buttons does.
 */
package com.dordadex.whoinsta.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.core.analyze.IAnalyzeManager;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.core.analyze.date.DateManager;
import com.dordadex.whoinsta.core.analyze.follows.FollowsManager;
import com.dordadex.whoinsta.core.services.CheckChangeStatusService;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.model.Follow;
import com.dordadex.whoinsta.model.Media;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.utils.loging.L;
import com.dordadex.whoinsta.view.activity.base.BaseActivity;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the profile id as a String. The value is
     * parsed with Long.parseLong for every Favorite lookup, so it must be numeric.
     */
    public static final String USER_ID = "USER_ID";

    private LinearLayout mediaLL;
    private Button friendBtn;
    private LinearLayout followedLL;
    private LinearLayout followsLL;
    private Button overallWithMeBtn;
    private Button outLikesBtn;
    private Button outCommentsBtn;
    private Button inLikesBtn;
    private Button inCommentsBtn;
    private Button dateRegistrationBtn;
    private Button locationBtn;
    private Button tagsBtn;
    private Button mutualLikesBtn;
    /**
     * Id of the shown profile, read from the USER_ID extra. It is sent with every request and
     * forwarded to child screens under "user_id" or "USER_ID".
     */
    private String userId;
    private ImageView avatarIV;
    private TextView idTV;
    private TextView usernameTV;
    private TextView mediaTV;
    private TextView followed_byTV;
    private TextView followsTV;
    /**
     * These three counts stay null until the profile request succeeds. Any click before then
     * forwards whatever they hold at that moment.
     */
    private Integer followed_by;
    private Integer follows;
    private Integer media;
    /**
     * Both text views are looked up in the inflated date dialog each time it opens, not in the
     * activity layout, so they refer to the most recently opened dialog.
     */
    private TextView dateRegistrationTV;
    /**
     * The "user" object from the profile response, or null until that response arrives. The
     * gallery handlers check it for null, and addFavorite reads its keys inside a try block.
     */
    private JSONObject userData;
    private TextView websiteTV;
    private LinearLayout websiteLL;
    private TextView statusTV;
    private LinearLayout statusLL;
    private Button subscribeBTN;
    private Realm realm;
    /**
     * Realm-managed record for this user id, or null. checkIsFavorite and historyClick refresh it,
     * addFavorite creates it and removeFavorite deletes it.
     */
    private Favorite favorite;
    private Button favoriteBTN;
    /**
     * Mirrors whether favorite was non-null at the last lookup. It chooses between removeFavorite
     * and checkParseAndAddFavorite when the favorite-state button is clicked.
     */
    private boolean isFavorite = false;
    private TextView progressTV;
    private LinearLayout fullContentLL;
    private LinearLayout userHideLL;
    private Button favoriteStateBTN;
    /**
     * True when the last follow-status response reported "follows" or "requested". The subscribe
     * click sends "unfollow" when it is true and "follow" otherwise.
     */
    private Boolean isSubscribe = false;
    /**
     * Set by the follow-status callback in setData when the profile is private and not followed.
     */
    private boolean isPrivateUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Realm must be open before setData runs, because setData starts with checkIsFavorite,
        // which queries it. It is closed in onDestroy.
        realm = Realm.getDefaultInstance();
        enableHomeUpBack();

        Intent intent = getIntent();
        userId = intent.getStringExtra(USER_ID);

        // Views must be bound before listeners attach and before setData's callbacks write into
        // them. The listeners must also be attached before setData so that its private-profile
        // branch can remove them.
        init();
        setupClickListeners();
        setData();
    }

    /**
     * Binds the views used in this class. The website and status rows start hidden and are shown
     * only when the profile response carries a link or a non-empty biography.
     */
    private void init() {
        mediaLL = (LinearLayout)findViewById(R.id.mediaLL);
        friendBtn = (Button) findViewById(R.id.friendBtn);
        overallWithMeBtn = (Button) findViewById(R.id.overallWithMeBtn);
        outLikesBtn = (Button) findViewById(R.id.outLikesBtn);
        outCommentsBtn = (Button) findViewById(R.id.outCommentsBtn);
        inLikesBtn = (Button) findViewById(R.id.inLikesBtn);
        inCommentsBtn = (Button) findViewById(R.id.inCommentsBtn);
        dateRegistrationBtn = (Button) findViewById(R.id.dateRegistrationBtn);
        locationBtn = (Button) findViewById(R.id.locationBtn);
        tagsBtn = (Button) findViewById(R.id.tagsBTN);
        mutualLikesBtn = (Button) findViewById(R.id.mutualLikesBtn);
        avatarIV = (ImageView) findViewById(R.id.avatarIV);
        idTV = (TextView) findViewById(R.id.idTV);
        usernameTV = (TextView) findViewById(R.id.usernameTV);
        mediaTV = (TextView) findViewById(R.id.mediaTV);
        followed_byTV = (TextView) findViewById(R.id.followed_byTV);
        followsTV = (TextView) findViewById(R.id.followsTV);
        followsLL = (LinearLayout) findViewById(R.id.followsLL);
        followedLL = (LinearLayout) findViewById(R.id.followed_byLL);
        websiteTV = (TextView) findViewById(R.id.websiteTV);
        statusTV = (TextView) findViewById(R.id.statusTV);
        websiteLL = (LinearLayout) findViewById(R.id.websiteLL);
        statusLL = (LinearLayout) findViewById(R.id.statusLL);
        favoriteBTN = (Button) findViewById(R.id.favoriteBTN);
        websiteLL.setVisibility(View.GONE);
        statusLL.setVisibility(View.GONE);
        subscribeBTN = (Button) findViewById(R.id.subscribeBTN);
        fullContentLL = (LinearLayout) findViewById(R.id.fullContentLL);
        userHideLL = (LinearLayout) findViewById(R.id.userHideLL);
        favoriteStateBTN = (Button) findViewById(R.id.favoriteStateBTN);
    }

    /**
     * Attaches every click handler once. The subscribe and favorite-state handlers read the
     * current flags at click time rather than capturing them here.
     */
    private void setupClickListeners() {
        avatarIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The gallery opens only when user info has loaded and media_count is present
                    // and non-zero. A JSONException is only logged, and execution then falls
                    // through to open the gallery.
                    if (userData != null && !userData.isNull("media_count")) {
                        if (userData.getInt("media_count") == 0) {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                intent.putExtra("USER_ID", userId);
                startActivity(intent);
            }
        });
        // Uses the same gating as the avatar handler, so tapping the media count opens the gallery
        // under the same conditions as tapping the avatar.
        mediaLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (userData != null && !userData.isNull("media_count")) {
                        if (userData.getInt("media_count") == 0) {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                intent.putExtra("USER_ID", userId);
                startActivity(intent);
            }
        });
        // Opens the history screen for a tracked user; otherwise it offers to start tracking, as
        // handled in historyClick.
        favoriteBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyClick();
            }
        });
        // Sends the opposite of the cached follow state. On success, updateStateSubscribeBTN
        // updates both the button and the flag from the response. On failure only a log line is
        // written, and the button keeps its old state.
        subscribeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubscribe) {
                    InstagramApi.requestSetFollow(new InstagramApi.OnInstaListener() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            updateStateSubscribeBTN(jsonObject);
                        }

                        @Override
                        public void failure() {
                            L.d("failure");
                        }
                    }, getApplicationContext(), userId, "unfollow");
                } else {
                    InstagramApi.requestSetFollow(new InstagramApi.OnInstaListener() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            updateStateSubscribeBTN(jsonObject);
                        }

                        @Override
                        public void failure() {
                            L.d("failure");
                        }
                    }, getApplicationContext(), userId, "follow");
                }
            }
        });
        // Toggles tracking: removes the stored Favorite when one exists, or goes through the
        // history-parse prompt before adding one.
        favoriteStateBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavorite) {
                    removeFavorite();
                } else {
                    checkParseAndAddFavorite();
                }
            }
        });

        // The followers, following, media and avatar listeners attached here can be cleared by
        // setData's follow-status callback for a private profile. Running these helpers after
        // setData would attach them again.
        onTouchFollowedBy();
        onTouchFollows();
        onClickOverallWithMe();
        onClickOutLikes();
        onClickOutComments();
        onClickInLikes();
        onClickInComments();
        onDateClick();
        onClickLocation();
        onClickTags();
        onClickMutualLikes();

    }

    /**
     * Re-queries Realm instead of trusting isFavorite, so a record added or removed since the last
     * lookup is seen. Only a tracked user opens HistoryActivity. An untracked user gets a dialog
     * whose OK goes through checkParseAndAddFavorite, so the history-parse prompt may follow.
     */
    private void historyClick() {
        favorite = realm.where(Favorite.class).equalTo("id", Long.parseLong(userId)).findFirst();
        isFavorite = favorite != null;

        if (isFavorite) {
            Intent intent = new Intent(getActivity(), HistoryActivity.class);
            intent.putExtra("USER_ID", userId);
            startActivity(intent);
        } else {
            // Reuses the favorite notice layout, replacing its description with this dialog's
            // title text.
            final View content = getActivity().getLayoutInflater().inflate(R.layout
                .layout_alert_notice_favorite, null);

            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
            mMaterialDialog.setView(content);

            TextView descriptionTV = (TextView)content.findViewById(R.id.descriptionTV);
            descriptionTV.setText(R.string.user_act_favorite_dialog_title);

            mMaterialDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkParseAndAddFavorite();
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.setNegativeButton(getString(R.string.cancel),
                new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        }
    }

    /**
     * Deletes the managed record inside a write transaction, which Realm requires for deletion.
     * checkIsFavorite then re-queries, so favorite becomes null and the button returns to the
     * start style. With no stored record, only the restyle happens.
     */
    private void removeFavorite() {
        if (favorite != null) {
            realm.beginTransaction();
            favorite.deleteFromRealm();
            realm.commitTransaction();
        }

        checkIsFavorite();
    }

    /**
     * When history parsing is disabled in preferences, the user is asked first. OK enables the
     * setting, starts CheckChangeStatusService and then adds the favorite, while Cancel adds
     * nothing. When the setting is already enabled, the favorite is added immediately without a
     * dialog.
     */
    private void checkParseAndAddFavorite() {
        if(!AppPreferences.Settings.isHistoryParseEnable(getApplicationContext())) {
            final View content = getActivity().getLayoutInflater().inflate(R.layout
                    .layout_alert_notice_favorite, null);

            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
            mMaterialDialog.setView(content);

            mMaterialDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPreferences.Settings.setHistoryParseEnable(getActivity(), true);
                    getActivity().startService(new Intent(getActivity(), CheckChangeStatusService.class));
                    addFavorite();
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.setNegativeButton(getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
            mMaterialDialog.show();
        } else {
            addFavorite();
        }
    }

    /**
     * Builds a Favorite from userData, with biography, link and full name allowed to be null and
     * with empty media and follows lists. It stores the record, then starts filling media and
     * follows asynchronously. Any exception, including userData still being null, is swallowed,
     * and the final checkIsFavorite restyles the button from what Realm actually holds.
     */
    private void addFavorite() {
        try {
            String profile_picture = userData.getString("profile_pic_url");
            String username = userData.getString("username");
            Long id = userData.getLong("pk");
            String bio = userData.isNull("biography") ? null :
                    userData.getString("biography");
            String website = userData.isNull("external_lynx_url") ?
                    null : userData.getString("external_lynx_url");
            String fullName = userData.isNull("full_name") ?
                    null : userData.getString("full_name");
            int followed_by = userData.getInt("follower_count");

            favorite = new Favorite(id, username, bio, website, profile_picture,
                    fullName, new RealmList<Media>(), followed_by, new RealmList<Follow>());

            realm.beginTransaction();
            // copyToRealm returns the managed copy. Reassigning favorite keeps later calls on the
            // stored record rather than the detached object built above.
            favorite = realm.copyToRealm(favorite);
            realm.commitTransaction();

            // The anonymous listener needs an effectively final reference to the managed copy,
            // which keeps the media as the baseline of later checks.
            final Favorite finalFavorite = favorite;
            // Media is requested asynchronously. An empty failure handler means a failed request
            // leaves the stored media list empty.
            InstagramPrivateApi.getMedia(new InstagramApi.OnInstaListener() {
                @Override
                public void success(JSONObject jsonObject) {
                    finalFavorite.setMedia(jsonObject);
                }

                @Override
                public void failure() {

                }
            }, userId, null);

            // The size argument is following plus followers, so 80 following and 120 followers
            // pass 200.
            loadFollows(favorite, userData.getInt("following_count") + followed_by);
            // checkIsFavorite below re-derives this flag from Realm anyway, so the assignment
            // matters only until that call.
            isFavorite = true;

        } catch (Exception e) {

        }
        checkIsFavorite();
    }

    /**
     * Runs FollowsManager for the favorite's id with the given size. The values of every onStepMap
     * batch are appended to followList, and onSuccess hands the whole list to favorite.setFollows.
     * The other callbacks are empty, so an error leaves the stored follows list as created.
     */
    private void loadFollows(final Favorite favorite, int sum) {
        IAnalyzeManager followsManager = new FollowsManager();
        followsManager.runWithContext(getApplicationContext(), new OnAnalyticListener() {
            // The list belongs to this listener instance, so each loadFollows call collects its
            // own batches.
            List<JSONObject> followList = new ArrayList<>();


            @Override
            public void onSuccess() {
                favorite.setFollows(followList);
            }

            @Override
            public void onStep(ArrayList<JSONObject> dataList) {

            }

            @Override
            public void onStepMap(Map<String, JSONObject> dataMap) {
                for (String key : dataMap.keySet()) {
                    followList.add(dataMap.get(key));
                }
            }

            @Override
            public void onStepJson(ArrayList<JSONObject> dataList) {

            }
            @Override
            public void onStepPhotos(Map<String, ArrayList<JSONObject>> dataList) {

            }

            @Override
            public void onProgress(double indexUser, double lengthUser) {

            }

            @Override
            public void onError() {

            }
        }, ""+favorite.getId(), sum);
    }

    /**
     * Looks up the stored Favorite by numeric id; Long.parseLong throws NumberFormatException for
     * a null or non-numeric userId. A tracked user gets a filled green button with white stop
     * text, and an untracked one gets an outlined button with accent-colored start text.
     */
    private void checkIsFavorite() {
        favorite = realm.where(Favorite.class).equalTo("id", Long.parseLong(userId)).findFirst();
        isFavorite = favorite != null;

        if (isFavorite) {
            setBackgroundInView(favoriteStateBTN, ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.button_full_green));
            favoriteStateBTN.setTextColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.white));
            favoriteStateBTN.setText(R.string.user_act_favorite_btn_stop);
        } else {
            setBackgroundInView(favoriteStateBTN, ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.button_stroke));
            favoriteStateBTN.setTextColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.colorAccent));
            favoriteStateBTN.setText(R.string.user_act_favorite_btn_start);
        }
    }

    /**
     * Syncs the favorite button from Realm, then issues two independent requests. Their callbacks
     * may arrive in either order, and each touches only its own views.
     */
    private void setData() {
        checkIsFavorite();

        // When outgoing_status is anything but "follows" and the account is private, the full
        // content is swapped for the hidden panel and four click listeners are removed. For
        // example, a pending "requested" follow on a private account is still hidden. The
        // subscribe button is updated in every case.
        InstagramApi.requestIsFollow(new InstagramApi.OnInstaListener() {
            public void success(JSONObject jsonObject) {

                JSONObject data = null;
                // A JSONException on any of these keys skips the privacy check, but
                // updateStateSubscribeBTN still runs and parses the same response itself.
                try {
                    data = jsonObject.getJSONObject("data");
                    String outgoingStatus = data.getString("outgoing_status");
                    boolean targetUserIsPrivate = data.getBoolean("target_user_is_private");

                    if (!outgoingStatus.equals("follows") && targetUserIsPrivate) {
                        isPrivateUser = true;
                        fullContentLL.setVisibility(View.GONE);
                        userHideLL.setVisibility(View.VISIBLE);
                        followedLL.setOnClickListener(null);
                        followsLL.setOnClickListener(null);
                        mediaLL.setOnClickListener(null);
                        avatarIV.setOnClickListener(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                updateStateSubscribeBTN(jsonObject);
            }

            public void failure() {

            }
        }, getApplicationContext(), userId);


        // Fills the header from the "user" object. A JSONException on any key stops the remaining
        // steps, including the count fields and the avatar load.
        InstagramPrivateApi.getUserInfo(new InstagramApi.OnInstaListener() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    userData = jsonObject.getJSONObject("user");
                    String profile_picture = userData.getString("profile_pic_url");
                    String username = userData.getString("username");
                    String id = userData.getString("pk");

                    L.d("user id = " + id);

                    // A null biography becomes an empty string, so the status row stays hidden
                    // exactly as it does for an empty biography from the server.
                    String status = userData.isNull("biography") ? "" :
                            userData.getString("biography");
                    String full_name = userData.isNull("full_name") ? null :
                            userData.getString("full_name");

                    // The title prefers a non-empty full name and falls back to the username.
                    if (full_name == null || full_name.isEmpty()) {
                        setTitle(username);
                    } else {
                        setTitle(full_name);
                    }

                    usernameTV.setText(username);
                    idTV.setText(id);

                    if (!status.isEmpty()) {
                        statusTV.setText(status);
                        statusLL.setVisibility(View.VISIBLE);
                    }

                    if(!userData.isNull("external_lynx_url")) {
                        String website = userData.getString("external_lynx_url");
                        websiteTV.setText(website);
                        websiteLL.setVisibility(View.VISIBLE);
                    }

                    // These assignments set the fields that every analysis intent forwards, so the
                    // counts must be read before any of those clicks can pass real values.
                    media = userData.getInt("media_count");
                    followed_by = userData.getInt("follower_count");
                    follows = userData.getInt("following_count");
                    mediaTV.setText(String.valueOf(media));
                    followed_byTV.setText(String.valueOf(followed_by));
                    followsTV.setText(String.valueOf(follows));

                    // Picasso shows the placeholder until the image arrives and scales the image
                    // to fill the view, cropping the center.
                    Picasso.with(getApplicationContext())
                        .load(profile_picture)
                        .placeholder(R.drawable.ic_account_box_56dp)
                        .fit()
                        .centerCrop()
                        .into(avatarIV);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure() {

            }
        }, userId);
    }

    /**
     * Maps outgoing_status to the button state. "follows" and "requested" both set isSubscribe
     * true with different labels, so clicking on a pending request sends "unfollow". Any other
     * value shows the subscribe label. A response without these keys leaves both the button and
     * the flag unchanged.
     */
    private void updateStateSubscribeBTN(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            String outgoingStatus = data.getString("outgoing_status");

            if(outgoingStatus.equals("follows")) {
                isSubscribe = true;
                setBackgroundInView(subscribeBTN, ContextCompat.getDrawable(getApplicationContext
                        (), R.drawable.button_full_green));
                subscribeBTN.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.white));
                subscribeBTN.setText(R.string.user_act_subs_btn_success);

            } else if (outgoingStatus.equals("requested")) {
                isSubscribe = true;
                setBackgroundInView(subscribeBTN, ContextCompat.getDrawable(getApplicationContext
                        (), R.drawable.button_full_green));
                subscribeBTN.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.white));
                subscribeBTN.setText(R.string.user_act_subs_btn_request_send);

            } else {
                isSubscribe = false;
                setBackgroundInView(subscribeBTN, ContextCompat.getDrawable(getApplicationContext
                        (), R.drawable.button_stroke));
                subscribeBTN.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.colorAccent));
                subscribeBTN.setText(R.string.user_act_subs_btn_subs);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Its public (View) signature is the form an android:onClick layout attribute requires. It
     * forwards both counts to FriendsActivity.
     */
    public void onFriendBtnClick(View view) {
        Intent intent = new Intent(this, FriendsActivity.class);

        intent.putExtra("user_id", userId);
        intent.putExtra("user_followed_by", followed_by);
        intent.putExtra("user_follows", follows);

        startActivity(intent);
    }

    /**
     * Opens the followers list, forwarding the follower count known at click time.
     */
    public void onTouchFollowedBy() {
        followedLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, FollowedByActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_followed_by", followed_by);

                startActivity(intent);
            }
        });
    }

    /**
     * Opens the following list, forwarding the following count known at click time.
     */
    public void onTouchFollows() {
        followsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, FollowActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_follows", follows);

                startActivity(intent);
            }
        });
    }

    /**
     * Forwards both counts, since this screen compares the user's followers and following with the
     * viewer's.
     */
    public void onClickOverallWithMe() {
        overallWithMeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(UserActivity.this, OverallWithMeActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_follows", follows);
                intent.putExtra("user_followed_by", followed_by);

                startActivity(intent);
            }
        });
    }

    /**
     * Closes the Realm opened in onCreate. Managed Favorite objects from it are no longer valid
     * after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Outgoing likes go through dialogLikes to choose an analysis mode first.
     */
    public void onClickOutLikes(){
        outLikesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogLikes();
            }
        });
    }

    /**
     * Outgoing comments go through dialogComments to choose among three modes first.
     */
    public void onClickOutComments(){
        outCommentsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogComments();
            }
        });
    }


    /**
     * Incoming likes need no mode choice and forward the media count.
     */
    public void onClickInLikes(){
        inLikesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(UserActivity.this, InLikesActivity.class);

                intent.putExtra("user_id", userId);
                intent.putExtra("media_count", media);

                startActivity(intent);

            }
        });
    }

    /**
     * Offers two modes, and the chosen index goes into "flag": 0 for the fast option and 1 for the
     * slow one.
     */
    public void onClickInComments(){
        inCommentsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(UserActivity.this);
                builder.setTitle(getString(R.string.user_act_comments_title));
                builder.setCancelable(true);

                String[] search = { getString(R.string.user_act_comments_fast_anal),
                        getString(R.string.user_act_comments_slow_anal)};
                builder.setItems(search, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        Intent intent = new Intent(UserActivity.this, InCommentsActivity.class);
                        intent.putExtra("user_id", userId);
                        intent.putExtra("media_count", media);
                        intent.putExtra("flag", item);
                        startActivity(intent);

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
    }

    /**
     * Forwards both the following count and the media count that the mutual likes screen receives.
     */
    public void onClickMutualLikes(){
        mutualLikesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(UserActivity.this, MutualLikesActivity.class);

                intent.putExtra("user_id", userId);
                intent.putExtra("user_follows", follows);
                intent.putExtra("media_count", media);

                startActivity(intent);
            }
        });
    }

    /**
     * Forwards only the media count along with the id.
     */
    public void onClickLocation(){
        locationBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(UserActivity.this, LocationActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("media_count", media);
                startActivity(intent);

            }
        });
    }

    /**
     * Same extras as the location screen: the id and the media count.
     */
    public void onClickTags(){
        tagsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(UserActivity.this, TagsActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("media_count", media);
                startActivity(intent);
            }
        });
    }

    /**
     * Offers two modes, and the tapped index is sent as "flag". Here 1 means the slow option,
     * while in dialogComments 1 means the default one, so the receiving screens must read the flag
     * with that in mind.
     */
    public void dialogLikes(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.user_act_comments_title));
        builder.setCancelable(true);
        String[] search = { getString(R.string.user_act_comments_default_anal),
                getString(R.string.user_act_comments_slow_anal)};
        builder.setItems(search, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                Intent intent = new Intent(UserActivity.this, OutLikesActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_follows", follows);
                intent.putExtra("flag", item);

                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Offers three modes, so "flag" is 0 for fast, 1 for default and 2 for slow.
     */
    public void dialogComments(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.user_act_comments_title));
        builder.setCancelable(true);

        String[] search = { getString(R.string.user_act_comments_fast_anal),
                getString(R.string.user_act_comments_default_anal),
                getString(R.string.user_act_comments_slow_anal)};
        builder.setItems(search, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                Intent intent = new Intent(UserActivity.this, OutCommentsActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_follows", follows);
                intent.putExtra("flag", item);
                startActivity(intent);

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Each click inflates a fresh dialog showing its progress panel and starts a new DateManager
     * for userId with 1 as its size argument. Progress and success updates are wrapped in
     * runOnUiThread, so view changes happen on the main thread whichever thread the manager calls
     * from.
     */
    public void onDateClick(){
        dateRegistrationBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final View content = getActivity().getLayoutInflater().inflate(R.layout
                        .layout_date_dialog, null);

                dateRegistrationTV = (TextView) content.findViewById(R.id.dateRegistrationTV);
                progressTV = (TextView) content.findViewById(R.id.progressTV);

                Display display = getWindowManager().getDefaultDisplay();

                // The screen width only feeds the pixel figure written to the log in onProgress.
                final int width = display.getWidth();
                final LinearLayout contentDialogLL = (LinearLayout) content.findViewById(R.id
                        .contentDialogLL);
                final RelativeLayout progressDialogRL = (RelativeLayout)
                        content.findViewById(R.id.progressDialogRl);

                contentDialogLL.setVisibility(View.GONE);
                progressDialogRL.setVisibility(View.VISIBLE);

                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                mMaterialDialog.setView(content);

                final DateManager dateManager = new DateManager();
                dateManager.runWithContext(getApplicationContext(), new OnAnalyticListener() {

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contentDialogLL.setVisibility(View.VISIBLE);
                                progressDialogRL.setVisibility(View.GONE);

                                // The pattern yields day, full month name and four-digit year in
                                // the device's default locale.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
                                Date date;

                                // Up to 10 digits means the value is in seconds, otherwise milliseconds
                                if(dateManager.finalDate().toString().length() <= 10) {
                                    // A 10-digit value such as 1400000000 seconds becomes
                                    // 1400000000000 milliseconds here.
                                    date = new Date(
                                            dateManager.finalDate() * 1000L);
                                }else {
                                    date = new Date(
                                            dateManager.finalDate());
                                }

                                dateRegistrationTV.setText(sdf.format(date));

                                L.d("lastDate UserActivity = " + date);
                            }
                        });
                    }

                    @Override
                    public void onStep(ArrayList<JSONObject> dataList) {

                    }

                    @Override
                    public void onStepMap(Map<String, JSONObject> dataMap) {

                    }

                    @Override
                    public void onStepJson(ArrayList<JSONObject> dataList) {

                    }
                    @Override
                    public void onStepPhotos(Map<String, ArrayList<JSONObject>> dataList) {

                    }

                    @Override
                    public void onProgress(final double indexUser, final double lengthUser) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The expression equals indexUser / lengthUser * 100: index 30 of
                                // 120 gives 100 - (90/120)*100 = 25 %. When the index reaches or
                                // passes the length, including a length of 0, the text is fixed at
                                // 100%.
                                if(indexUser < lengthUser) {
                                    Double percentage = 100 - ((lengthUser - indexUser)/
                                            lengthUser) * 100;
                                    progressTV.setText(percentage.intValue() + " %");
                                    L.d("width Layout = " + (percentage.intValue() * width)/100);
                                } else {
                                    progressTV.setText("100%");
                                }
                            }
                        });

                    }

                    @Override
                    public void onError() {

                    }
                }, userId, 1);

                // OK signals the manager through setStop before dismissing the dialog. The dialog
                // has no cancel button, so OK is the only button that calls setStop.
                mMaterialDialog.setPositiveButton(getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dateManager.setStop();
                            mMaterialDialog.dismiss();
                        }
                    });
                mMaterialDialog.show();
            }
        });
    }

    /**
     * View.setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to the
     * deprecated setBackgroundDrawable.
     */
    private void setBackgroundInView(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * The base class banner setup runs on every resume, not only at creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initPubNativeBanner();
    }
}
