/*
 * Use case forwarding the status to ConstrainedRepository.getLevelList and returning that Single
 * unchanged; status matching and empty results are handled by the repository implementation.
 */
package com.garrino.cdr.domain.userprofile.interactor

import com.garrino.cdr.domain.userprofile.Level
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.repository.ConstrainedRepository
import io.reactivex.rxjava3.core.Single

class GetLevelList(private val contraintsRepository : ConstrainedRepository) {
    fun buildUseCaseSingle(status : UserProfile.Status): Single<List<Level>> {
        return contraintsRepository.getLevelList(status)
    }
}
