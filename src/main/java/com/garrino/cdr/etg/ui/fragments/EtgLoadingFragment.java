/*
 * Shows a full-area loading spinner tinted with the accent colour, created through a no-argument
 * factory.
 */
package com.garrino.cdr.etg.ui.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cyvivik.garrino.codedelaroute.R;

public class EtgLoadingFragment extends Fragment {

    public static final String TAG = EtgLoadingFragment.class.getSimpleName();

    /**
     * Takes no arguments, so the fragment keeps no state of its own.
     */
    public static EtgLoadingFragment newInstance() {
        return new EtgLoadingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.etg_fragment_loading_etg, container, false);
        ProgressBar progressBar = view.findViewById(R.id.loading);
        // The tint is skipped when no context is available, leaving the spinner's default colour.
        if (getContext() != null) {
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(getContext(),
                            com.garrino.api.digiAuth.R.color.colorAccent),
                            PorterDuff.Mode.SRC_IN);
        }
        return view;
    }
}
