// Stand-in for AdColony 2.x's com.jirbo.adcolony.AdColonyAdListener: hears an ad start and every
// attempt to show it finish.
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdStarted(AdColonyAd ad);

    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
