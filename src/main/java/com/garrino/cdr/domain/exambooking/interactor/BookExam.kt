/*
 * Forwards the client, the session and the exam type to the repository's bookExam suspend call and
 * returns the BookingResult it produces, with no checks made here.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.domain.exambooking.model.BookingResult
import com.garrino.cdr.domain.exambooking.model.Person
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository

class BookExam(private val examBookingRepository: ExamBookingRepository) {
    suspend fun execute(client: Person, session: Session, examType: ExamType): BookingResult =
        examBookingRepository.bookExam(client, session, examType)
}
