/*
 * Synchronous pass-through to RatingRepository.sendRating, returning its Boolean directly rather
 * than a Single.
 */
package com.garrino.cdr.domain.rating.interactor

import com.garrino.cdr.domain.rating.repository.RatingRepository

class SendRating constructor(private val ratingRepository: RatingRepository) {
    fun buildUseCase(): Boolean = ratingRepository.sendRating()
}
