// Stand-in for the Smart AdServer display SDK (ads): the state of an interstitial.
package com.smartadserver.android.library.model;

public enum SASAdStatus {
    NOT_AVAILABLE,
    LOADING,
    READY,
    SHOWING
}
