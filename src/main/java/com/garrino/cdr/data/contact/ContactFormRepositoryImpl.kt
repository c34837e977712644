/*
 * Builds a GraphQL contact input from a domain contact form, adding the signed-in user's email and
 * fixed service and platform values, then sends it on the IO dispatcher.
 */
package com.garrino.cdr.data.contact

import android.content.Context
import com.garrino.api.auth.AuthManager
import com.garrino.cdr.data.source.GraphQLService
import com.garrino.cdr.data.type.AttachmentInput
import com.garrino.cdr.data.type.ContactInput
import com.garrino.cdr.data.type.ReportPlatform
import com.garrino.cdr.data.type.ReportService
import com.garrino.cdr.domain.contact.ContactForm
import com.garrino.cdr.domain.contact.ContactFormRepository
import com.garrino.data.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactFormRepositoryImpl(
        private val context: Context,
        private val graphQLService: GraphQLService,
        private val authManager: AuthManager
) : ContactFormRepository {

    /**
     * Suspends until the send returns, and any exception from the token lookup or the service call
     * reaches the caller.
     */
    override suspend fun sendContactForm(contactForm: ContactForm) {
        withContext(Dispatchers.IO) {
            // With no token, error throws an IllegalStateException carrying the localized
            // not-authenticated message, so nothing is sent.
            val token = authManager.getToken()?: error(context.getString(R.string.error_not_authenticated))

            graphQLService.sendContactForm(
                    ContactInput(
                            listOf(ReportService.CDR),
                            ReportService.CDR,
                            token.email,
                            ReportPlatform.ANDROID,
                            contactForm.issueType,
                            contactForm.issueSubType,
                            contactForm.message,
                            attachments = contactForm.attachmentList.map {
                                // Name and base64Content are passed unchanged, and an empty
                                // attachment list gives an empty attachments list.
                                AttachmentInput(it.name, it.base64Content)
                            }
                    )
            )
        }
    }
}
