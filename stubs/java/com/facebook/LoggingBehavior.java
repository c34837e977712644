// Stand-in for the Facebook SDK (app-event analytics): the logging behaviour the app turns on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
