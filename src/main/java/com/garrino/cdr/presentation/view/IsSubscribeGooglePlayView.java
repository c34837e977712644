/*
 * Contract for a data-loading screen that is told whether a Google Play subscription is active.
 */
package com.garrino.cdr.presentation.view;

public interface IsSubscribeGooglePlayView extends LoadDataView {

	void renderIsSubscribeGooglePlay(boolean isSubscribeGooglePlay);
}
