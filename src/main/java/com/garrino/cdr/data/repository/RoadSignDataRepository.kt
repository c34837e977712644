/*
 * Loads road signs from a bundled JSON raw resource, parses them with Gson and maps each to a
 * domain RoadSign carrying its recognition count from SharedPreferences. setRoadSignRecognized
 * increments that per-sign count in the same preferences file, so later reads of the list reflect
 * it. Quiz flashcard lists are built on top of getRoadSignList, choosing signs by those counts.
 */
package com.garrino.cdr.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.garrino.cdr.data.entity.RoadSignEntity
import com.garrino.cdr.data.mapper.RoadSignMapper
import com.garrino.cdr.domain.flashcards.RoadSignRepository
import com.garrino.cdr.domain.flashcards.model.RoadSign
import com.garrino.cdr.domain.flashcards.model.RoadSignList
import com.garrino.data.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single
import okio.buffer
import okio.source

/**
 * This is the data repository used for road signs.
 * The role of this class is to handle the different data sources implementations.
 * Currently this class only use one json file as a data source.
 * Here we transform the json string to an object and transform the data to the domain model: [RoadSign]
 */
class RoadSignDataRepository(private val context: Context) : RoadSignRepository {

    private fun getRoadSignRecognitionCount(signId: String): Int {
        val preferences: SharedPreferences =
            context.getSharedPreferences(SHARED_PREF_ROAD_SIGN, Context.MODE_PRIVATE)
        // A sign that has never been marked recognized has no key yet and reads as 0.
        return preferences.getInt(signId, 0)
    }

    override fun setRoadSignRecognized(roadSignId: String) {
        // The count is read and then rewritten as one more, so a stored 2 becomes 3; apply()
        // updates the in-memory preferences at once and writes to disk asynchronously.
        val roadSignRecognitionCount = getRoadSignRecognitionCount(roadSignId)
        val preferences: SharedPreferences =
            context.getSharedPreferences(SHARED_PREF_ROAD_SIGN, Context.MODE_PRIVATE)
        preferences.edit().putInt(roadSignId, roadSignRecognitionCount + 1).apply()
    }

    override fun getRoadSignList(): Single<List<RoadSign>> {
        // Nothing runs until subscription, and each subscription rereads the file and the counts,
        // so recent recognitions show up.
        return Single.create { e ->
                val jsonString = context.resources.openRawResource(R.raw.road_signs).source().buffer().use { it.readUtf8() }
                // A parameterized type token is needed because the List element type is erased at
                // runtime.
                val roadSignEntityListType = TypeToken.getParameterized(List::class.java, RoadSignEntity::class.java).type
                val roadSignList = Gson().fromJson<List<RoadSignEntity>>(jsonString, roadSignEntityListType)
                    .map { RoadSignMapper.mapRoadSign(it, getRoadSignRecognitionCount((it.id))) }

                // Skips emitting when the subscriber has already disposed.
                if (!e.isDisposed) {
                    e.onSuccess(roadSignList)
                }
            }
    }

    override fun generateFlashcardListForQuiz(excludeLearnedSigns: Boolean, flashcardCount: Int): Single<RoadSignList> {
        return getRoadSignList().map { roadSignList ->
            if (excludeLearnedSigns) {
                val notLearnedDateList =
                    roadSignList.filter { it.recognitionCount < RoadSign.LEARNED_THRESHOLD }
                // With flashcardCount 10 and 12 unlearned signs, 10 shuffled unlearned signs are
                // returned with false; with 6 unlearned, the else branch adds 4 random learned
                // ones.
                if (notLearnedDateList.size >= flashcardCount) {
                    RoadSignList(notLearnedDateList.shuffled().take(flashcardCount),
                                 false)
                } else {
                    // If too few learned signs exist, the result holds fewer than flashcardCount
                    // cards.
                    val randomLearnedDates = roadSignList
                        .filter { it.recognitionCount >= RoadSign.LEARNED_THRESHOLD }
                        .shuffled()
                        .take(flashcardCount - notLearnedDateList.size)

                    val resultList = ArrayList(notLearnedDateList)
                    resultList.addAll(randomLearnedDates)
                    // Shuffling again mixes the learned signs in rather than leaving them at the
                    // end.
                    resultList.shuffle()
                    RoadSignList(resultList, true)
                }
            } else {
                RoadSignList(roadSignList.shuffled().take(flashcardCount), true)
            }
        }
    }

    companion object {
        private const val SHARED_PREF_ROAD_SIGN = "ROAD_SIGN_PREF"
    }
}
