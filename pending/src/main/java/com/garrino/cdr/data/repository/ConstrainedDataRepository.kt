package com.garrino.cdr.data.repository

import android.content.Context
import android.text.TextUtils
import com.garrino.cdr.data.entity.LevelEntity
import com.garrino.cdr.data.mapper.domainListMapper
import com.garrino.cdr.data.mapper.levelListMapper
import com.garrino.cdr.data.source.ConstrainedService
import com.garrino.cdr.domain.userprofile.Domain
import com.garrino.cdr.domain.userprofile.Level
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.repository.ConstrainedRepository
import io.reactivex.Single

class ConstrainedDataRepository(val context : Context) : ConstrainedRepository {
    private val constrainedService : ConstrainedService = ConstrainedService(context)

    /**
     * Mapping runs on each emission, so a NullPointerException from the mappers arrives as the
     * Single's error.
     */
    override fun getDomainList(): Single<List<Domain>> {
        return constrainedService.constraints.map { constraintsEntity ->
            domainListMapper(constraintsEntity.domains)
        }
    }

    /**
     * Emits an empty list when no status id equals status.string, instead of failing.
     */
    override fun getLevelList(status: UserProfile.Status): Single<List<Level>> {
        return constrainedService.constraints.map { constraintsEntity ->
            val statusList = constraintsEntity.statues
            var levelList : List<LevelEntity>? = null
            // Only the first status matching the requested one is used
            for (statusEntity in statusList) {
                // TextUtils.equals treats two nulls as equal, so a null status string matches an
                // entity whose id is null.
                if (TextUtils.equals(statusEntity.id, status.string)) {
                    levelList = statusEntity.levelList
                    break
                }
            }
            if (levelList != null) {
                levelListMapper(levelList)
            } else ArrayList()
        }
    }
}
