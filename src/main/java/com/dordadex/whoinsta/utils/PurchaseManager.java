/*
 * Handles the in-app product Define.PRODUCT_ID through the anjlab BillingProcessor and shows its
 * state in a purchase panel inflated into a given LinearLayout. Billing can report the product as
 * bought right after a purchase or as already owned at initialisation. In either case
 * getPaidContent saves the paid flag, shows a success toast, hides the buy controls and refreshes
 * an optional Fragment by calling its onResume. The panel is built in the constructor or later
 * through setPurchaseLayout, and updatePacketTV checks that it exists before touching it.
 */
package com.dordadex.whoinsta.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dordadex.whoinsta.Define;
import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.utils.loging.L;

public class PurchaseManager {
    private BillingProcessor bp;
    private Activity activity;
    private LinearLayout purchaseLayout;
    private Button buyBTN;
    private View purchaseView;
    private TextView packetTV;
    private TextView helpTV;
    private LinearLayout dividerLL;
/**
 * Optional; when set, getPaidContent calls its onResume so it can redraw after a purchase.
 */
private Fragment fragment;

    public PurchaseManager(Activity activity, LinearLayout purchaseLayout) {
        this.activity = activity;
        this.purchaseLayout = purchaseLayout;
        // The panel is built before billing starts, so an owned purchase found at initialisation
        // can update it.
        initUI();
        initPurchase();
    }

    public void setFragment(Fragment fragment){
     this.fragment=fragment;
    }

    private void initPurchase() {
        bp = new BillingProcessor(getApplicationContext(), "YOUR_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // Purchases of other product ids are ignored.
                if (productId.equals(Define.PRODUCT_ID)) {
                    AppPreferences.setPaidVersion(getApplicationContext(), true);
                    getPaidContent();
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }

            @Override
            public void onBillingInitialized() {
                // Refreshes owned purchases from Google Play before isPurchased reads them.
                bp.loadOwnedPurchasesFromGoogle();
                if (bp.isPurchased(Define.PRODUCT_ID)) {
                    // getPaidContent already saves the paid flag, so the next line repeats it, and
                    // the success toast appears on each initialisation where the product is owned.
                    getPaidContent();
                    AppPreferences.setPaidVersion(getApplicationContext(), true);
                }
            }
        });
    }

    /**
     * Конструкор в Activity
     *
     * @param activity
     */
    public PurchaseManager(Activity activity) {
        this.activity = activity;
        initPurchase();
    }

    public void setPurchaseLayout(LinearLayout purchaseLayout) {
        // Only the first layout is used; later calls are ignored so the panel is not inflated
        // twice.
        if (this.purchaseLayout == null) {
            this.purchaseLayout = purchaseLayout;
            initUI();
        }

    }

    private void initUI() {
        purchaseView = LayoutInflater.from(activity).inflate(R.layout.layout_purchase, null);
        purchaseLayout.addView(purchaseView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        dividerLL = (LinearLayout) findViewById(R.id.dividerLL);
        packetTV = (TextView) findViewById(R.id.packetTV);
        helpTV = (TextView) findViewById(R.id.helpTV);

        buyBTN = (Button) findViewById(R.id.buyBTN);

        updatePacketTV();

        buyBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d("buyBTN click()");

                bp.purchase(getActivity(), Define.PRODUCT_ID);
            }
        });
    }

    private Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    private View findViewById(int resId) {
        return purchaseView.findViewById(resId);
    }

    private Activity getActivity() {
        return activity;
    }


    public void updatePacketTV() {
        // The views stay null until a layout has been given, as after the Activity-only
        // constructor.
        if (packetTV != null && buyBTN != null) {
            // Only the paid state changes the panel; when unpaid it is left as inflated.
            if (AppPreferences.isPaidVersion(getActivity())) {
                packetTV.setText(R.string.purchase_paid_version);
                buyBTN.setVisibility(View.GONE);
                helpTV.setVisibility(View.GONE);
                dividerLL.setVisibility(View.GONE);
            }
        }
    }

    public void getPaidContent() {
        Toast.makeText(activity, R.string.purchase_order_success, Toast.LENGTH_LONG).show();
        AppPreferences.setPaidVersion(getActivity(), true);
        updatePacketTV();
        // Calling onResume directly reruns the fragment's refresh code without a lifecycle change.
        if (fragment!=null)
            fragment.onResume();
    }
}
