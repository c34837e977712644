/*
 * Reads the update information from UpdateAppService and maps it to the domain UpdateApp, keeping
 * only the entity's androidVersion and updateText; errors from the service pass through the Single
 * unchanged.
 */
package com.garrino.cdr.data.repository

import android.content.Context
import com.garrino.cdr.data.source.UpdateAppService
import com.garrino.cdr.domain.updateapp.UpdateApp
import com.garrino.cdr.domain.updateapp.repository.UpdateAppRepository
import io.reactivex.rxjava3.core.Single

class UpdateAppDataRepository(val context: Context) : UpdateAppRepository {

    private val updateService = UpdateAppService(context)

    override fun getUpdateApp(): Single<UpdateApp> {
        return updateService.getUpdateApp()
            .map { result ->
                UpdateApp(result.updateAppEntity.androidVersion, result.updateAppEntity.updateText)
            }
    }
}
