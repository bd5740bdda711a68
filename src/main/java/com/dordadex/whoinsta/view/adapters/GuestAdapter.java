/*
 * Groups guest JSON objects by calendar day for an expandable list. The constructor does all the
 * work once: it sorts a copy of the input by created_time, newest first, and buckets it by the day
 * string DateHandler formats. It stores the buckets as two parallel lists, where days[i] names the
 * group whose guests are guestsByDay.get(i). The remaining methods only index into those lists, so
 * the grouping is fixed after construction.
 */
package com.dordadex.whoinsta.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.utils.DateHandler;
import com.dordadex.whoinsta.utils.loging.L;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Guests grouped by day: a group for each day of created_time (seconds), newest first; its
 * children are that day's guests, newest first.
 */
public class GuestAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> days = new ArrayList<>();
    private List<List<JSONObject>> guestsByDay = new ArrayList<>();

    public GuestAdapter(Context context, List<JSONObject> guests) {
        this.context = context;

        // Sorting a copy leaves the caller's list in its own order.
        List<JSONObject> sorted = new ArrayList<>(guests);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                // The arguments are swapped to sort newest first; a guest without created_time
                // reads as 0 and sorts last.
                return Long.valueOf(o2.optLong("created_time")).compareTo(o1.optLong("created_time"));
            }
        });

        // Sorted input keeps the days in order: the map only collects them.
        Map<String, List<JSONObject>> map = new LinkedHashMap<>();
        for (JSONObject guest : sorted) {
            // created_time is in seconds and Date takes milliseconds, hence the factor 1000. Two
            // guests at 200 and 100 that format to the same day land in one group as [200, 100].
            String day = DateHandler.getFullMonthDate(new Date(guest.optLong("created_time") * 1000L));
            if (!map.containsKey(day)) {
                map.put(day, new ArrayList<JSONObject>());
            }
            map.get(day).add(guest);
        }
        // The keySet and values of a LinkedHashMap iterate in the same insertion order, which
        // keeps days and guestsByDay aligned index for index.
        days.addAll(map.keySet());
        guestsByDay.addAll(map.values());
        L.d("GuestAdapter days = " + days);
    }

    @Override
    public int getGroupCount() {
        // Zero when the constructor got no guests.
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return guestsByDay.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public JSONObject getChild(int groupPosition, int childPosition) {
        return guestsByDay.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, unique only within a group, and hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guest_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.dateTV)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guest, parent, false);
        }
        JSONObject guest = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.usernameTV)).setText(guest.optString("username"));
        ImageView avatarIV = (ImageView) convertView.findViewById(R.id.avatarIV);
        // The picture is requested only for a non-empty profile_picture; optString yields "" when
        // the field is missing.
        if (!guest.optString("profile_picture").isEmpty()) {
            Picasso.with(context)
                    .load(guest.optString("profile_picture"))
                    .placeholder(R.drawable.ic_account_box_56dp)
                    .fit()
                    .centerCrop()
                    .into(avatarIV);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
