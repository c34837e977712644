package com.garrino.cdr.domain.about.interactor

import com.garrino.cdr.domain.about.model.AboutInfo
import com.garrino.cdr.domain.about.repository.AboutRepository

import io.reactivex.rxjava3.core.Single

/**
 * Use Case qui permet de récupérer les informations de la page « À propos ».
 */
class GetAboutInfo(private val aboutRepository: AboutRepository) {

    fun buildUseCase(): Single<AboutInfo> = aboutRepository.getAboutInfo()
}
