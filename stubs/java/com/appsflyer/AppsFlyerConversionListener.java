// Stand-in for the AppsFlyer SDK (attribution analytics): the conversion listener type init() takes.
package com.appsflyer;

/**
 * No conversion data exists here, so nothing is ever delivered to an implementation.
 */
public interface AppsFlyerConversionListener {
}
