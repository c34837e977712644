/*
 * Use case that returns the repository's free-drive price Single as it is, adding no mapping or
 * scheduling.
 */
package com.garrino.cdr.domain.freedrive.interactors;

import com.garrino.cdr.domain.freedrive.repository.FreeDriveRepository;

import io.reactivex.Single;

public class GetPriceFreeDrive {

	private final FreeDriveRepository freeDriveRepository;

	public GetPriceFreeDrive(FreeDriveRepository freeDriveRepository) {
		this.freeDriveRepository = freeDriveRepository;
	}

	public Single<Float> buildUseCaseSingle() {
		return freeDriveRepository.getPriceFreeDrive();
	}
}
