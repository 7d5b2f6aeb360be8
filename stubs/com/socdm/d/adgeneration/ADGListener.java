// Stand-in for Ad Generation's com.socdm.d.adgeneration.ADGListener: told by a started ADG when it
// has received an ad.
package com.socdm.d.adgeneration;

public abstract class ADGListener {

    public abstract void onReceiveAd();
}
