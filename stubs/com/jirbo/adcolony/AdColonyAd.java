// Stand-in for AdColony 2.x's com.jirbo.adcolony.AdColonyAd: an ad and whether showing it played it.
package com.jirbo.adcolony;

public abstract class AdColonyAd {

    boolean shown = false;

    public boolean shown() {
        return shown;
    }
}
