/*
 * Contract for sending mail: both methods take the body before the subject, and sendToUser also
 * takes the recipient.
 */
package com.garrino.cdr.domain.mail.repository;

import com.garrino.cdr.domain.user.User;

import io.reactivex.Single;

public interface MailRepository {
	Single<Boolean> sendToSupport(String bodyMail, String subjectMail);
	Single<String> sendToUser(String bodyMail, String subjectMail, User user);
}
