/*
 * Synchronous rating contract; neither method returns an Rx type, unlike the quiz repository.
 */
package com.garrino.cdr.domain.rating.repository

import com.garrino.cdr.domain.rating.RatingCheck

interface RatingRepository {
    fun sendRating(): Boolean
    fun shouldDisplayRatingDialog(ratingCheck: RatingCheck): Boolean
}
