/*
 * Synchronously asks RatingRepository whether to show the rating dialog for the given RatingCheck,
 * returning the repository's Boolean without any logic here.
 */
package com.garrino.cdr.domain.rating.interactor

import com.garrino.cdr.domain.rating.RatingCheck
import com.garrino.cdr.domain.rating.repository.RatingRepository

class ShouldDisplayRatingDialog constructor(private val ratingRepository: RatingRepository) {
    fun buildUseCase(ratingCheck: RatingCheck): Boolean = ratingRepository.shouldDisplayRatingDialog(ratingCheck)
}
