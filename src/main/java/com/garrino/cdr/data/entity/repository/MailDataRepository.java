/*
 * Sends mail through AKMail, either as HTML to a user's own address or as plain text to a fixed
 * support mailbox, with fixed sender and recipient names. Each method maps AKMail's success result
 * and then turns the stream into a Single with singleOrError, which fails when no result is
 * emitted.
 */
package com.garrino.cdr.data.entity.repository;

import com.garrino.api.akmail.AKMail;
import com.garrino.api.akmail.ws.model.Structure;
import com.garrino.api.akmail.ws.model.response.MailSuccess;
import com.garrino.cdr.domain.mail.repository.MailRepository;
import com.garrino.cdr.domain.user.User;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class MailDataRepository implements MailRepository
{
    /**
     * The USER constants serve sendToUser and the SUPPORT constants serve sendToSupport;
     * TO_NAME_USER is the recipient display name on user mail.
     */
    private static final String FROM_MAIL_SUPPORT = "noreply@mailer.example";
    private static final String FROM_MAIL_USER = "hello@driving-app.example";
    private static final String FROM_NAME_SUPPORT = "No Reply Mailer";
    private static final String FROM_NAME_USER = "Code de la route";
    private static final String TO_MAIL_SUPPORT = "support@driving-app.example";
    private static final String TO_NAME_SUPPORT = "Support Code de la route";
    private static final String TO_NAME_USER = "Erreur sur Code de la route";

    @Override
    public Single<String> sendToUser(String bodyMail, String subjectMail, User user)
    {
        // user.getEmail() is read when the call is built, so user must be non-null; the Single
        // then emits the address reported back in MailSuccess.
        return AKMail.sendMail(Structure.HTML, bodyMail, subjectMail, FROM_MAIL_USER, FROM_NAME_USER, user.getEmail(), TO_NAME_USER)
                .map(new Function<MailSuccess, String>()
                {
                    @Override
                    public String apply(MailSuccess mailSuccess) {
                        return mailSuccess.getEmail();
                    }
                })
                .singleOrError();
    }

    @Override
    public Single<Boolean> sendToSupport(String bodyMail, String subjectMail)
    {
        return AKMail.sendMail(Structure.TEXT, bodyMail, subjectMail, FROM_MAIL_SUPPORT, FROM_NAME_SUPPORT, TO_MAIL_SUPPORT, TO_NAME_SUPPORT)
                .map(new Function<MailSuccess, Boolean>()
                {
                    @Override
                    public Boolean apply(MailSuccess mailSuccess) {
                        // The result is true once a MailSuccess is emitted; a send error stays an
                        // error rather than becoming false.
                        return mailSuccess != null;
                    }
                })
                .singleOrError();
    }
}
