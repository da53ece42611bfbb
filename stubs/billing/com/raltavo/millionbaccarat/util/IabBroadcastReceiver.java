// Stand-in for Google Play billing's purchases-updated receiver: billing is not rebuilt here.
package com.raltavo.millionbaccarat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    /** Told when the store reports that the purchases changed. */
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
