package com.garrino.cdr.domain.mail.interactors;

import com.garrino.cdr.domain.mail.repository.MailRepository;

import io.reactivex.Single;

/**
 * Use case sending a subject and message to support through MailRepository.
 */
public class SendToSupport {

	private final MailRepository mailRepository;

	public SendToSupport(MailRepository mailRepository) {
		this.mailRepository = mailRepository;
	}

	/**
	 * The Boolean comes straight from the repository; this class adds no check. The repository
	 * takes the message first, then the subject.
	 */
	public Single<Boolean> buildUseCaseSingle(String subject, String message) {
		return mailRepository.sendToSupport(message, subject);
	}
}
