/*
 * Builds a domain MonitorDrive from a MonitorDriveEntity, or returns null for null input. The
 * first and last names are joined into one, each starting area becomes an Area with a LatLng
 * position, and at most one car is kept.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.data.entity.freefrive.CarEntity;
import com.garrino.cdr.data.entity.freefrive.MonitorDriveEntity;
import com.garrino.cdr.data.entity.freefrive.StartingAreaEntity;
import com.garrino.cdr.domain.freedrive.Area;
import com.garrino.cdr.domain.freedrive.Car;
import com.garrino.cdr.domain.freedrive.MonitorDrive;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MonitorDriveMapper extends EntityMapper<MonitorDriveEntity, MonitorDrive> {

    @Override
    public MonitorDrive transform(MonitorDriveEntity monitorDriveEntity) {

        MonitorDrive monitorDrive = null;

        if(monitorDriveEntity != null) {

            monitorDrive = new MonitorDrive();
            monitorDrive.setUuid(monitorDriveEntity.getUuid());
            // Plain string concatenation: first name X and last name Y give X Y, while a null part
            // is written as the text null.
            monitorDrive.setName(monitorDriveEntity.getName() + " " + monitorDriveEntity.getLastName());
            monitorDrive.setUrlAvatar(monitorDriveEntity.getAvatar());
            monitorDrive.setRating(monitorDriveEntity.getAverageRating());

            List<Area> areaList = new ArrayList<>();
            // A missing startingAreas list is replaced by an empty one, so setAreaList always
            // receives a list, which may be empty.
            for (StartingAreaEntity entity : monitorDriveEntity.getStartingAreaList() != null
                    ? monitorDriveEntity.getStartingAreaList() : new ArrayList<StartingAreaEntity>()) {
                Area area = new Area();
                area.setUuid(entity.getUuid());
                area.setRadius(entity.getRadius());
                area.setPosition(new LatLng(entity.getLatitude(), entity.getLongitude()));
                areaList.add(area);
            }
            monitorDrive.setAreaList(areaList);

            // Only the first car is mapped, so with three cars the last two are dropped. With no
            // list or an empty one, setCar is not called.
            if(monitorDriveEntity.getCarList() != null && !monitorDriveEntity.getCarList().isEmpty()) {
                CarEntity car = monitorDriveEntity.getCarList().get(0);
                monitorDrive.setCar(new Car(car.getBrand(), car.getModel(), car.getYear(), car.getTransmission()));
            }
        }

        return monitorDrive;
    }
}
