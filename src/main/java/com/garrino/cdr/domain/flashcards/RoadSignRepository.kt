/*
 * Abstracts road sign storage: both reads return RxJava Singles, while recording a recognition is
 * a plain call with nothing to await.
 */
package com.garrino.cdr.domain.flashcards

import com.garrino.cdr.domain.flashcards.model.RoadSign
import com.garrino.cdr.domain.flashcards.model.RoadSignList
import io.reactivex.rxjava3.core.Single

interface RoadSignRepository {

    fun getRoadSignList(): Single<List<RoadSign>>

    fun generateFlashcardListForQuiz(excludeLearnedSigns: Boolean, flashcardCount: Int): Single<RoadSignList>

    fun setRoadSignRecognized(roadSignId: String)

}
