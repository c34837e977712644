/*
 * Use case that returns the repository's free-drive code Single as it is, adding no mapping or
 * scheduling.
 */
package com.garrino.cdr.domain.freedrive.interactors;

import com.garrino.cdr.domain.freedrive.repository.FreeDriveRepository;

import io.reactivex.Single;

public class GetCodeFreeDrive {

	private final FreeDriveRepository freeDriveRepository;

	public GetCodeFreeDrive(FreeDriveRepository freeDriveRepository) {
		this.freeDriveRepository = freeDriveRepository;
	}

	public Single<String> buildUseCaseSingle() {
		return freeDriveRepository.getCodeFreeDrive();
	}
}
