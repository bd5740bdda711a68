/*
 * Draws its own back control over the content instead of using the action bar. On the first resume
 * it builds a gradient strip the height of the theme's action bar, holding a back arrow, and
 * overlays it with addContentView. backIcon doubles as the flag that the overlay exists, so later
 * resumes add nothing. Tapping the arrow goes through onClosedActivity, which finishes the
 * activity.
 */
package com.dordadex.whoinsta.view.activity.base;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordadex.whoinsta.R;

public abstract class BaseTransparentABActivity extends BaseActivity {

    int sdk = Build.VERSION.SDK_INT;
    protected int mActionBarSize;

    protected ImageView backIcon;
    protected ImageView profileIcon;
    private RelativeLayout actionBarBackground;

    public static final String PHOTO_ARRAY = "photo_array";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (backIcon == null) {
            TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            // Theme action bar height in pixels, or 0 if the attribute is missing.
            mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
            backIcon = new ImageView(getApplicationContext());
            backIcon.setImageResource(R.mipmap.ic_arrow_back_white_24dp);


            backIcon.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removes itself first, so the padding is set only on the first draw
                            // pass.
                            backIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Centres the arrow vertically: with a 168 px bar and a 72 px icon,
                            // the padding is (168 - 72) / 2 = 48 on top and bottom.
                            int padding = Math.round((mActionBarSize - backIcon.getMeasuredHeight()) / 2);
                            backIcon.setPadding(40, padding, 64, padding);
                            return true;
                        }
                    });

            actionBarBackground = new RelativeLayout(this);
            actionBarBackground.addView(backIcon);

            actionBarBackground.setBackgroundResource(R.drawable.ab_gradient);

            // Posted so it runs after the strip is attached. Above KitKat it gets a top padding of
            // 50 and a bottom padding of -50, which moves its content down.
            actionBarBackground.post(new Runnable() {
                @Override
                public void run() {
                    if (sdk > Build.VERSION_CODES.KITKAT) {
                        actionBarBackground.setPadding(0, 50, 0, -50);
                    }
                }
            });

            // The overlay is full width and one action-bar height tall, laid over the existing
            // content.
            addContentView(actionBarBackground, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize));

            backIcon.requestLayout();

            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClosedActivity();
                }
            });

        }
    }

    @Override
    protected void onClosedActivity() {
        finish();
    }
}
