package com.garrino.cdr.presentation.view;

/**
 * Screen contract for showing one float average, on top of what LoadDataView declares.
 */
public interface AverageView extends LoadDataView {
    /**
     * Render a average in the UI.
     *
     * @param average The average value that will be shown.
     */
    void renderAverage(float average);
}
