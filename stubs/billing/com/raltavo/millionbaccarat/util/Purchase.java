// Stand-in for a Google Play billing purchase: billing is not rebuilt here.
package com.raltavo.millionbaccarat.util;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
