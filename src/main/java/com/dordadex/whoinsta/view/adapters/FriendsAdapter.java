/*
 * Binds user JSON objects to item_friend rows of a list. getView reuses or inflates a row, fills
 * the username and full name, and sets the badge from one flag shared by all rows. It then hands
 * the picture URL to Picasso. The flag starts false and setBadgeVisibility switches it on for all
 * rows at once; nothing here turns it back off.
 */
package com.dordadex.whoinsta.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordadex.whoinsta.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONObject;

/**
 * Rows of user JSON (pk, username, full_name, profile_pic_url): picture, username, full name and
 * a badge that stays hidden until setBadgeVisibility.
 */
public class FriendsAdapter extends ArrayAdapter<JSONObject> {

    private boolean isBadgeVisible = false;

    public FriendsAdapter(Context context, int resource, List<JSONObject> objects) {
        super(context, resource, objects);
    }

    /**
     * Shows the badge on every row.
     */
    public void setBadgeVisibility() {
        isBadgeVisible = true;
        // Rebinds the rows on screen so the badge appears without any new data.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_friend, parent, false);
        }

        JSONObject user = getItem(position);
        ImageView avatarIV = (ImageView) convertView.findViewById(R.id.avatarIV);
        TextView usernameTV = (TextView) convertView.findViewById(R.id.usernameTV);
        TextView fullNameTV = (TextView) convertView.findViewById(R.id.fullNameTV);
        ImageView badgeIV = (ImageView) convertView.findViewById(R.id.badgeIV);

        usernameTV.setText(user.optString("username"));
        // isNull guards the JSON null value, which optString would render as the text "null"; such
        // a user gets an empty full name.
        fullNameTV.setText(user.isNull("full_name") ? "" : user.optString("full_name"));
        // Set on every bind because a recycled row may have been bound before the flag changed.
        badgeIV.setVisibility(isBadgeVisible ? View.VISIBLE : View.GONE);

        Picasso.with(getContext())
                .load(user.isNull("profile_pic_url") ? null : user.optString("profile_pic_url"))
                .placeholder(R.drawable.ic_account_box_56dp)
                .fit()
                .centerCrop()
                .into(avatarIV);

        return convertView;
    }
}
