/*
 * Source of reviews that GetReviewList delegates to, giving them as one Single.
 */
package com.garrino.cdr.domain.review

import io.reactivex.rxjava3.core.Single

interface ReviewRepository {

    fun getReviewList(): Single<List<Review>>

}
