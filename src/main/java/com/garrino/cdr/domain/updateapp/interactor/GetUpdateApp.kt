/*
 * Use case that passes the update request straight to UpdateAppRepository and adds no logic of its
 * own.
 */
package com.garrino.cdr.domain.updateapp.interactor

import com.garrino.cdr.domain.updateapp.UpdateApp
import com.garrino.cdr.domain.updateapp.repository.UpdateAppRepository
import io.reactivex.rxjava3.core.Single

class GetUpdateApp(
    private val updateAppRepository: UpdateAppRepository
) {
    fun buildUseCaseSingle(): Single<UpdateApp> {
        return updateAppRepository.getUpdateApp()
    }
}
