/*
 * Wraps the item_videolive_youtube_subscribe layout under a root LinearLayout. inflate builds it,
 * and bind resolves six required children by id: a Guideline, the vignette ImageView, three
 * TextViews and the youtube_subscribe LinearLayout. Lookups run one after another, and the first
 * absent view ends binding with an exception naming it. Only after all six succeed is the root
 * cast and the binding built with final fields, so callers get either every field or none.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemVideoliveYoutubeSubscribeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView icVignette;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView videosTitle;

    @NonNull
    public final LinearLayout youtubeSubscribe;

    @NonNull
    public final TextView youtubeSubscribeText;

    private ItemVideoliveYoutubeSubscribeBinding(@NonNull LinearLayout rootView,
            @NonNull Guideline guideline, @NonNull ImageView icVignette, @NonNull TextView title,
            @NonNull TextView videosTitle, @NonNull LinearLayout youtubeSubscribe,
            @NonNull TextView youtubeSubscribeText) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.icVignette = icVignette;
        this.title = title;
        this.videosTitle = videosTitle;
        this.youtubeSubscribe = youtubeSubscribe;
        this.youtubeSubscribeText = youtubeSubscribeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoliveYoutubeSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoliveYoutubeSubscribeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params, and addView attaches afterwards when asked. So
        // attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.item_videolive_youtube_subscribe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoliveYoutubeSubscribeBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so the throw below names whichever of the six views was
        // missing first. For example, if title and videos_title are both absent, title is
        // reported.
        missingId: {
            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.ic_vignette;
            ImageView icVignette = rootView.findViewById(id);
            if (icVignette == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.videos_title;
            TextView videosTitle = rootView.findViewById(id);
            if (videosTitle == null) {
                break missingId;
            }

            // Unlike the root, this LinearLayout is found by id and must be present for binding to
            // succeed.
            id = R.id.youtube_subscribe;
            LinearLayout youtubeSubscribe = rootView.findViewById(id);
            if (youtubeSubscribe == null) {
                break missingId;
            }

            id = R.id.youtube_subscribe_text;
            TextView youtubeSubscribeText = rootView.findViewById(id);
            if (youtubeSubscribeText == null) {
                break missingId;
            }

            // The root cast to LinearLayout is done only here, after every lookup has passed.
            return new ItemVideoliveYoutubeSubscribeBinding((LinearLayout) rootView, guideline,
                    icVignette, title, videosTitle, youtubeSubscribe, youtubeSubscribeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
