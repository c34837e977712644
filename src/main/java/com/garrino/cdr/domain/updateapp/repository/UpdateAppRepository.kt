/*
 * Source of UpdateApp data, delivered as a single-value RxJava Single.
 */
package com.garrino.cdr.domain.updateapp.repository

import com.garrino.cdr.domain.updateapp.UpdateApp
import io.reactivex.rxjava3.core.Single

interface UpdateAppRepository {
    fun getUpdateApp(): Single<UpdateApp>
}
