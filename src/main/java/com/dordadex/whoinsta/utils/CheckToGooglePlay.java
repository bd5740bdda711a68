/*
 * Shows a one-time rating dialog for an Activity. On first construction it stores a start date in
 * that Activity's own private preferences. Each later construction asks DateHandler for a count
 * from that date and shows the dialog when the count is above zero. Before the dialog appears, the
 * stored date is overwritten with the marker "1", which stops all further checks in that
 * Activity's preferences. A rating above 4 opens the app's Google Play page, and any other rating
 * only shows a thank-you toast.
 */
package com.dordadex.whoinsta.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.dordadex.whoinsta.R;

import me.drakeet.materialdialog.MaterialDialog;

public class CheckToGooglePlay {
    /**
     * Holds either the saved start date or the marker "1" once the dialog has been shown; an empty
     * string means neither exists yet.
     */
    private final String SAVED_DATE = "save_date";
    private Activity act;
    SharedPreferences sPref;

    public CheckToGooglePlay(Activity activity) {
        act = activity;
        // saveDateOnce must run first so that checkLast3Day finds a date or the marker rather than
        // an empty value.
        saveDateOnce();
        checkLast3Day();
    }

    private void checkLast3Day() {
        Log.d("myLogs", "checkLast3Day");
        // The marker "1" means the dialog was already shown, so no date arithmetic is done.
        if (loadDate().equals("1")) {
            //  пользователь оценил, не надо его больше проверять
        } else {
            Log.d("myLogs", "checkLast3Day getAmountDat = " + DateHandler.getAmountDate(loadDate()));
            if (DateHandler.getAmountDate(loadDate()) > 0) {
                showDialog();
            }
        }
    }

    private void saveDateOnce() {
        if (loadDate().isEmpty()) {
            sPref = act.getPreferences(act.MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(SAVED_DATE, DateHandler.getDate());
            ed.commit();
        }
    }

    private String loadDate() {
        // Activity.getPreferences uses a file tied to this Activity class, so the date is kept
        // apart from the default preferences and from other activities.
        sPref = act.getPreferences(act.MODE_PRIVATE);
        String savedText = sPref.getString(SAVED_DATE, "");
        return savedText;
    }


    public void showDialog() {
        if (loadDate().equals("1")) {
            //  пользователь оценил, не надо его больше проверять
        } else {
            sPref = act.getPreferences(act.MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            // The marker is written before the dialog is built, so cancelling the dialog still
            // counts as shown.
            ed.putString(SAVED_DATE, "1");
            ed.apply();


            LayoutInflater li = act.getLayoutInflater();
            View promptsView = li.inflate(R.layout.layout_evalution, null);

            final RatingBar ratingBar2 = (RatingBar) promptsView.findViewById(R.id.ratingBar2);

            final MaterialDialog mMaterialDialog = new MaterialDialog(act);
            mMaterialDialog
                    .setView(promptsView);
            mMaterialDialog
                    .setPositiveButton(R.string.evaluation, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Only a rating strictly above 4.0 opens the store; a 4-star
                                    // rating takes the other branch.
                                    if (ratingBar2.getRating() > 4.0) {
                                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=com.dordadex.whoinsta"));
                                        act.startActivity(marketIntent);
                                        Toast.makeText(act, R.string.check_to_google_play_ok_thanks, Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(act, R.string.check_to_google_play_bad_thanks, Toast.LENGTH_LONG).show();
                                    }

                                    mMaterialDialog.dismiss();
                                }
                            }
                    );
            mMaterialDialog
                    .setNegativeButton(act.getString(R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            }
                    );
            mMaterialDialog.show();

        }


    }
}
