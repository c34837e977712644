/*
 * Contract for fetching about information, delivered as a single RxJava emission.
 */
package com.garrino.cdr.domain.about.repository

import com.garrino.cdr.domain.about.model.AboutInfo

import io.reactivex.rxjava3.core.Single

interface AboutRepository {
    fun getAboutInfo(): Single<AboutInfo>
}
