package com.garrino.cdr.domain.faq

/**
 * Use Case qui permet de récuperer la liste des questions et la liste des catégories de la FAQ
 */
class GetFaqData(private val faqRepository: FaqRepository) {

    suspend fun execute(): FaqData {
        // Passes the repository result straight through, including any exception it throws.
        return faqRepository.getFaqData()
    }

}
