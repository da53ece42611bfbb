// Stand-in for Google Play billing's in-app billing helper: billing is not rebuilt here. It makes and
// checks no key. Setup succeeds, and every purchase ends unpaid unless a test has called
// setPaidForTest(true) on this helper.
package com.raltavo.millionbaccarat.util;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

    private boolean paidForTest;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(paidForTest), paidForTest ? new Purchase(sku) : null);
    }

    public void disposeWhenFinished() {
    }
}
