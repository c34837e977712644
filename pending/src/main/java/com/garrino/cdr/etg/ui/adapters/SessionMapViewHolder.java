/*
 * Shows one session's start as a day-and-month line and an hour line, looking up both text views
 * once at construction. setData parses the server-format start date and formats it twice, e.g. a
 * 09:15 start shows 09:15 on the hour line.
 */
package com.garrino.cdr.etg.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.utils.EtgDateUtils;
import com.garrino.cdr.utils.DateUtils;
import com.garrino.cdr.utils.LogUtils;
import com.cyvivik.garrino.codedelaroute.R;

import java.text.ParseException;
import java.util.Date;

class SessionMapViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = SessionMapViewHolder.class.getSimpleName();

    private TextView date;
    private TextView hour;

    SessionMapViewHolder(View view) {
        super(view);
        bindView(view);
    }

    private void bindView(View view) {
        date = view.findViewById(R.id.sessionDate);
        hour = view.findViewById(R.id.sessionHour);
    }


    public void setData(Session session) {
        try {
            Date startDate = EtgDateUtils.DATE_SESSION_SERVER_FORMAT.parse(session.getStartDate());

            date.setText(DateUtils.format(startDate, "dd MMMM"));
            hour.setText(DateUtils.format(startDate, "HH:mm"));
        } catch (ParseException e) {
            LogUtils.log(TAG, e);
        }
    }
}
