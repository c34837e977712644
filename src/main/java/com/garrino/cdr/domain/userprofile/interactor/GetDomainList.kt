/*
 * Use case that hands back the repository's domain list Single unchanged; the work and any error
 * come from ConstrainedRepository.getDomainList.
 */
package com.garrino.cdr.domain.userprofile.interactor

import com.garrino.cdr.domain.userprofile.Domain
import com.garrino.cdr.domain.userprofile.repository.ConstrainedRepository
import io.reactivex.rxjava3.core.Single

class GetDomainList(private val contraintsRepository : ConstrainedRepository) {
    fun buildUseCaseSingle(): Single<List<Domain>> {
        return contraintsRepository.getDomainList()
    }
}
