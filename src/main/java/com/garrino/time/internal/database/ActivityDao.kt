/*
 * Room DAO for pending activities. Insert uses Room's default abort strategy, so a duplicate
 * type-and-timestamps key throws.
 */
package com.garrino.time.internal.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ActivityDao {
    @Insert
    fun insert(entity: ActivityEntity)

    @Delete
    fun delete(entity: ActivityEntity)

    @Query("SELECT * FROM activityentity")
    fun getAll(): List<ActivityEntity>
}
