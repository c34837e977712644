/*
 * Pages through sessions day by day, one SlideCalendarFragment per date key, in the map's
 * insertion order. Each page gets its formatted date, that day's sessions, the search point, its
 * index and the total page count.
 */
package com.garrino.cdr.etg.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.ui.fragments.SlideCalendarFragment;
import com.garrino.cdr.utils.DateUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SlideCalendarAdapter extends FragmentStatePagerAdapter {

    /**
     * The LinkedHashMap keeps keys in the order setDatas copied them, which fixes the page order.
     */
    private final LinkedHashMap<Date, List<Session>> mapDateSession = new LinkedHashMap<>();
    private final LatLng researchLatLng;

    public SlideCalendarAdapter(FragmentManager fm, LatLng researchLatLng) {
        super(fm);
        this.researchLatLng = researchLatLng;
    }

    @Override
    public Fragment getItem(int position) {
        // Keys are copied to a new array on every call to find the date at this index.
        Date date = (Date) mapDateSession.keySet().toArray()[position];

        String strDate = DateUtils.format(date, "dd MMMM yyyy");

        return SlideCalendarFragment.newInstance(strDate, mapDateSession.get(date), researchLatLng, position, mapDateSession.size());
    }

    @Override
    public int getCount() {
        return mapDateSession.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page after
        // notifyDataSetChanged, so a new map never shows old fragments.
        return POSITION_NONE;
    }

    public void setDatas(Map<Date, List<Session>> map) {

        mapDateSession.clear();
        // A null map just empties the pager.
        if (map != null) {
            mapDateSession.putAll(map);
        }

        notifyDataSetChanged();
    }
}
