/*
 * Base for screens that show either users or grouped items in one ListView. onCreate sets the
 * shared layout and toolbar, adds a purchase footer outside the paid version, and opens with list
 * and progress both visible. Each resume hides that footer once the app is paid and rebuilds the
 * ad header. Subclasses fill rows either as JSON users through putInArray and setAdapter, backed
 * by adapter, or as a map of grouped items through setPhotoAdapter, backed by adapterLikes. Clicks
 * in the first route open a profile; setLikeOrCommentsListener gives the second route a choice
 * between gallery and profile.
 */
package com.dordadex.whoinsta.view.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.analyze.IAnalyzeManager;
import com.dordadex.whoinsta.core.heap.PhotoHeap;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.utils.PurchaseManager;
import com.dordadex.whoinsta.utils.loging.L;
import com.dordadex.whoinsta.view.activity.GalleryActivity;
import com.dordadex.whoinsta.view.activity.UserActivity;
import com.dordadex.whoinsta.view.adapters.FriendsAdapter;
import com.dordadex.whoinsta.view.adapters.OutLikesAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListUserActivity extends BaseActivity {

    public static final String MY_FOLLOWS = "my_follows";
    public static final String MY_FOLLOWED_BY = "my_followed_by";
    public static final String USER_FOLLOWS = "user_follows";
    public static final String USER_FOLLOWED_BY = "user_followed_by";
    public static final String MY_ID = "my_id";
    public static final String USER_ID = "user_id";
    public static final String MEDIA_COUNT = "media_count";
    public static final String FLAG = "flag";

    /**
     * Set by subclasses; onDestroy calls setStop on it when it is not null.
     */
    protected IAnalyzeManager iAnalyzeManager;
    protected ListView friendsLV;
    protected FriendsAdapter adapter;
    protected OutLikesAdapter adapterLikes;
    protected Toolbar toolbar;

    private PurchaseManager purchaseManager;
    private LinearLayout purchaseView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_user_activity);

        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // enableHomeUpBack relies on the toolbar having just been set as the support action bar.
        enableHomeUpBack();

        friendsLV = (ListView) findViewById(R.id.friendsLV);
        // The empty view is shown while the adapter has no items.
        friendsLV.setEmptyView(findViewById(R.id.emptyLL));

        // Runs before the first onResume, so the purchase footer is in the list before any ad
        // header.
        initPurchase();

        initOnStepProgressBar();


    }

    /**
     * purchaseView is always created, which lets onResume hide it without a null check. It is
     * added as a footer and handed to PurchaseManager only outside the paid version.
     */
    private void initPurchase() {
        purchaseView = new LinearLayout(getApplicationContext());

        if (!AppPreferences.isPaidVersion(getActivity())) {
            friendsLV.addFooterView(purchaseView);
            purchaseManager = new PurchaseManager(getActivity(), purchaseView);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A purchase made while the screen was away hides the footer on return; the footer stays
        // in the list as GONE.
        if (AppPreferences.isPaidVersion(getActivity())) {
            purchaseView.setVisibility(View.GONE);
        }

        // Removes the previous ad header and, outside the paid version, requests a fresh one.
        initPubNativeBanner(friendsLV);
    }

    /**
     * Sizes the progress strip to the share of users done. For example, index 25 of length 100
     * gives 100 - (75 / 100 * 100) = 25, so a 1080 px screen gets a 270 px strip labelled "25 %".
     * An index at or past the length gives full width, a fixed height of 6 px and "100%".
     */
    public void setProgress(Double indexUser, Double lengthUser) {

        LinearLayout.LayoutParams parms;

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        if (indexUser < lengthUser) {

            Double percentage = (100 - ((((lengthUser - indexUser) / lengthUser) * 100)));
            // Multiplying before dividing keeps whole pixels, for example 25 * 1080 / 100 = 270;
            // the current height is kept.
            parms = new LinearLayout.LayoutParams(percentage.intValue() * width / 100, progressBarLL.getHeight());
            setProgressTV(percentage.intValue() + " %");
            L.d("width Layout = " + percentage.intValue() * width / 100);

        } else {
            setProgressTV("100%");
            parms = new LinearLayout.LayoutParams(width, 6);
            L.d("width Layout = " + width);
        }

        progressBarLL.setLayoutParams(parms);
    }

    public FriendsAdapter getAdapter() {
        return adapter;
    }

    /**
     * The list count is zero until an adapter is set, or while the list holds no rows, header or
     * footer. In that case a new FriendsAdapter is created; otherwise the rows are appended to the
     * existing one.
     */
    public void setAdapter(ArrayList<JSONObject> mach) {
        if (friendsLV.getCount() == 0) {
            adapter = new FriendsAdapter(getApplicationContext(), 0, mach);
            friendsLV.setAdapter(adapter);
        } else {
            adapter.addAll(mach);
        }

        adapter.notifyDataSetChanged();
        L.d("adapterCount = " + adapter.getCount());

        // The listener is replaced on every call. With a header present, positions shift down by
        // one. A tap on the header itself (-1) opens the first user; a tap past the rows (the
        // purchase footer, or the header of an empty list) opens nothing. The user's "pk" is
        // passed as a string extra.
        friendsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (friendsLV.getHeaderViewsCount() > 0) {
                    position = position - 1;
                }

                if (position == -1) position = 0;
                if (position >= adapter.getCount()) return;

                Intent intent = new Intent(getApplicationContext(), UserActivity.class);
                try {
                    intent.putExtra("USER_ID", "" + adapter.getItem(position).getLong("pk"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up progressTV on every call; the layout must contain it.
     */
    public void setProgressTV(String text) {
        TextView progressTV = (TextView) findViewById(R.id.progressTV);
        progressTV.setText(text);
    }

    /**
     * Expects a "users" array of objects, each of which becomes one row. A missing key or a bad
     * element throws inside the loop and is only printed, so that call adds no rows.
     */
    public void putInArray(JSONObject jsonObject) {
        JSONArray data;

        try {
            ArrayList<JSONObject> dataList = new ArrayList<>();
            data = jsonObject.getJSONArray("users");
            for (int i = 0; i < data.length(); i++) {
                dataList.add(data.getJSONObject(i));
            }

            L.d("dataArray = " + dataList.size());

            setAdapter(dataList);
            adapter.setBadgeVisibility();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Orders entries by list size, largest first, and the LinkedHashMap keeps that order. Sorting
     * ascending and then reversing puts equal sizes in reverse input order: a=2, b=5, c=2 comes
     * out as b, c, a.
     */
    public static <K, V extends Comparable<? super ArrayList<JSONObject>>> Map<K, ArrayList<JSONObject>> sortByValue(Map<K, ArrayList<JSONObject>> map) {
        List<Map.Entry<K, ArrayList<JSONObject>>> list =
                new LinkedList<>(map.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<K, ArrayList<JSONObject>>>() {
            @Override
            public int compare(Map.Entry<K, ArrayList<JSONObject>> o1, Map.Entry<K, ArrayList<JSONObject>> o2) {

                Integer summ1 = o1.getValue().size();
                Integer summ2 = o2.getValue().size();

                return summ1.compareTo(summ2);
            }
        });

        Collections.reverse(list);

        Map<K, ArrayList<JSONObject>> result = new LinkedHashMap<>();
        for (Map.Entry<K, ArrayList<JSONObject>> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }

    /**
     * On the first fill it builds an OutLikesAdapter from the sorted map and also passes the
     * sorted map to updateResults. Later calls only update the existing adapter. Rows follow
     * sortByValue, largest groups first.
     */
    public void setPhotoAdapter(Map<String, ArrayList<JSONObject>> mainMap, Map<String, JSONObject> likesMap) {


        if (friendsLV.getCount() == 0) {
            adapterLikes = new OutLikesAdapter(getApplicationContext(), likesMap, sortByValue(mainMap));
            friendsLV.setAdapter(adapterLikes);
            adapterLikes.updateResults(sortByValue(mainMap), likesMap);
        } else adapterLikes.updateResults(sortByValue(mainMap), likesMap);

        L.d("adapterCount = " + adapterLikes.getCount());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the analysis a subclass may have started.
        if (iAnalyzeManager != null)
            iAnalyzeManager.setStop();
    }


    ProgressBar pb;


    /**
     * position is a row index after the header shift. The entry's list is copied into a new
     * ArrayList before PhotoHeap gets it, so the gallery does not hold the adapter's own list.
     */
    protected void openGallery(Integer position) {

        Intent intent = new Intent(getActivity(), GalleryActivity.class);

        PhotoHeap.setPhotoList(new ArrayList<>(adapterLikes.getItem(position).getValue()));

        startActivity(intent);
    }

    /**
     * Replaces the click listener set by setAdapter. The header shift, and the taps past the rows
     * that open nothing, are the same as there. The entry key is passed as the user id.
     */
    protected void setLikeOrCommentsListener() {
        friendsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (friendsLV.getHeaderViewsCount() > 0) {
                    position = position - 1;
                }
                if (position == -1) position = 0;
                if (position >= adapterLikes.getCount()) return;

                // Copied into a final local so the button listeners below can use it.
                final Integer pos = position;

                View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.layout_alert_photo_or_profile, null);

                Button photoBtn = (Button) inflatedView.findViewById(R.id.photoBtn);
                Button profileBtn = (Button) inflatedView.findViewById(R.id.profileBtn);

                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());

                mMaterialDialog.setView(inflatedView);
                mMaterialDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });


                photoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openGallery(pos);
                        mMaterialDialog.dismiss();

                    }
                });

                profileBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), UserActivity.class);
                        // The map key is passed unchanged as the user id.
                        intent.putExtra("USER_ID", adapterLikes.getItem(pos).getKey());
                        startActivity(intent);

                        mMaterialDialog.dismiss();

                    }
                });

                mMaterialDialog.show();


            }
        });
    }
}
