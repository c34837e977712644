package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.core.AreaItemModel;
import com.garrino.cdr.presentation.model.core.MonitorDriveItemModel;

import java.util.List;

/**
 * The monitors around a point: their areas on the map, their pages in the pager, and the one
 * selected (by its area or its page).
 */
public interface MonitorDriveListView extends LoadDataView {

    void renderAreaList(List<AreaItemModel> areaItemList);

    void renderMonitorDriveList(List<MonitorDriveItemModel> monitorDriveList);

    void renderMonitorDrive(MonitorDriveItemModel monitorDrive, int pos);

    void renderAreaSelectedList(List<AreaItemModel> areaItemList);
}
