/*
 * newInstance stores the image id in the arguments. onCreateView inflates the layout, sets up the
 * dialog window, wires the close button and starts the image load through MediaOkulusUtils under
 * this class's TAG. onDestroyView cancels under the same TAG, so the load and the cancel are
 * linked only by that shared tag.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.garrino.cdr.presentation.ui.fragments.base.BaseDialogFragment;
import com.garrino.cdr.presentation.utils.MediaOkulusUtils;
import com.cyvivik.garrino.codedelaroute.databinding.FragmentDialogImageZoomBinding;

/**
 * Shows one image of a question full size, where it can be zoomed; the cross closes it.
 */
public class ImageZoomDialogFragment extends BaseDialogFragment {

    public static final String TAG = ImageZoomDialogFragment.class.getSimpleName();
    private static final String KEY_IMAGE_ID = "KEY_IMAGE_ID";

    /**
     * The id goes in the arguments Bundle rather than a field because arguments are kept when the
     * system recreates the fragment.
     */
    public static DialogFragment newInstance(String imageId) {
        ImageZoomDialogFragment fragment = new ImageZoomDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE_ID, imageId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentDialogImageZoomBinding binding = FragmentDialogImageZoomBinding.inflate(inflater, container, false);

        // Same window setup as the other dialogs: no title bar and a transparent background.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding.close.setOnClickListener(view -> dismiss());
        // requireArguments throws if the fragment was created without newInstance, because then it
        // has no arguments.
        MediaOkulusUtils.loadMediaZoom(requireArguments().getString(KEY_IMAGE_ID), binding.imageZoom, TAG);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super.onDestroyView stops any pending load for this tag while the
        // image view still exists.
        MediaOkulusUtils.cancel(TAG);
        super.onDestroyView();
    }
}
