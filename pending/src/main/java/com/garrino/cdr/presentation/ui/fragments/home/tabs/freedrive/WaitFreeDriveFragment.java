/*
 * Shows a waiting screen and offers a refresh button. Creating the fragment logs a screen-display
 * event. A tap on the button logs a click event and asks the parent fragment to check the status
 * again. The fragment keeps no state of its own and relies on being nested inside a
 * DriveDispatcherFragment for the refresh to do anything.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs.freedrive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.DriveDispatcherFragment;
import com.cyvivik.garrino.codedelaroute.R;

public class WaitFreeDriveFragment extends Fragment {

    public static final String TAG = "WaitFreeDriveFragment";

    public WaitFreeDriveFragment() {
        // Required empty public constructor
    }

    public static WaitFreeDriveFragment newInstance() {
        return new WaitFreeDriveFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in onCreate rather than onCreateView, so it fires when the fragment instance is
        // created, not each time its view is rebuilt from the back stack.
        CdrApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG, "LPL_Attente_Paiement");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_waitfreedrive, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((Button) view.findViewById(R.id.button_waitfreedrive_refresh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CdrApplication.getAnalyticsEngine().logEvent("LPL_Clic_Verifier_statut");

                // With no parent fragment (for example, when attached directly to an activity), a
                // tap only logs the event. Otherwise the parent is cast to
                // DriveDispatcherFragment, so it must be that type.
                if (getParentFragment() != null) {
                    ((DriveDispatcherFragment) getParentFragment()).onCheckStatus();
                }
            }
        });
    }
}
