/*
 * Returns the review repository's Single of reviews unchanged, with no filtering or sorting.
 */
package com.garrino.cdr.domain.review

import io.reactivex.rxjava3.core.Single

class GetReviewList(private val reviewRepository: ReviewRepository) {

    fun buildUseCaseSingle(): Single<List<Review>> {
        return reviewRepository.getReviewList()
    }

}
