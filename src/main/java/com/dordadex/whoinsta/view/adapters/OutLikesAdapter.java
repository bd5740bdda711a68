/*
 * Shows one row per entry of a map from a key to its list of media JSON objects, in the order that
 * map iterates. The constructor and updateResults take the entries into a list for index access.
 * When likesMap has the key, getView shows that user's name and avatar. With no likesMap it asks
 * placeOrTag for a place name or a tag, and with a likesMap that lacks the key it prints the key
 * itself. Each row also shows the photo count and an image of the first media.
 */
package com.dordadex.whoinsta.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordadex.whoinsta.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of a map of grouped media, in the map's order: who (the key is a user pk found in
 * likesMap) or what (a place "lat&lng" named by its media's location, else a tag), how many
 * photos, and the first photo.
 */
public class OutLikesAdapter extends BaseAdapter {

    private Context context;
    private Map<String, JSONObject> likesMap;
    private List<Map.Entry<String, ArrayList<JSONObject>>> entries;

    public OutLikesAdapter(Context context, Map<String, JSONObject> likesMap,
                           Map<String, ArrayList<JSONObject>> sortedMap) {
        this.context = context;
        this.likesMap = likesMap;
        this.entries = new ArrayList<>(sortedMap.entrySet());
    }

    /**
     * Takes its two maps in the reverse order of the constructor's parameters. Keys added to the
     * map later are not shown until the next call, since the entries are taken into a list here.
     */
    public void updateResults(Map<String, ArrayList<JSONObject>> sortedMap,
                              Map<String, JSONObject> likesMap) {
        this.likesMap = likesMap;
        this.entries = new ArrayList<>(sortedMap.entrySet());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Map.Entry<String, ArrayList<JSONObject>> getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_out_likes, parent, false);
        }

        ImageView avatarIV = (ImageView) convertView.findViewById(R.id.avatarIV);
        TextView nameTV = (TextView) convertView.findViewById(R.id.nameTV);
        TextView countTV = (TextView) convertView.findViewById(R.id.countTV);
        ImageView photoIV = (ImageView) convertView.findViewById(R.id.photoIV);

        String key = getItem(position).getKey();
        ArrayList<JSONObject> photos = getItem(position).getValue();
        // Each list must hold at least one media; get(0) throws on an empty one.
        JSONObject first = photos.get(0);
        JSONObject user = likesMap == null ? null : likesMap.get(key);

        if (user != null) {
            nameTV.setText(user.optString("username"));
            avatarIV.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(user.isNull("profile_pic_url") ? null : user.optString("profile_pic_url"))
                    .placeholder(R.drawable.ic_account_box_56dp)
                    .fit()
                    .centerCrop()
                    .into(avatarIV);
        } else {
            nameTV.setText(likesMap != null ? key : placeOrTag(key, first));
            // Hidden each time because a recycled row may still show an earlier user's avatar.
            avatarIV.setVisibility(View.GONE);
        }

        // The plural form is picked by the list size, and the same size is formatted into the
        // text.
        countTV.setText(context.getResources().getQuantityString(R.plurals.lists_photos_count,
                photos.size(), photos.size()));

        try {
            // Uses the third image candidate. A missing field or fewer than three candidates
            // throws JSONException, which is printed and leaves photoIV without a new load.
            String url = first.getJSONObject("image_versions2").getJSONArray("candidates")
                    .getJSONObject(2).getString("url");
            Picasso.with(context).load(url).fit().centerCrop().into(photoIV);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * A key made of the media's own "latitude&longitude" is a place, shown by its name; any other
     * key is a tag.
     */
    private String placeOrTag(String key, JSONObject media) {
        JSONObject location = media.optJSONObject("location");
        // Example: location {latitude "1.5", longitude "2.5", name "Park"} with key "1.5&2.5"
        // gives "Park", while key "sunset" gives "#sunset".
        if (location != null
                && key.equals(location.optString("latitude") + "&" + location.optString("longitude"))) {
            return location.optString("name");
        }
        return "#" + key;
    }
}
