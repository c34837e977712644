/*
 * Copies creation time and value of a stored score into a new Score; null input gives null, which
 * the inherited list transform drops.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.domain.user.Score;
import com.garrino.learning.core.data.ScoreDataBase;

public class ScoreMapper extends EntityMapper<ScoreDataBase, Score> {
  @Override
  protected Score transform(ScoreDataBase scoreDB) {
    Score score = null;
    if (scoreDB != null) {
      score = new Score();
      score.setCreatedAt(scoreDB.getCreatedAt());
      score.setValue(scoreDB.getValue());
    }
    return score;
  }
}
