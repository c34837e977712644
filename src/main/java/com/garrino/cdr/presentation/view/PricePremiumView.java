/*
 * Contract for a data-loading screen that shows a price already formatted as text.
 */
package com.garrino.cdr.presentation.view;

public interface PricePremiumView extends LoadDataView {

	void renderPrice(String price);
}
