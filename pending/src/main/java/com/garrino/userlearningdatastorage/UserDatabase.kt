/*
 * Declares an abstract Room database with six abstract accessors, each returning one DAO for
 * answers, cards, sessions, progress, stats or settings; callers reach stored data only through
 * them.
 */
package com.garrino.userlearningdatastorage

import androidx.room.RoomDatabase
import dao.AnswerDao
import dao.CardDao
import dao.ProgressDao
import dao.SessionDao
import dao.SettingsDao
import dao.StatsDao

abstract class UserDatabase : RoomDatabase(){

    abstract fun getAnswerDao(): AnswerDao

    abstract fun getCardDao(): CardDao
    abstract fun getSessionDao(): SessionDao
    abstract fun getProgressDao(): ProgressDao
    abstract fun getStatsDao(): StatsDao
    abstract fun getSettingsDao(): SettingsDao

}
