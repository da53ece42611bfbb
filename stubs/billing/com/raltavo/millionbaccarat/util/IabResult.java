// Stand-in for a Google Play billing result: billing is not rebuilt here.
package com.raltavo.millionbaccarat.util;

public class IabResult {

    private final boolean success;

    public IabResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
