/*
 * Converts a Score into a ScoreModel holding its creation time and value.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.user.Score;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.ScoreModel;

public class ScoreModelMapper extends EntityModelMapper<Score, ScoreModel> {

    @Override
    protected ScoreModel transform(Score score) {
        // Unlike the mappers here that throw on null, a null score yields a null model, so callers
        // must handle a null result.
        ScoreModel scoreModel = null;
        if (score != null) {
            scoreModel = new ScoreModel();
            scoreModel.setCreatedAt(score.getCreatedAt());
            scoreModel.setValue(score.getValue());
        }
        return scoreModel;
    }

}
