/*
 * Builds a MonitorDriveItemModel from a MonitorDrive. It copies the name, avatar URL and rating,
 * turns each domain Area into an AreaItemModel, and turns the Car, if there is one, into a
 * CarItemModel. A null input gives a null result rather than an exception.
 */
package com.garrino.cdr.presentation.model.core.mapper;

import com.garrino.cdr.domain.freedrive.Area;
import com.garrino.cdr.domain.freedrive.Car;
import com.garrino.cdr.domain.freedrive.MonitorDrive;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.core.AreaItemModel;
import com.garrino.cdr.presentation.model.core.CarItemModel;
import com.garrino.cdr.presentation.model.core.MonitorDriveItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper class used to transform {@link MonitorDrive} (in the domain layer) to
 * {@link MonitorDriveItemModel} in the presentation layer.
 */
public class MonitorDriveItemModelDataMapper extends EntityModelMapper<MonitorDrive, MonitorDriveItemModel> {

    @Override
    public MonitorDriveItemModel transform(final MonitorDrive monitorDrive) {
        MonitorDriveItemModel monitorDriveItemModel = null;
        if (monitorDrive != null) {
            monitorDriveItemModel = new MonitorDriveItemModel();
            monitorDriveItemModel.setName(monitorDrive.getName());
            monitorDriveItemModel.setUrlAvatar(monitorDrive.getUrlAvatar());
            monitorDriveItemModel.setRating(monitorDrive.getRating());

            List<AreaItemModel> areaItemModelList = new ArrayList<>();
            // Keeps the order of the domain list, and an empty area list gives an empty list
            // rather than null; a null list from getAreaList would make this for-each throw a
            // NullPointerException.
            for (Area area : monitorDrive.getAreaList()) {
                areaItemModelList.add(new AreaItemModel(area.getUuid(), area.getPosition(), area.getRadius()));
            }
            monitorDriveItemModel.setAreaList(areaItemModelList);

            Car car = monitorDrive.getCar();
            // With no car the car model is never set and stays null, so the presentation model
            // does not carry an empty car.
            if (car != null) {
                monitorDriveItemModel.setCarItemModel(new CarItemModel(car.getBrand(), car.getModel(), car.getTransmission()));
            }
        }
        return monitorDriveItemModel;
    }
}
