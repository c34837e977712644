package com.garrino.cdr.presentation.view;

/**
 * Shows the price of the free-drive product, in euros.
 */
public interface PriceFreeDriveView extends LoadDataView {

    void renderPrice(float price);
}
