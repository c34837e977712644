/*
 * Loads monitor drives for a latitude and longitude. It shows them both as one flattened area list
 * and as a drive list, and keeps the two in step when the user clicks. initialize sets the view,
 * shows loading and starts the use case on the io scheduler, observing on the Android main thread
 * through the base class's default observer. showInView is the override that renders a loaded
 * list, and it caches the mapped item models. Both click handlers index into that cache, so they
 * expect a load to have finished first.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.freedrive.MonitorDrive;
import com.garrino.cdr.domain.freedrive.interactors.GetMonitorDriveList;
import com.garrino.cdr.presentation.model.core.AreaItemModel;
import com.garrino.cdr.presentation.model.core.MonitorDriveItemModel;
import com.garrino.cdr.presentation.model.core.mapper.MonitorDriveItemModelDataMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.MonitorDriveListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MonitorDriveListPresenter extends BasePresenter<List<MonitorDrive>> {

    private final GetMonitorDriveList getMonitorDriveList;
    private final MonitorDriveItemModelDataMapper monitorDriveItemModelDataMapper;

    /**
     * Item models from the last load, in the order the mapper returned them. This is null until
     * showInView runs, and the click handlers expect it to be set.
     */
    private List<MonitorDriveItemModel> monitorDriveItemModelList;

    public MonitorDriveListPresenter(GetMonitorDriveList getMonitorDriveList,
                                     MonitorDriveItemModelDataMapper monitorDriveItemModelDataMapper) {
        this.getMonitorDriveList = getMonitorDriveList;
        this.monitorDriveItemModelDataMapper = monitorDriveItemModelDataMapper;
    }

    /**
     * Initializes the presenter by start retrieving the list.
     */
    public void initialize(LoadDataView loadDataView, double latitude, double longitude) {
        setView(loadDataView);
        
        showViewLoading();
        getMonitorDriveList(latitude, longitude);
    }

    /**
     * Event triggered when the area list is clicked
     */
    public void onAreaClicked(AreaItemModel areaItemModel) {
        if(view != null) { // method called that could be called after onDestroy events !
            boolean run = true;
            int monitorDriveItemModelIndex = 0;

            // Linear search for the first drive whose area list contains the clicked area,
            // compared by equals. Only that drive and its index are rendered, and run ends the
            // loop there. Example: for drives [[a],[b,c]], clicking c renders drive 1. If no drive
            // contains the area, nothing is rendered.
            while (monitorDriveItemModelIndex < monitorDriveItemModelList.size() && run) {
                MonitorDriveItemModel monitorDriveItemModel = monitorDriveItemModelList.get(monitorDriveItemModelIndex);
                if (monitorDriveItemModel.getAreaList().contains(areaItemModel)) {
                    ((MonitorDriveListView) view).renderMonitorDrive(monitorDriveItemModel, monitorDriveItemModelIndex);
                    run = false;
                }
                monitorDriveItemModelIndex++;
            }
        }
    }

    /**
     * Event triggered when a monitor drive is clicked
     */
    public void onMonitorDriveSelected(int monitorDriveItemModelIndex) {
        // The index must be a valid position in the cached list; an out-of-range index makes get
        // throw IndexOutOfBoundsException.
        if(view != null) { // method called that could be called after onDestroy events !
            ((MonitorDriveListView) view).renderAreaSelectedList(new ArrayList<>(monitorDriveItemModelList)
                    .get(monitorDriveItemModelIndex).getAreaList());
        }
    }


    /**
     * Loads all monitor drive list.
     */
    private void getMonitorDriveList(double latitude, double longitude) {
        // Queries with the given coordinates off the main thread, and delivers the result on the
        // main thread, where the view is rendered.
        getMonitorDriveList.buildUseCaseSingle(latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(List<MonitorDrive> monitorDriveList) {
        // Replaces the cache with freshly mapped models. Indexes later reported by onAreaClicked
        // and passed to onMonitorDriveSelected therefore refer to this list's order.
        monitorDriveItemModelList = monitorDriveItemModelDataMapper.transform(monitorDriveList);
        List<AreaItemModel> areaItemModels = new ArrayList<>();
        for(MonitorDriveItemModel monitorDriveItemModel : monitorDriveItemModelList) {
            // Flattens the areas of every drive, in drive order, into one list, so an area held by
            // two drives appears twice. Example: drives with 2 and 3 areas give 5 entries.
            areaItemModels.addAll(new ArrayList<>(monitorDriveItemModel.getAreaList()));
        }
        ((MonitorDriveListView) view).renderAreaList(areaItemModels);
        ((MonitorDriveListView) view).renderMonitorDriveList(new ArrayList<>(monitorDriveItemModelList));
    }

}
