// Stand-in for the Smart AdServer display SDK (ads): keeps the site id and base URL the app configures; no ad server is reached.
package com.smartadserver.android.library.util;

import android.content.Context;

public class SASConfiguration {

    private static final SASConfiguration SHARED = new SASConfiguration();

    private int siteId;
    private String baseUrl;

    public static SASConfiguration getSharedInstance() {
        return SHARED;
    }

    public synchronized void configure(Context context, int siteId) {
        this.siteId = siteId;
    }

    public synchronized void configure(Context context, int siteId, String baseUrl) {
        configure(context, siteId);
        this.baseUrl = baseUrl;
    }
}
