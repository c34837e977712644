/*
 * Lists exam sessions as calendar rows, each showing its site's name, address and distance from a
 * given point, grouped under sticky headers that show the start time. The list is sorted once at
 * construction, then read by position for binding, header ids and clicks. Tapping a row's booking
 * button checks the network and asks the user to sign in if needed. It then fetches the user
 * profile with an access token, and only once that arrives reports the session to the listener.
 * Pending profile requests live in one shared CompositeDisposable, which any detaching row clears.
 */
package com.garrino.cdr.etg.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.garrino.api.digiAuth.DigiAuth;
import com.garrino.api.userProfile.UserProfile;
import com.garrino.api.userProfile.ws.model.User;
import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.api.models.Site;
import com.garrino.cdr.etg.ui.listener.SessionClickListener;
import com.garrino.cdr.etg.utils.DialogUtils;
import com.garrino.cdr.etg.utils.DialogUtilsETG;
import com.garrino.cdr.etg.utils.DistanceCalculator;
import com.garrino.cdr.etg.utils.EtgDateUtils;
import com.garrino.cdr.etg.utils.NetworkUtils;
import com.garrino.cdr.etg.utils.PoiHelper;
import com.garrino.cdr.utils.DateUtils;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.google.android.gms.maps.model.LatLng;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RVCalendarAdapter extends RecyclerView.Adapter<RVCalendarViewHolder> implements StickyHeaderAdapter<RVCalendarAdapter.HeaderHolder> {

    private static final String TAG = RVCalendarAdapter.class.getSimpleName();

    /**
     * Holds the very list object the caller passed in, not a copy; the initial empty ArrayList is
     * always replaced by the constructor.
     */
    private List<Session> sessionListToDisplay = new ArrayList<>();
    /**
     * Collects every profile request started from a booking click, so they can all be cancelled
     * together when a row detaches.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Reference point for site distances; it is dereferenced for every session that has a site, so
     * it must be non-null whenever such a session is shown.
     */
    private final LatLng mLatLng;
    private final SessionClickListener listener;

    public RVCalendarAdapter(@NonNull SessionClickListener listener, List<Session> sessionListToDisplay, LatLng mLatLng) {
        this.listener = listener;
        this.sessionListToDisplay = sessionListToDisplay;
        // Sorts the caller's list in place by Session's natural order before any binding, so row,
        // header and click positions all refer to the same order.
        Collections.sort(this.sessionListToDisplay);
        this.mLatLng = mLatLng;
    }

    @NonNull
    @Override
    public RVCalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.etg_item_cal_recycler, parent, false);
        return new RVCalendarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RVCalendarViewHolder holder, final int position) {
        // Set again on every bind, replacing the listener from the row's previous use; the holder
        // is captured instead of the position so the position is resolved only when the request
        // finishes.
        holder.bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAccessToBookingExam(holder);
            }
        });

        Session sessionToDisplay = sessionListToDisplay.get(position);
        Site site = sessionToDisplay.getSite();

        // Sessions without a site skip all three site views.
        if (site != null) {
            // Distance from the reference point to the site is computed in metres and truncated to
            // an int before formatting, e.g. 1234.9 becomes 1234.
            double dist = DistanceCalculator.distanceInMeters(mLatLng.latitude, mLatLng.longitude, site.getLatitude(), site.getLongitude());
            String distance = PoiHelper.getDistanceHumanReadable(holder.itemView.getContext(), (int) dist );


            holder.siteName.setText(site.getName());
            holder.siteDistance.setText(distance);
            holder.siteAddress.setText(site.getAddress());
        }
    }

    /**
     * Runs only from the booking button. With no network it shows an alert and stops. With a
     * signed-in user it starts the token-then-profile chain at once; otherwise it shows a
     * connection prompt whose button starts the same chain. The fetched User is never read: its
     * arrival alone triggers the listener.
     */
    private void checkAccessToBookingExam(final RVCalendarViewHolder holder) {
        if (NetworkUtils.isConnected(holder.itemView.getContext())) {
            if (DigiAuth.isConnected()) {
                // The token single is turned into an observable so flatMap can chain the profile
                // request, and results move to the main thread before the adapter list and
                // listener are touched.
                DigiAuth.getToken()
                        .toObservable()
                        .flatMap(new Function<KeyCloakAccessToken, ObservableSource<User>>() {
                            @Override
                            public ObservableSource<User> apply(@NonNull KeyCloakAccessToken keyCloakAccessToken) {
                                return UserProfile.me(keyCloakAccessToken.getAccessTokenString());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<User>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull User user) {
                                // Position is read when the profile arrives, not at bind time,
                                // because the row may have moved or been removed meanwhile;
                                // NO_POSITION means it is gone and nothing is reported.
                                int position = holder.getAdapterPosition();
                                if (position == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                Session sessionToDisplay = sessionListToDisplay.get(position);

                                listener.onClickListener(sessionToDisplay);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures in either the token or the profile step end here and
                                // are only logged, so the listener is not called.
                                LogUtils.log(TAG, e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else { //user NOT connected
                // The prompt's click handler repeats the signed-in chain, so the listener fires
                // only after that button is pressed and a profile is fetched.
                DialogUtilsETG.connectionAlert(holder.itemView.getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                DigiAuth.getToken()
                                        .toObservable()
                                        .flatMap(new Function<KeyCloakAccessToken, ObservableSource<User>>() {
                                            @Override
                                            public ObservableSource<User> apply(@NonNull KeyCloakAccessToken keyCloakAccessToken) {
                                                return UserProfile.me(keyCloakAccessToken.getAccessTokenString());
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<User>() {
                                            @Override
                                            public void onSubscribe(@NonNull Disposable d) {
                                                compositeDisposable.add(d);
                                            }

                                            @Override
                                            public void onNext(@NonNull User user) {
                                                int position = holder.getAdapterPosition();
                                                if (position == RecyclerView.NO_POSITION) {
                                                    return;
                                                }
                                                Session sessionToDisplay = sessionListToDisplay.get(position);

                                                listener.onClickListener(sessionToDisplay);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                LogUtils.log(TAG, e);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }
                        }
                );
            }
        } else {
            DialogUtils.alert(holder.itemView.getContext(), R.string.no_connection);
        }
    }


    @Override
    public int getItemCount() {
        return sessionListToDisplay.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Header id is the start time in epoch milliseconds, so rows with exactly the same start
        // instant share one sticky header; an unparseable date falls back to 0, grouping all such
        // rows under one id.
        try {
            return EtgDateUtils.DATE_SESSION_SERVER_FORMAT.parse(sessionListToDisplay.get(position).getStartDate()).getTime();
        } catch (ParseException e) {
            LogUtils.log(TAG, e);
        }
        return 0;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.etg_rvsite_header, parent, false);

        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        try {
            // Header text is the start time formatted as HH:mm, e.g. 14:30; on a parse failure the
            // header keeps whatever text it had.
            String formatedHour = DateUtils.format(EtgDateUtils.DATE_SESSION_SERVER_FORMAT.parse(sessionListToDisplay.get(position).getStartDate()), "HH:mm");
            viewholder.titleHeader.setText(formatedHour);
        } catch (ParseException e) {
            LogUtils.log(TAG, e);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RVCalendarViewHolder holder) {
        // clear() disposes all pending requests but leaves the container usable for later clicks;
        // since it is shared, detaching any one row cancels requests started from every row.
        compositeDisposable.clear();
        super.onViewDetachedFromWindow(holder);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView titleHeader;

        HeaderHolder(View itemView) {
            super(itemView);

            // The header layout's root view is cast straight to a TextView, so etg_rvsite_header
            // must have a TextView as its root.
            titleHeader = (TextView) itemView;
        }
    }
}
