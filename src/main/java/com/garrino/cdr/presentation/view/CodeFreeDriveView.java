package com.garrino.cdr.presentation.view;

/**
 * Shows the discount code of a paid free-drive order.
 */
public interface CodeFreeDriveView extends LoadDataView {

    void renderCode(String code);
}
