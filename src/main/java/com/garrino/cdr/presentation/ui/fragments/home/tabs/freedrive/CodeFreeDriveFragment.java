/*
 * Shows a free-drive code fetched through CodeFreeDrivePresenter, plus a button that opens a
 * booking web page with that code appended. onViewCreated looks up the views, builds the presenter
 * from the application's free-drive repository and passes itself in as the CodeFreeDriveView. The
 * presenter then calls back through renderCode, showLoading, hideLoading and the two error
 * methods. onDestroy releases the presenter.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs.freedrive;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.freedrive.interactors.GetCodeFreeDrive;
import com.garrino.cdr.domain.freedrive.repository.FreeDriveRepository;
import com.garrino.cdr.presentation.presenter.CodeFreeDrivePresenter;
import com.garrino.cdr.presentation.view.CodeFreeDriveView;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

public class CodeFreeDriveFragment extends Fragment implements CodeFreeDriveView {

    /**
     * DriveDispatcherFragment uses this tag to find this child or register a new one.
     */
    public static final String TAG = CodeFreeDriveFragment.class.getSimpleName();

    /**
     * The code is appended directly after this prefix with no encoding, so the final link is this
     * text followed by the code.
     */
    private static final String URL_PERMIS_LIBRE = "https://app.lepermislibre.fr/onboarding/driving?discount=";

    private TextView codeTextView;
    private Button buttonLink;

    private CodeFreeDrivePresenter codeFreeDrivePresenter;

    private ProgressBar progressBar;

    public static CodeFreeDriveFragment newInstance() {
        CodeFreeDriveFragment fragment = new CodeFreeDriveFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen-view event is logged once per fragment creation, not once per view creation.
        CdrApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG, "LPL_Validation");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_codefreedrive, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        buttonLink = (Button) rootView.findViewById(R.id.button_codefreedrive_reservation);
        codeTextView = (TextView) rootView.findViewById(R.id.code);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        if (getContext() != null) {
            // Before API 21 the drawable must be wrapped for tinting and the unwrapped result set
            // back on the bar; from API 21 on, the drawable is tinted in place.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable d = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
                DrawableCompat.setTint(d, ContextCompat.getColor(getContext(), android.R.color.white));
                progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(d));
            } else {
                DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), ContextCompat.getColor(getContext(), android.R.color.white));
            }
        }

        // getActivity() is used without a null check here, relying on the view having just been
        // attached.
        FreeDriveRepository freeDriveRepository = ((CdrApplication) getActivity().getApplication()).getFreeDriveRepository();

        GetCodeFreeDrive getCodeFreeDrive = new GetCodeFreeDrive(freeDriveRepository);

        codeFreeDrivePresenter = new CodeFreeDrivePresenter(getCodeFreeDrive);
        // initialize receives this fragment, so every view field above must be assigned before
        // this call.
        codeFreeDrivePresenter.initialize(this);
    }

    @Override
    public void renderCode(final String code) {
        SpannableString spannableCode = new SpannableString(code);
        // The underline covers the whole code, from index 0 to its length; an empty code gets an
        // empty span.
        spannableCode.setSpan(new UnderlineSpan(), 0, spannableCode.length(), 0);
        codeTextView.setText(spannableCode);

        // The button does nothing until a code has been rendered, and each render replaces the
        // listener with one that captures the latest code.
        buttonLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CdrApplication.getAnalyticsEngine().logEvent("LPL_Clic_Reservation");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_PERMIS_LIBRE + code)));
            }
        });
    }

    @Override
    public void showError(String message) {
        // requireActivity throws if the error arrives after the fragment has been detached.
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                getString(R.string.no_network_connection),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onViewCreated created the presenter.
        if (codeFreeDrivePresenter != null) {
            codeFreeDrivePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
