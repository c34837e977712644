package com.garrino.cdr.presentation.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garrino.cdr.presentation.model.core.CarItemModel;
import com.garrino.cdr.presentation.model.core.MonitorDriveItemModel;
import com.garrino.cdr.presentation.ui.view.CropCircleTransformation;
import com.cyvivik.garrino.codedelaroute.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One pager page per MonitorDriveItemModel. The list is held as given, so a change to it needs
 * notifyDataSetChanged to show.
 */
public class MonitorDriveAdapter extends PagerAdapter {

    private final List<MonitorDriveItemModel> monitorDriveItemModelList;

    public MonitorDriveAdapter(List<MonitorDriveItemModel> monitorDriveItemModelList) {
        this.monitorDriveItemModelList = monitorDriveItemModelList;
    }

    @Override
    public int getCount() {
        return monitorDriveItemModelList.size();
    }

    /**
     * Removes the specified page from the container.
     *
     * @param container the view from where the page will be removed.
     * @param position the position of the page to be removed.
     * @param object ho object that was returned by a call to {@link #instantiateItem(ViewGroup, int)}.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Creates the monitor page at the given position and adds it to the container.
     *
     * @param container the containing data set (ViewGroup)
     * @param position item position in the containing data.
     * @return Instantiated view view item.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        ViewGroup viewMonitor = (ViewGroup) layoutInflater.inflate(R.layout.mapfreedrive_monitor_item, container, false);
        MonitorDriveItemModel monitorDriveItemModel = monitorDriveItemModelList.get(position);
        ImageView imageMonitor = viewMonitor.findViewById(R.id.image_monitor);
        TextView nameMonitor = viewMonitor.findViewById(R.id.name_monitor);
        RatingBar ratingMonitor = viewMonitor.findViewById(R.id.rating_monitor);
        TextView carModel = viewMonitor.findViewById(R.id.car_model);
        TextView carTransmission = viewMonitor.findViewById(R.id.car_transmission);

        // fit() waits until imageMonitor has been measured, then scales the avatar to its size
        // before the transformation runs.
        Picasso.get().load(monitorDriveItemModel.getUrlAvatar())
                .fit().transform(new CropCircleTransformation())
                .into(imageMonitor);

        nameMonitor.setText(monitorDriveItemModel.getName());
        ratingMonitor.setRating(monitorDriveItemModel.getRating());

        // The star count is the rating rounded up, so the bar ends at the first whole star above
        // the value. For example, 3.2 gives 4 stars and 3.0 gives 3. A rating of 0 would give 0
        // stars, so it is raised to 1.
        int numstars = (int) Math.ceil(monitorDriveItemModel.getRating());
        if (numstars == 0) numstars = 1;
        ratingMonitor.setNumStars(numstars);

        CarItemModel carItemModel = monitorDriveItemModel.getCarItemModel();
        // Visibility is set explicitly on every path, because each branch decides which of the two
        // car lines appear.
        if (carItemModel != null) {
            carModel.setVisibility(View.VISIBLE);
            carTransmission.setVisibility(View.VISIBLE);
            carModel.setText(carItemModel.getBrand() + " " + carItemModel.getModel());
            if (carItemModel.getTransmission() != null) {
                carTransmission.setVisibility(View.VISIBLE);

                // Only the exact string "manual" gets the manual label. Any other non-null value,
                // including a different case or an empty string, shows the automatic label.
                if (TextUtils.equals(carItemModel.getTransmission(), "manual")) {
                    carTransmission.setText(R.string.car_transmission_manual);
                } else {
                    carTransmission.setText(R.string.car_transmission_auto);
                }
            } else {
                carTransmission.setVisibility(View.GONE);
            }
        } else {
            carModel.setVisibility(View.GONE);
            carTransmission.setVisibility(View.GONE);
        }


        // The page view itself must be added and returned, because isViewFromObject matches pages
        // by identity.
        container.addView(viewMonitor);
        return viewMonitor;
    }

    /**
     * Always reports the page as changed so it is recreated on data change.
     *
     * @param object object to be tested.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged, which
        // re-inflates views and reloads the avatars.
        return POSITION_NONE;
    }

    /**
     * Check to see if the view is a result of {@link #instantiateItem(ViewGroup, int)}
     *
     * @param view   View being tested.
     * @param object An object element.
     * @return true if it is the object there.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
