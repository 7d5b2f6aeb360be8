// Stand-in for Chartboost 6.x's com.chartboost.sdk.Model.CBError: the kinds of impression error
// (here only: no ad found).
package com.chartboost.sdk.Model;

public final class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
