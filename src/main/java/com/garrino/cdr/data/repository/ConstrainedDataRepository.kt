/*
 * Answers domain and level queries by loading the constraints entity from ConstrainedService and
 * mapping it into domain objects inside the returned Single. Each call invokes getConstraints
 * afresh, and no result is kept in this class.
 */
package com.garrino.cdr.data.repository

import android.content.Context
import android.text.TextUtils
import com.garrino.cdr.data.entity.LevelEntity
import com.garrino.cdr.data.mapper.domainListMapper
import com.garrino.cdr.data.mapper.getStatusEntityId
import com.garrino.cdr.data.mapper.levelListMapper
import com.garrino.cdr.data.source.ConstrainedService
import com.garrino.cdr.domain.userprofile.Domain
import com.garrino.cdr.domain.userprofile.Level
import com.garrino.cdr.domain.userprofile.Sector
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.repository.ConstrainedRepository
import io.reactivex.rxjava3.core.Single

class ConstrainedDataRepository(val context : Context) : ConstrainedRepository {
    private val constrainedService : ConstrainedService = ConstrainedService(context)

    override fun getDomainList(): Single<List<Domain>> {
        return constrainedService.getConstraints().map { constraintsEntity ->
            domainListMapper(constraintsEntity.domains).map { Domain(it.id, it.name, it.sectorList.map { sector -> Sector(sector.id, sector.name) }) }
        }
    }

    override fun getLevelList(status: UserProfile.Status): Single<List<Level>> {
        return constrainedService.getConstraints().map { constraintsEntity ->
            val statusList = constraintsEntity.statuses
            // Stays null when no status id equals the requested one, which yields an empty list
            // below; TextUtils.equals also treats two null ids as equal.
            var levelList : List<LevelEntity>? = null
            // Only the first status matching the requested one is used
            for (statusEntity in statusList) {
                if (TextUtils.equals(statusEntity.id, getStatusEntityId(status))) {
                    levelList = statusEntity.levelList
                    break
                }
            }
            if (levelList != null) {
                // A level entity with a null id throws inside map, so the Single signals an error
                // instead of emitting a partial list.
                levelListMapper(levelList)
            } else ArrayList()
        }
    }
}
