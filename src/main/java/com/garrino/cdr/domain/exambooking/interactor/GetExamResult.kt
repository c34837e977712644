package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository

class GetExamResult(private val examBookingRepository: ExamBookingRepository)
