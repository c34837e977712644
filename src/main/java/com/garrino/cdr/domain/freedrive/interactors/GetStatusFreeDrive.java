package com.garrino.cdr.domain.freedrive.interactors;

import com.garrino.cdr.domain.freedrive.Order;
import com.garrino.cdr.domain.freedrive.repository.FreeDriveRepository;

import io.reactivex.Single;

public class GetStatusFreeDrive {

	private final FreeDriveRepository freeDriveRepository;

	public GetStatusFreeDrive(FreeDriveRepository freeDriveRepository) {
		this.freeDriveRepository = freeDriveRepository;
	}

	public Single<Order> buildUseCaseSingle() {
		return freeDriveRepository.getStatusFreeDrive();
	}
}
