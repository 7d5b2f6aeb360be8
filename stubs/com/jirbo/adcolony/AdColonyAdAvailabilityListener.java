// Stand-in for AdColony 2.x's com.jirbo.adcolony.AdColonyAdAvailabilityListener: told when a zone's
// video becomes available or not.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
