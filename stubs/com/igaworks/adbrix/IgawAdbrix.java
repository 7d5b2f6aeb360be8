// Stand-in for IGAWorks' com.igaworks.adbrix.IgawAdbrix: logs the purchases it is told.
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {

    public static void buy(String productId) {
        Log.i("IgawAdbrix", "buy: " + productId);
    }
}
