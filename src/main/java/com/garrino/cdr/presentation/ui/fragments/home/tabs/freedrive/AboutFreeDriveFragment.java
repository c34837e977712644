package com.garrino.cdr.presentation.ui.fragments.home.tabs.freedrive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * Explains the free-drive offer; HomeFreeDriveFragment shows it over the activity's screens, and
 * back returns to it.
 */
public class AboutFreeDriveFragment extends Fragment {

    public static final String TAG = "AboutFreeDriveFragment";

    public static AboutFreeDriveFragment newInstance() {
        return new AboutFreeDriveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aboutfreedrive, container, false);
    }
}
