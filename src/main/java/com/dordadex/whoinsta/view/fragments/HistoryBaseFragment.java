package com.dordadex.whoinsta.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.model.History;
import com.dordadex.whoinsta.view.activity.HistoryActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One tab of HistoryActivity: the days of the favorite (the host's USER_ID extra) on which this
 * tab's kind of change was recorded, newest first. Showing the tab clears its unread counter.
 */
public abstract class HistoryBaseFragment extends Fragment {

    /**
     * The day's change as text, or null when this kind of change was not recorded that day.
     */
    protected abstract String describe(History history);

    protected abstract void clearNotRead(Favorite favorite);

    /**
     * Fills the row's photo strip; only the media tab has photos.
     */
    protected void bindPhotos(History history, LinearLayout photosLL) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ListView historyLV = (ListView) view.findViewById(R.id.historyLV);
        historyLV.setEmptyView(view.findViewById(R.id.emptyTV));

        Realm realm = Realm.getDefaultInstance();
        List<History> days = new ArrayList<>();
        for (History history : findFavorite(realm).getHistoryList()) {
            if (describe(history) != null) {
                days.add(history);
            }
        }
        realm.close();
        // Ids grow with each new day (History.getNextKey), so the highest id is the newest day.
        Collections.sort(days, new Comparator<History>() {
            @Override
            public int compare(History h1, History h2) {
                return Long.valueOf(h2.getId()).compareTo(h1.getId());
            }
        });

        historyLV.setAdapter(new ArrayAdapter<History>(getActivity(), R.layout.item_history, R.id.dateTV, days) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                History history = getItem(position);
                ((TextView) row.findViewById(R.id.dateTV)).setText(history.getCreateDate());
                ((TextView) row.findViewById(R.id.textTV)).setText(describe(history));
                LinearLayout photosLL = (LinearLayout) row.findViewById(R.id.photosLL);
                photosLL.removeAllViews();
                bindPhotos(history, photosLL);
                return row;
            }
        });

        clearIfShown();
        return view;
    }

    /**
     * The pager calls this for the tab it shows, at first possibly before the fragment is added;
     * onCreateView catches that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        clearIfShown();
    }

    private void clearIfShown() {
        if (getUserVisibleHint() && isAdded()) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            clearNotRead(findFavorite(realm));
            realm.commitTransaction();
            realm.close();
        }
    }

    private Favorite findFavorite(Realm realm) {
        return realm.where(Favorite.class).equalTo("id",
                Long.parseLong(getActivity().getIntent().getStringExtra(HistoryActivity.USER_ID))).findFirst();
    }
}
