package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the channel SDK's billing (the real service cannot be had here). It logs each order
 * and answers unpaid, unless a test's own call to setPaid has set it to pay.
 */
public class Payment {

    public static final String TAG = "QuickPayment";

    private static final Payment instance = new Payment();

    private boolean paid;

    public static Payment getInstance() {
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(TAG, "pay " + orderInfo + " role " + roleInfo);
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess("sdk-" + orderInfo.getCpOrderID(), orderInfo.getCpOrderID(),
                    orderInfo.getExtrasParams());
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", orderInfo.getExtrasParams());
        }
    }
}
