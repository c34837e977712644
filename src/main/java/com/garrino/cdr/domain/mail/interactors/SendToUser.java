package com.garrino.cdr.domain.mail.interactors;

import com.garrino.cdr.domain.mail.repository.MailRepository;
import com.garrino.cdr.domain.user.User;

import io.reactivex.Single;

/**
 * Use case that mails a User through MailRepository.sendToUser.
 */
public class SendToUser {

	private final MailRepository mailRepository;

	public SendToUser(MailRepository mailRepository) {
		this.mailRepository = mailRepository;
	}

	/**
	 * The repository takes the message first, then the subject and the user.
	 */
	public Single<String> buildUseCaseSingle(String subject, String message, User user) {
		return mailRepository.sendToUser(message, subject, user);
	}
}
