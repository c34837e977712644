/*
 * Bundles FAQ questions with a separate list of category strings.
 */
package com.garrino.cdr.domain.faq

data class FaqData (
    val faqQuestionList: List<FaqQuestion>,
    val faqCategoryList: List<String>
)
