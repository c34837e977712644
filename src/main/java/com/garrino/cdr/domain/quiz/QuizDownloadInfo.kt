/*
 * Download progress report for the item with the given id, compared by value since it is a data
 * class.
 */
package com.garrino.cdr.domain.quiz

data class QuizDownloadInfo(
        val id: Int,
        val status: Status,
        val progress: Int
) {
    enum class Status {
        RUNNING,
        SUCCESS,
        FAILED,
        START
    }
}
