// Stand-in for Google Play billing's in-app billing helper: billing is not rebuilt here.
package com.raltavo.millionbaccarat.util;

public class IabHelper {

    public void disposeWhenFinished() {
    }
}
