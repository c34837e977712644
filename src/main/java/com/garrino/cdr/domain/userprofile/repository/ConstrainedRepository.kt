/*
 * Supplies, as RxJava Singles, the level choices for a given status and the list of domains.
 */
package com.garrino.cdr.domain.userprofile.repository

import com.garrino.cdr.domain.userprofile.Domain
import com.garrino.cdr.domain.userprofile.Level
import com.garrino.cdr.domain.userprofile.UserProfile

import io.reactivex.rxjava3.core.Single

interface ConstrainedRepository {

    fun getLevelList(status: UserProfile.Status): Single<List<Level>>

    fun getDomainList(): Single<List<Domain>>
}
