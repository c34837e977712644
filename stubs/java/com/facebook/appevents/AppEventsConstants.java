// Stand-in for the Facebook SDK (app-event analytics): parameter names the app puts in its events.
package com.facebook.appevents;

public final class AppEventsConstants {
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
    public static final String EVENT_PARAM_ORDER_ID = "fb_order_id";

    private AppEventsConstants() {
    }
}
