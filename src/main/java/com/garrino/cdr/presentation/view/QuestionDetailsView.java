/*
 * Screen contract for showing a single question's details.
 */
package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;

public interface QuestionDetailsView extends LoadDataView {

    void renderDetail(QuestionDetailsModel questionDetailsModel);

}
