/*
 * Supplies FaqData through a suspending call, so callers must run inside a coroutine.
 */
package com.garrino.cdr.domain.faq

interface FaqRepository {
    suspend fun getFaqData() : FaqData
}
