package com.garrino.cdr.domain.freedrive.repository;

import com.garrino.cdr.domain.freedrive.MonitorDrive;
import com.garrino.cdr.domain.freedrive.Order;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;

/**
 * Free drive: monitors around a point, the product price, the user's latest order, its payment and
 * the discount code of a paid order.
 */
public interface FreeDriveRepository {

	Single<List<MonitorDrive>> getMonitorDriveList(double latitude, double longitude);

	Single<String> getCodeFreeDrive();

	Single<Float> getPriceFreeDrive();

	Single<Order> getStatusFreeDrive();

	Single<Response<Void>> payment(int orderId, String source);

	Single<Boolean> createEphemeralKey();
}
