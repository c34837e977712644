package com.garrino.cdr.presentation.view;

/**
 * Premium status arrives as a boxed Boolean, so implementations may receive null.
 */
public interface PremiumView extends LoadDataView{
    /**
     * Render premium status in the UI.
     *
     * @param premium The premium status value that will be shown.
     */
    void renderPremium(Boolean premium);
}
