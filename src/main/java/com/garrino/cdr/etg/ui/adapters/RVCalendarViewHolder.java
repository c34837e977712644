/*
 * Holds the booking button and three site text views of one calendar row. They are looked up once
 * in the constructor, so RVCalendarAdapter can fill and wire them on each bind by reading these
 * package-visible fields directly.
 */
package com.garrino.cdr.etg.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvivik.garrino.codedelaroute.R;

class RVCalendarViewHolder extends RecyclerView.ViewHolder {


    Button bookingButton;
    TextView siteName;
    TextView siteDistance;
    TextView siteAddress;



    RVCalendarViewHolder(View view) {
        super(view);
        bindView(view);
    }

    private void bindView(View view) {
        bookingButton = view.findViewById(R.id.btn_booking);
        siteName = view.findViewById(R.id.site_name);
        siteDistance = view.findViewById(R.id.site_distance);
        siteAddress = view.findViewById(R.id.site_address);
    }
}
