/*
 * Lists the sessions of one site, each row showing its date and hour through SessionMapViewHolder.
 * Rows come from a list supplied later through setSessionList, which redraws everything. Tapping a
 * row checks the network and the user's sign-in, showing a connection prompt when needed. It then
 * hands the tapped session to the listener after attaching this adapter's site to it.
 */
package com.garrino.cdr.etg.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrino.api.digiAuth.DigiAuth;
import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.api.models.Site;
import com.garrino.cdr.etg.ui.listener.SessionClickListener;
import com.garrino.cdr.etg.utils.DialogUtils;
import com.garrino.cdr.etg.utils.DialogUtilsETG;
import com.garrino.cdr.etg.utils.NetworkUtils;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SessionMapAdapter extends RecyclerView.Adapter<SessionMapViewHolder> {
    /**
     * Null until setSessionList runs, and getItemCount reads its size, so the list must be set
     * before the RecyclerView asks for items.
     */
    private List<Session> sessionList;
    private Disposable disposable;
    private SessionClickListener listener;
    private final Site site;

    public SessionMapAdapter(@NonNull SessionClickListener listener, Site site) {
        this.listener = listener;
        this.site = site;
    }

    @NonNull
    @Override
    public SessionMapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.etg_item_map_session, parent, false);
        return new SessionMapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SessionMapViewHolder holder, int position) {
        holder.setData(sessionList.get(position));

        // The whole row is clickable; the listener is replaced on each bind and keeps the holder
        // so the position is read at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAccessToBookingExam(holder);
            }
        });

    }

    /**
     * Signed-in users go straight to onClickSession; others see a connection prompt whose button
     * leads to the same call, and with no network an alert is shown instead.
     */
    private void checkAccessToBookingExam(final SessionMapViewHolder holder) {
        if (NetworkUtils.isConnected(holder.itemView.getContext())) {
            if (DigiAuth.isConnected()) {
                onClickSession(holder);
            } else { //user NOT connected
                DialogUtilsETG.connectionAlert(holder.itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickSession(holder);
                    }
                });
            }
        } else {
            DialogUtils.alert(holder.itemView.getContext(), R.string.no_connection);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SessionMapViewHolder holder) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;

        super.onViewDetachedFromWindow(holder);
    }

    private void onClickSession(SessionMapViewHolder holder) {
        // NO_POSITION means the row was removed before the click or prompt was handled, so nothing
        // is reported.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Session session = sessionList.get(position);
        // The session object inside the list is mutated to carry this adapter's site, so the
        // listener always receives it with the site set.
        session.setSite(site);
        listener.onClickListener(session);
    }

    public void setSessionList(List<Session> sessionList) {
        this.sessionList = sessionList;

        // Redraws every row, since no per-item changes are computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sessionList.size();
    }


    /**
     * Replaces the click target; clicks handled afterwards go to the new listener.
     */
    public void setListener(SessionClickListener listener) {
        this.listener = listener;
    }
}
