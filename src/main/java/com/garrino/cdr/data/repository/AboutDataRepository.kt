/*
 * Fetches about information from an AboutService that the repository creates itself.
 * AboutInfoMapper converts the one emitted result into the domain AboutInfo model, and errors from
 * the service pass through unchanged.
 */
package com.garrino.cdr.data.repository

import com.garrino.aboutdigischool.AboutService
import com.garrino.cdr.data.mapper.AboutInfoMapper
import com.garrino.cdr.domain.about.model.AboutInfo
import com.garrino.cdr.domain.about.repository.AboutRepository
import io.reactivex.rxjava3.core.Single

class AboutDataRepository : AboutRepository {

    private val aboutService = AboutService(false)

    override fun getAboutInfo(): Single<AboutInfo> {
        return aboutService.getAboutInfo()
            .map {
                AboutInfoMapper.map(it)
            }
    }
}
