/*
 * Use case that hands the given coordinates to the repository and returns its monitor list Single
 * unchanged. Neither the latitude nor the longitude is checked here.
 */
package com.garrino.cdr.domain.freedrive.interactors;

import com.garrino.cdr.domain.freedrive.MonitorDrive;
import com.garrino.cdr.domain.freedrive.repository.FreeDriveRepository;

import io.reactivex.Single;

import java.util.List;

public class GetMonitorDriveList {

	private final FreeDriveRepository freeDriveRepository;

	public GetMonitorDriveList(FreeDriveRepository freeDriveRepository) {
		this.freeDriveRepository = freeDriveRepository;
	}

	/**
	 * The monitors whose areas lie around the given point.
	 */
	public Single<List<MonitorDrive>> buildUseCaseSingle(double latitude, double longitude) {
		return freeDriveRepository.getMonitorDriveList(latitude, longitude);
	}
}
