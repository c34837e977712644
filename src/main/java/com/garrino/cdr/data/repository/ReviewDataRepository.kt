/*
 * Reads bundled user reviews from a raw JSON resource and emits them as domain Review objects.
 * Nothing is read until the Single is subscribed, and the work then runs on the subscribing
 * thread.
 */
package com.garrino.cdr.data.repository

import android.content.Context

import com.garrino.cdr.data.entity.ReviewEntity
import com.garrino.cdr.domain.review.Review
import com.garrino.cdr.domain.review.ReviewRepository
import com.garrino.data.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import okio.buffer
import okio.source

class ReviewDataRepository(private val context: Context) : ReviewRepository {

    override fun getReviewList(): Single<List<Review>> {
        return Single.create {
            emitReviews(it)
        }
    }

    private fun emitReviews(emitter: SingleEmitter<List<Review>>) {
        val inputStream = context.resources.openRawResource(R.raw.user_reviews)

        // use closes the source after reading, even if reading throws.
        val json = inputStream.source().buffer().use { it.readUtf8() }

        // Gives Gson the full List<ReviewEntity> type.
        val userReviewType = TypeToken.getParameterized(List::class.java, ReviewEntity::class.java).type

        val reviewList = Gson().fromJson<List<ReviewEntity>>(json, userReviewType)
            .map { Review(it.pseudo, it.mark, it.comment) }

        // Skips delivery when the subscriber has already disposed.
        if (!emitter.isDisposed) emitter.onSuccess(reviewList)
    }
}
